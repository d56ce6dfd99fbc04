/*
 * Dialog that shows the about text headed by the app's installed version name, read from the
 * package manager when the dialog is created.
 */
package cn.brarolor.phoenixweekly.module.user.dialog;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.brarolor.phoenixweekly.R;
import cn.brarolor.publisher.common.dialog.BaseDialog;
import cn.brarolor.publisher.common.resource.UiUtil;

public final class VersionDialog extends BaseDialog implements View.OnClickListener {

	public VersionDialog(Context context) {
		super(context);
	}
	
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		TextView view = (TextView)findViewById(R.id.about);
		try {
			String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			// For example, a versionName of 1.0 yields the about title, " V 1.0", a blank line,
			// and then the about content.
			String aboutString = UiUtil.getString(R.string.about_us) + " V " + version + "\n\n";
			view.setText(aboutString + UiUtil.getString(R.string.about_content));
		} catch (PackageManager.NameNotFoundException notFound) {
			notFound.printStackTrace();
		}
	}

	@Override
	public final void onClick(View view) {
		
	}
}
