/*
 * ViewPager whose onTouchEvent catches any exception thrown by the superclass. It logs the
 * exception and reports the event as not handled instead of letting it propagate.
 */
package cn.brarolor.phoenixweekly.module.main.launcher;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        boolean result = false;
        try {
            result = super.onTouchEvent(event);
        } catch (Exception e) {
            Log.i("viewPager", "onTouchEvent throws Exception");
        }
        return result;
    }
}
