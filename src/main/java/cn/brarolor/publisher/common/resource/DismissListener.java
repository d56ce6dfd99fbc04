/*
 * Dialog button listener that closes the dialog it was clicked in; showMessage uses it for the
 * confirm button.
 */
package cn.brarolor.publisher.common.resource;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener{

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
