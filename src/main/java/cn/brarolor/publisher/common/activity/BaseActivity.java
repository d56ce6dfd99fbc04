/*
 * Base activity that sets up a shared title-bar layout on its first start: it applies
 * skin-dependent backgrounds, wires the left and right buttons, applies the left icon and hides a
 * top banner in some builds. Subclasses change this by overriding the protected getters for
 * backgrounds, icon and click listeners, which onStart reads once. It also locks portrait
 * orientation in some builds and reports app-start stats on new intents. When the activity is
 * destroyed it calls the Destroyable listeners registered after onCreate.
 */
package cn.brarolor.publisher.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brarolor.publisher.BrarolorApp;
import cn.brarolor.publisher.common.BarBackgrounds;
import cn.brarolor.publisher.common.ViewIds;
import cn.brarolor.publisher.common.lifecycle.Destroyable;
import cn.brarolor.publisher.common.resource.ActionType;
import cn.brarolor.publisher.common.resource.HttpUtil;
import cn.brarolor.publisher.common.resource.StatRecorder;
import cn.brarolor.publisher.common.resource.StatType;
import cn.brarolor.publisher.common.resource.UiUtil;

import java.util.ArrayList;
import java.util.List;

//Activity父类
public class BaseActivity extends Activity {

    private static final RelativeLayout.LayoutParams matchParentParams = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

    /**
     * Set on the first onStart, so the bar setup runs once per instance rather than on every
     * return to the foreground.
     */
    private boolean started;
    /**
     * Created in onCreate, so addLifecycleListener fails if it is called before then; holds the
     * Destroyable objects that onDestroy notifies.
     */
    private List lifecycleListeners;

    public BaseActivity() {
        this.started = false;
    }

