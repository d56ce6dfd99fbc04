/*
 * A placeholder shown over the WebView while a page loads, which PageContainer fades out and then
 * hides once the page is ready. When BrarolorApp.deviceIdMissing is set, it builds a white
 * background with a centred ProgressBar in code. Otherwise it inflates loadingLayout into itself.
 */
package cn.brarolor.publisher.module.htmlviewer.component.pagecontainer;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.brarolor.publisher.BrarolorApp;
import cn.brarolor.publisher.module.htmlviewer.LayoutRes;

public final class LoadingView extends RelativeLayout {

    @SuppressWarnings("deprecation")
    public LoadingView(Context context) {
        super(context);

        //设置平板模式加载中样式
        if (BrarolorApp.deviceIdMissing) {
            this.setBackgroundColor(Color.WHITE);

            //ProgressBar
            ProgressBar progressBar = new ProgressBar(context);
            LayoutParams params = new LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            params.addRule(CENTER_HORIZONTAL, TRUE);
            params.addRule(CENTER_VERTICAL, TRUE);
            progressBar.setLayoutParams(params);

            //添加view
            this.addView(progressBar);
        }
        //设置手机模式加载中样式
        else {
            // Passing true as the third argument attaches the inflated layout as a child, so no
            // addView is needed.
            LayoutInflater.from(context).inflate(LayoutRes.loadingLayout, this, true);
        }
    }

    // 触摸"加载中"时，取消ViewPager停留
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The cast assumes the parent is a PageContainer. With no parent, the flag is left alone
        // and the event is still passed on.
        PageContainer container = ((PageContainer) getParent());
        if ( container != null ){
            container.getWebView().getJsInterface().setViewPagerStay(false);
        }
        return super.onInterceptTouchEvent(ev);
    }
}
