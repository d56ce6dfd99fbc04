/*
 * Settings screen shown as a centred window 80% of the screen wide, with Sina Weibo and Tencent
 * account binding, cache size and clearing, feedback and an about dialog. Worker threads and share
 * callbacks never touch views directly; they post numbered messages to SettingsHandler, which
 * updates the views on the main thread. A static instance lets the notification handlers find the
 * open screen: one forwards activity results to it, the other opens the screen only when none is
 * open.
 */
package cn.brarolor.phoenixweekly.module.user.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.brarolor.common.share.tencent.QqShare;
import cn.brarolor.common.share.weibo.WeiboShare;
import cn.brarolor.phoenixweekly.R;
import cn.brarolor.publisher.BrarolorApp;
import cn.brarolor.publisher.common.component.ValueCallback;
import cn.brarolor.publisher.common.resource.UiUtil;

public class SettingsActivity extends Activity implements View.OnClickListener, ValueCallback {
	/**
	 * Set in onCreate and cleared in onDestroy; null means no settings screen is open.
	 */
	private static SettingsActivity instance;
	/**
	 * Created during construction, so it is bound to the looper of the thread that builds the
	 * activity.
	 */
	Handler handler = new SettingsHandler(this);
	
	TextView cacheSizeView;
	QqShare tencentShare;
	WeiboShare weiboShare;
	/**
	 * Volatile flag that blocks a second clear while one runs; set false on click and reset to
	 * true by message 4.
	 */
	volatile boolean canClearCache = true;
	
	public static SettingsActivity getInstance() {
		return instance;
	}
	
	// type：0 为新浪微博，1 为腾讯微博
	private void toggleAccountBinding(int type) {
		// If the share object exists and accessToken.a() returns false, authorization starts;
		// otherwise, including when weiboShare is null, the unbind confirmation is shown.
		if (type == 0) {
			if (weiboShare != null && !weiboShare.accessToken.a()) {
				weiboShare.authorize();
			} else {
				showUnbindConfirm(0);
			}
		} else {
			// A Tencent share that is not logged in starts a login; a logged-in or missing one
			// leads to the unbind confirmation.
			if (tencentShare != null && !tencentShare.isLoggedIn()) {
				tencentShare.loginOrLogout(false);
			} else {
				showUnbindConfirm(1);
			}
		}
	}
	
	private void bindClickListener(int id, View.OnClickListener listener) {
		findViewById(id).setOnClickListener(listener);
	}
	
	private void showUnbindConfirm(int type) {
		// The callback remembers the type, so confirming unbinds only the account that was tapped.
		AccountUnbindCallback accountUnbindCallback = new AccountUnbindCallback(this, type);
		UiUtil.showDialog(this,
				UiUtil.getString(R.string.account_unbind_confirm_title) + "\n" + UiUtil.getString(R.string.account_unbind_confirm_message),
				UiUtil.getString(R.string.alert_ok),
				UiUtil.getString(R.string.alert_cancel),
				new ConfirmClickListener(this, accountUnbindCallback),
				new CancelClickListener(this));
	}

	/**
	 * Share objects call back here after a bind or unbind; message 1 makes the handler refresh the
	 * account names on the main thread.
	 */
	@Override
	public final void accept(Object obj) {
		UiUtil.sendEmpty(handler, 1);
	}
	
	/**
	 * Shows each bound account's stored nickname, or an empty string when none is stored, and the
	 * bind prompt for an unbound one. The share objects are dereferenced without a null check, so
	 * this must run after onCreate creates them.
	 */
	public final void updateAccountNames() {
		String weiboName;
		String tencentName;
		if (weiboShare.accessToken.a()) {
			weiboName = BrarolorApp.appContext.getSharedPreferences("brarolor_sina_weibo", Context.MODE_PRIVATE).getString("nick", "");
		} else {
			weiboName = UiUtil.getString(R.string.weibo_bind_account);
		}
		((TextView)findViewById(R.id.weibo_name)).setText(weiboName);
		
		if (tencentShare.isLoggedIn()) {
			tencentName = BrarolorApp.appContext.getSharedPreferences("SHARED_KEY_TENCENT", Context.MODE_PRIVATE).getString("nickname", "");
		} else {
			tencentName = UiUtil.getString(R.string.tencent_bind_account);
		}
		((TextView)findViewById(R.id.tencent_name)).setText(tencentName);
	}
	
	/**
	 * Passes every result to both share objects; ActivityResultNoteHandler also calls this for
	 * results delivered elsewhere.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (weiboShare != null) {
			weiboShare.onActivityResult(requestCode, resultCode, data);
		}
		
		if (tencentShare != null) {
			tencentShare.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.btn_weibo) {
			// Account binding and feedback first check the network; cache clearing and the about
			// dialog do not.
			if (UiUtil.isOnline()) {
				toggleAccountBinding(0);
			} else {
				UiUtil.showMessageRes(this, R.string.go_connect);
			}
		} else if (id == R.id.btn_tencent) {
			if (UiUtil.isOnline()) {
				toggleAccountBinding(1);
			} else {
				UiUtil.showMessageRes(this, R.string.go_connect);
			}
		} else if (id == R.id.mycache) {
			// Repeated taps while a clear is running are ignored until message 4 arrives.
			if (canClearCache) {
				canClearCache = false;
				new CacheClearThread(this).start();
			}
		} else if (id == R.id.advice) {
			if (UiUtil.isOnline()) {
				startActivity(new Intent(this, AdviceActivity.class));
			} else {
				UiUtil.showMessageRes(this, R.string.go_connect);
			}
		} else if (id == R.id.version_upgrade) {
			new VersionDialog(this).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature has to be requested before content is set, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		// For example, a 1080-pixel-wide display gives a 864-pixel-wide window.
		layoutParams.width = (int) (0.8D * BrarolorApp.displayMetrics.widthPixels);
		window.setAttributes(layoutParams);
		
		// The view must be assigned before the size thread starts, because message 3 writes to it.
		cacheSizeView = (TextView) findViewById(R.id.cache_size);
		new CacheSizeThread(this).start();
		
		bindClickListener(R.id.btn_weibo, this);
		bindClickListener(R.id.btn_tencent, this);
		bindClickListener(R.id.mycache, this);
		bindClickListener(R.id.advice, this);
		bindClickListener(R.id.version_upgrade, this);
		
		// The share objects are created before updateAccountNames, which reads their login state.
		instance = this;
		tencentShare = new QqShare(this, (byte) 0);
		tencentShare.setListener(this);
		weiboShare = new WeiboShare(this, (byte) 0);
		weiboShare.setCallback(this);
		updateAccountNames();
	}

	@Override
	protected void onDestroy() {
		instance = null;
		super.onDestroy();
	}
	
}