    //按钮设置
    private void setupButton(int viewId, int backgroundResId, View.OnClickListener listener) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setBackgroundResource(backgroundResId);
            if (listener != null) {
                view.setVisibility(View.VISIBLE);
                view.setOnClickListener(listener);
            } else
            if (view instanceof ImageView)
                ((ImageView)view).setImageBitmap(null);
        }
    }

    //检测Object对象是否为空.
    public static boolean isEmptyValue(Object value) {
        // Null, a blank or whitespace-only string, Integer 0 and Long 0 count as empty; every
        // other type, including a Double 0.0 or a Short 0, counts as non-empty. Example: "  "
        // trims to "" and returns true.
        if (value == null)
            return true;
        else if (value instanceof String) {
            return "".equals(((String)value).trim());
        } else
        if (value instanceof Integer) {
            return value.equals(0);
        } else
        if (value instanceof Long) {
            return value.equals(0L);
        } else
            return false;
    }

    //获取顶栏背景
    protected int getTopBarBackground() {
        int top = BarBackgrounds.topBarBackground;
        if (BrarolorApp.isAlternateSkin()) {
            top = BarBackgrounds.topBarBackgroundAlt;
        }


        return top;
    }


    //设置标题栏下方视图的margin
    public final void setTopMarginToHeader(View view) {
        // Raises the header's parent so it draws above the given view, then measures the header
        // and uses its height as the view's top margin. For example, a 96 px header gives
        // topMargin 96; views whose params are not RelativeLayout params are left unchanged.
        View header = findViewById(ViewIds.titleBar);
        if (header != null) {
            ViewParent parent = header.getParent();
            if (parent instanceof View)
                ((View)parent).bringToFront();

            UiUtil.measureView(header);
            int headerHeight = header.getMeasuredHeight();
            if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams)
                ((RelativeLayout.LayoutParams)view.getLayoutParams()).topMargin = headerHeight;
        }
    }

    //增加生命周期
    public final void addLifecycleListener(Destroyable listener) {
        if (listener != null)
            lifecycleListeners.add(listener);
    }

    //设置标题text-color与值.
    public final void setTitleWithColor(CharSequence title, int color) {
        View titleView = findViewById(ViewIds.titleText);
        if (titleView != null) {
            TextView titleText = (TextView)titleView;
            titleText.setTextColor(color);
            titleText.setText(title);
        } else {
            // Without a title view in the layout, the plain activity title is used and the color
            // is ignored.
            super.setTitle(title);
        }
    }

    //获取底部背景.
    protected int getBottomBarBackground() {
        return BarBackgrounds.bottomBarBackground;
    }

    //获取内容的背景
    protected int getContentBackground() {
        int background = BarBackgrounds.contentBackground;
        if (BrarolorApp.isAlternateSkin())
            background = BarBackgrounds.contentBackgroundAlt;

        return background;
    }

    //背景是否在内容上
    protected boolean isBackgroundOnContent() {
        // Defaults to true, so onStart puts the content background on the content view; returning
        // false puts it on the title bar instead.
        return true;
    }

    //设置左边图标
    protected int getLeftIconRes() {
        return 0;
    }

    //设置左边点击事件.
    protected View.OnClickListener getBackClickListener() {
        return new FinishClickListener(this);
    }

    //设置右边点击事件.
    protected View.OnClickListener getRightClickListener() {
        return null;
    }

    //隐藏键盘.
    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = getCurrentFocus();
        if (currentFocus != null)
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        BrarolorApp.updateDisplayMetrics(getApplication());
    }

    //创建一个Activity
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        //设置屏幕方向
        if (BrarolorApp.isPublisher() || BrarolorApp.isCompactEdition()) {
            // Portrait is locked only in the publisher or compact edition, and only while the
            // device id is not flagged missing.
            if (!BrarolorApp.deviceIdMissing)
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        lifecycleListeners = new ArrayList();
    }

    //销毁
    protected void onDestroy() {
        super.onDestroy();
        if (lifecycleListeners != null){
            // Runs after super.onDestroy and calls each registered listener in the order it was
            // added.
            for (Object item: lifecycleListeners){
                Destroyable listener = (Destroyable)item;
                if(listener != null){
                    listener.onDestroy();
                }
            }
        }
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The extra defaults to true, so a start is reported unless the sender explicitly passes
        // false. With server stats the start goes out as an async request; otherwise a local start
        // event is recorded.
        if (intent.getBooleanExtra("userNewIntent", true)){
            if (BrarolorApp.usesServerStats()){
                HttpUtil.requestAsync(ActionType.ACTION_APP_START, null);
            } else {
                StatRecorder.reportEvent(StatType.START);
            }
        }
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onStart() {
        super.onStart();
        if (!started) {
            started = true;
            View view = findViewById(ViewIds.titleBar);

            int backgroundId = getContentBackground();
            if (backgroundId > 0) {
                if (isBackgroundOnContent()) {
                    View content = findViewById(ViewIds.content);
                    if (content != null)
                        content.setBackgroundResource(backgroundId);
                }else if (view != null){
                    view.setBackgroundResource(backgroundId);
                }
            }


            // Setting a listener makes the bar clickable, so taps on it are consumed here instead
            // of passing to views below.
            if (view != null)
                view.setOnClickListener(new NoopClickListener(this));


            int iconResId = getLeftIconRes();
            // The view is cast without a null check, so a subclass that returns an icon needs a
            // leftIcon ImageView in its layout.
            if (iconResId > 0){
                ((ImageView)findViewById(ViewIds.leftIcon)).setImageResource(iconResId);
            }

            if (BrarolorApp.usesServerStats() || BrarolorApp.isCompactEdition()) {
                View topBanner = findViewById(ViewIds.topBanner);
                if (topBanner != null) {
                    topBanner.setVisibility(View.GONE);
                }
            }

            // The left button gets the top-bar background and, by default, finishes the activity.
            // The right button gets the bottom-bar background and, since it has no listener by
            // default, keeps the visibility its layout set.
            setupButton(ViewIds.leftButton, getTopBarBackground(), getBackClickListener());
            setupButton(ViewIds.rightButton, getBottomBarBackground(), getRightClickListener());

        }
    }

    //设置标题.(资源id)
    public void setTitle(int titleResId) {
        String title = UiUtil.getString(titleResId);
        setTitle(title);
    }

    //设置标题.(内容)
    public void setTitle(CharSequence title) {
        setTitleWithColor(title, -5526613);
    }
}
