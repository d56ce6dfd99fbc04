/*
 * A white, full-size overlay that shows the pageFailed text in its centre. PageContainer stacks it
 * above the WebView and the loading view, and a tap on it reloads the current page. A touch that
 * passes its intercept step first clears the ViewPager-stay flag on the container's WebView script
 * interface.
 */
package cn.brarolor.publisher.module.htmlviewer.component.pagecontainer;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brarolor.publisher.module.htmlviewer.StringIds;

public final class EmptyView extends RelativeLayout {

    /**
     * Both param objects are static and shared by every instance, and the static block adds the
     * centring rules to wrapParams only once.
     */
    private static LayoutParams matchParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    private static LayoutParams wrapParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

    static {
        wrapParams.addRule(CENTER_HORIZONTAL, TRUE);
        wrapParams.addRule(CENTER_VERTICAL, TRUE);
    }

    @SuppressWarnings("deprecation")
    public EmptyView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        setLayoutParams(matchParams);
        TextView textView = new TextView(context);
        textView.setLayoutParams(wrapParams);
        textView.setText(StringIds.pageFailed);
        addView(textView);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        PageContainer container = ((PageContainer) getParent());
        if ( container != null ){
            container.getWebView().getJsInterface().setViewPagerStay(false);
        }
        return super.onInterceptTouchEvent(ev);
    }

}
