// Stand-in for the Umeng analytics SDK (obfuscated class com.umeng.a.a_2): page pause/resume
// reporting. It reports nothing.
package com.umeng.a;

import android.content.Context;

public class a_2 {

    /** onPause report. */
    public static void a(Context context) {
    }

    /** onResume report. */
    public static void b(Context context) {
    }
}
