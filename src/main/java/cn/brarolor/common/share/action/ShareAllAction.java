package cn.brarolor.common.share.action;

import android.app.Activity;
import android.content.Intent;

import cn.brarolor.common.share.activity.ShareChooseActivity;
import cn.brarolor.module.INotification;
import cn.brarolor.module.NotificationHandler;
import cn.brarolor.publisher.common.vo.ShareContent;

/**
 * 分享全部
 */
public final class ShareAllAction implements NotificationHandler {

	@Override
	public String getInterest() {
		return "note_share_to_all";
	}

	/**
	 * Registered under "note_share_to_all"; posts must use this exact name. The body must be a
	 * ShareContent whose context is an Activity.
	 */
	@Override
	public void handle(INotification note) {

		ShareContent articleVo = (ShareContent) note.getBody();

		if (articleVo != null) {

			Activity activity = (Activity) articleVo.getContext();

			Intent intent = new Intent(activity, ShareChooseActivity.class);
			// The content travels in a static field, not the intent, so it is set before
			// startActivity.
			ShareChooseActivity.shareContent = articleVo;
			activity.startActivity(intent);
		}
	}
}
