/*
 * Dialog-sized activity that shows the share channel rows and sends each tap to weiboShare,
 * qqShare, wxShare or a new ImageShare, all of which read the static shareContent. onCreate must
 * run first, because it sizes the window, matches rows against BrarolorApp.selectedIds and builds
 * the three helpers. Results come back in two ways: onActivityResult passes them to the weibo and
 * qq helpers, and onNewIntent reads a weibo response from the intent extras.
 */
package cn.brarolor.common.share.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.brarolor.common.share.ShareIds;
import cn.brarolor.common.share.ShareLayout;
import cn.brarolor.common.share.ShareStrings;
import cn.brarolor.common.share.tencent.QqShare;
import cn.brarolor.common.share.tencent.WxShare;
import cn.brarolor.common.share.weibo.WeiboShare;
import cn.brarolor.common.share.image.ImageShare;
import cn.brarolor.module.base.BaseCenterControl;
import cn.brarolor.publisher.BrarolorApp;
import cn.brarolor.publisher.common.activity.BaseActivity;
import cn.brarolor.publisher.common.resource.UiUtil;
import cn.brarolor.publisher.common.vo.ShareContent;

import com.sina.weibo.sdk.api.l;

/**
 * 分享系列入口活动
 *
 */
public class ShareChooseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 分享内容
     */
    public static ShareContent shareContent;
    /**
     * All three helpers are created in onCreate; onActivityResult checks the weibo and qq ones for
     * null, but onClick does not check any of them.
     */
    private WeiboShare weiboShare;
    private QqShare    qqShare;
    private WxShare    wxShare;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.weiboShare != null) {
            // 微博
            this.weiboShare.onActivityResult(requestCode, resultCode, data);
        }
        if (this.qqShare != null) {
            // qq
            this.qqShare.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The weibo row shows weiboNotSupported only when accessToken.a() is true and shareApi.b()
        // is false; every other combination shares shareContent.
        if (viewId == ShareIds.weibo) {
            // 微博
            if (this.weiboShare.accessToken.a() && !this.weiboShare.shareApi.b()) {
                UiUtil.showMessageRes(this, ShareStrings.weiboNotSupported);
            } else {
                this.weiboShare.share(shareContent);
            }
        } else if (viewId == ShareIds.qzone) {
            // 分享到qq空间
            this.qqShare.shareWebpage(shareContent);
        } else if (viewId == ShareIds.qqImage) {
            // qq分享图片
            this.qqShare.sharePic(shareContent);
        } else if (viewId == ShareIds.wxSession || viewId == ShareIds.wxTimeline) {
            // wx分享页面
            boolean timeline = viewId == ShareIds.wxTimeline;
            // Both wx rows use this one call, with timeline true only for wxTimeline, and the
            // activity closes only when sendWebpage returns true.
            if (this.wxShare.sendWebpage(shareContent, timeline)) {
                this.finish();
            }
        } else if (viewId == ShareIds.imageShare) {
            // 图片分享
            new ImageShare(shareContent, this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, or the platform throws; it
        // removes the title bar from this window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(ShareLayout.layoutId);
        Window window = this.getWindow();
        final WindowManager.LayoutParams attributes = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        int width;
        // The width is a fraction of the screen width, truncated by the int cast: with widthPixels
        // 1080 it is 432 when deviceIdMissing is set and 648 otherwise.
        if (BrarolorApp.deviceIdMissing) {
            width = (int) (BrarolorApp.displayMetrics.widthPixels * 0.4);
        } else {
            width = (int) (BrarolorApp.displayMetrics.widthPixels * 0.6);
        }
        attributes.width = width;
        window.setAttributes(attributes);

        LinearLayout channelList = this.findViewById(ShareIds.channelList);
        int childCount = channelList.getChildCount();
        // isShow is a one-step flag: when a RelativeLayout row matches no selected id it becomes
        // false, and the next child, of any type, is hidden and the flag is reset.
        boolean isShow = true;
        // Example with selectedIds {A} and children rowA, divider1, rowB, divider2: rowA gets the
        // listener, divider1 is untouched, rowB gets no listener but keeps its layout visibility,
        // and divider2 is hidden.
        for (int i = 0; i < childCount; i++) {
            if (!isShow) {
                // 隐藏未选中渠道后面的视图
                channelList.getChildAt(i).setVisibility(View.GONE);
                isShow = true;
                continue;
            }

            // 遍历要显示的分享渠道
            if (channelList.getChildAt(i) instanceof RelativeLayout) {
                View row = channelList.getChildAt(i);
                int id = row.getId();

                // With an empty selectedIds array the inner loop never runs, so the row gets no
                // listener and isShow keeps its earlier value.
                if (BrarolorApp.selectedIds != null) {
                    for (int j = 0; j < BrarolorApp.selectedIds.length; j++) {
                        if (id == BrarolorApp.selectedIds[j]) {
                            row.setOnClickListener(this);
                            row.setVisibility(View.VISIBLE);
                            isShow = true;
                            break;
                        } else {
                            isShow = false;
                        }
                    }
                } else {
                    row.setOnClickListener(this);
                    isShow = true;
                }
            }
        }

        // 微博分享
        this.weiboShare = new WeiboShare(this);
        // qq-空间,图片分享
        this.qqShare = new QqShare(this);
        this.qqShare.setListener(new ShareCallback(this));
        // 微信分享
        this.wxShare = new WxShare(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shareContent is static and shared by every instance, so destroying any instance clears
        // it for all of them.
        shareContent = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only an intent whose action contains com.sina.weibo and which carries a
        // _weibo_appPackage extra is read as a response; any other intent is ignored.
        if (intent.getAction() != null && intent.getAction().indexOf("com.sina.weibo") != -1 && intent.getStringExtra("_weibo_appPackage") != null) {
            com.sina.weibo.sdk.api.e baseResponse = new l(intent.getExtras());
            ShareActivityHolder activityHolder = new ShareActivityHolder(this);
            // Branches on field b of the response: 0 notifies, toasts success and closes the
            // activity; 1 toasts failure; 2 toasts failure followed by field c; any other value
            // does nothing.
            switch (baseResponse.b) {
                case 0:
                    BaseCenterControl.getInstance().sendNotification("note_share_success");
                    UiUtil.showToastRes(ShareStrings.shareSuccess);
                    activityHolder.activity.finish();
                    break;
                case 1:
                    UiUtil.showToastRes(ShareStrings.shareFailed);
                    break;
                case 2:
                    UiUtil.showToastText(UiUtil.getString(ShareStrings.shareFailed) + baseResponse.c);
                    break;
                default:
                    break;
            }

        }
    }

}
