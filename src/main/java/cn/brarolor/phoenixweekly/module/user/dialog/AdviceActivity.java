/*
 * Has one send button. Blank input reports the empty result and closes at once. Otherwise it shows
 * progress, posts the text on a worker thread, then reports the server's answer. The settings page
 * may be gone, so every report checks for null, and the screen finishes in every case.
 */
package cn.brarolor.phoenixweekly.module.user.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.brarolor.phoenixweekly.R;
import cn.brarolor.publisher.common.resource.HttpUtil;
import cn.brarolor.publisher.common.resource.UiUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends the user's advice to the server. The result goes to the settings page as message 5 (arg2
 * 0 sent, 1 failed, 2 empty), which shows it once this screen has closed.
 */
public class AdviceActivity extends Activity implements View.OnClickListener {

	EditText adviceText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_advice);
		adviceText = (EditText) findViewById(R.id.advice_text);
		findViewById(R.id.advice_send).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// trim makes whitespace-only input count as empty.
		final String advice = adviceText.getText().toString().trim();
		// Read once on the main thread and captured, so the worker reports to the settings page
		// that existed at click time.
		final SettingsActivity settings = SettingsActivity.getInstance();
		if (advice.length() == 0) {
			if (settings != null) {
				UiUtil.sendWithArgs(settings.handler, 5, 0, 2);
			}
			finish();
			return;
		}
		UiUtil.showProgress(this);
		new Thread() {
			public void run() {
				Map params = new HashMap();
				params.put("content", advice);
				JSONObject json = HttpUtil.postToServer("/app/app-util!advice.action", params);
				// Success only for a non-null response whose code is 200. A null response, or a
				// code such as 500, gives 1.
				int result = json != null && json.optInt("code") == 200 ? 0 : 1;
				if (settings != null) {
					UiUtil.sendWithArgs(settings.handler, 5, 0, result);
				}
				// finish is called from the worker thread, after the result has been sent.
				finish();
			}
		}.start();
	}
}
