/*
 * The field is set once, right after super, and is not final, so a subclass may replace it.
 */
package cn.brarolor.publisher.common.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog that keeps the context it was made with for its subclasses.
 */
public class BaseDialog extends Dialog {

	protected Context context;

	public BaseDialog(Context context) {
		super(context);
		this.context = context;
	}
}
