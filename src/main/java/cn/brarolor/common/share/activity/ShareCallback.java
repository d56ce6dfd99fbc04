/*
 * Receives the JSON result from qqShare: a ret of 0 shows a success toast, sends
 * note_share_success and closes the activity, while a null value closes it silently.
 */
package cn.brarolor.common.share.activity;

import cn.brarolor.common.share.ShareStrings;
import cn.brarolor.module.base.BaseCenterControl;
import cn.brarolor.publisher.common.component.ValueCallback;
import cn.brarolor.publisher.common.resource.UiUtil;

import org.json.JSONObject;

/**
 * QQ分享的回调接口
 *
 */
final class ShareCallback implements ValueCallback {

    final ShareChooseActivity activity;

    ShareCallback(ShareChooseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void accept(Object value) {
        // A non-zero ret shows nothing and leaves the activity open; any non-null value that is
        // not a JSONObject makes the cast throw.
        if (value != null) {
            JSONObject response = (JSONObject) value;
            System.out.println(response.toString());
            if (response.optInt("ret") == 0) {
                UiUtil.showToastRes(ShareStrings.shareSuccess);
                BaseCenterControl.getInstance().sendNotification("note_share_success");
                this.activity.finish();
            }
        } else {
            this.activity.finish();
        }
    }

}
