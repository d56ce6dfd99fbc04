/*
 * An activity that the WeChat SDK opens to return results. onCreate and onNewIntent both hand the
 * intent to WxShare's api, which calls back onReq or onResp on this class. Each callback ends with
 * finish(). onResp turns the response code into a toast and, on success, also posts
 * note_share_success.
 */
package cn.brarolor.phoenixweekly.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import cn.brarolor.common.share.tencent.WxShare;
import cn.brarolor.module.base.BaseCenterControl;
import cn.brarolor.phoenixweekly.StringResIds;
import cn.brarolor.publisher.common.resource.UiUtil;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private WxShare wxShare;

    @Override
    public final void onReq(BaseReq req) {
        System.out.println(req.toString());
        finish();
    }

    @Override
    public final void onResp(BaseResp resp) {
        // Any code other than the three cases below keeps the failed status.
        int result = StringResIds.STATUS_FAILED;

        switch (resp.errCode) {
            case -2:
                result = StringResIds.STATUS_CANCEL;
                break;
            case -4:
                result = StringResIds.STATUS_DENIED;
                break;
            case 0:
                result = StringResIds.STATUS_SUCCESS;
                BaseCenterControl.getInstance().sendNotification("note_share_success");
                break;
        }
        UiUtil.showToastRes(result);

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is set, so this call precedes
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // onNewIntent reuses this wxShare, so it depends on onCreate having run first.
        wxShare = new WxShare(this);
        wxShare.api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        wxShare.api.handleIntent(intent, this);
    }
}
