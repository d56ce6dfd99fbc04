// Stand-in for a Tencent Open SDK network error (com.tencent.a, obfuscated e).
package com.tencent.a;

public class e extends Exception {
}
