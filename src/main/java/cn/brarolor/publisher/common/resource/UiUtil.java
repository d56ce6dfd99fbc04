/*
 * Static helpers for dialogs, toasts, handler messages, resources, network state and device
 * identity, most of them reading shared state held in BrarolorApp. The progress and toast helpers
 * keep a single progress dialog and a single toast in BrarolorApp, closing or cancelling the old
 * one before showing new content. Toast text is posted through a Handler created with the class.
 * The dialog helpers all go through buildDialog, and the send helpers through sendMessage.
 */
package cn.brarolor.publisher.common.resource;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import cn.brarolor.publisher.BrarolorApp;
import cn.brarolor.publisher.common.StringRes;

/**
 * 用户界面工具类。
 */
public final class UiUtil {
	
	public static String getString(int id) {
		return BrarolorApp.appContext.getString(id);
	}
	
	/**
	 * Cancels the dialog only while it is showing, but always clears the field so a later
	 * showProgress starts fresh.
	 */
	public static void dismissProgress() {
        if (BrarolorApp.progressDialog != null) {
            if (BrarolorApp.progressDialog.isShowing()) {
                BrarolorApp.progressDialog.cancel();
            }
        }
        BrarolorApp.progressDialog = null;
    }
    
    /**
     * 显示进度条。
     * 
     * @param context 上下文。
     */
    public static void showProgress(Context context) {
        if (context != null) {
            // BrarolorApp keeps only one progress dialog; the old one is closed first so it is not
            // left on screen with no reference.
            dismissProgress();
                    
            // The dialog has an empty title, is indeterminate, and is cancelable, so the back key
            // closes it.
            BrarolorApp.progressDialog = ProgressDialog.show(context, "", 
            		BrarolorApp.appContext.getString(StringRes.loadingMessage), true, true);
        }
    }
    
    /*
     * 显示Toast消息。
     * 
     * @param context 上下文。
     * @param resId 资源ID。
     */
    public static void showToast(Context context, int resId) {
        Toast toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 17, 0);
        toast.show();
    }
    
    /**
     * new Handler() binds to the Looper of the thread that first initializes UiUtil. That thread
     * must have a Looper, and toast posts run on it.
     */
    private static final Handler mainHandler = new Handler();
    
    /**
     * Shows a titled dialog with one confirm button that only dismisses it.
     */
    public static void showMessage(Context context, String msg) {
        String title = BrarolorApp.appContext.getString(StringRes.dialogTitle);
        
        buildDialog(context, title, msg, 
        		BrarolorApp.appContext.getString(StringRes.confirmButton), null, 
                new DismissListener(), null);
    }
    
    public static void showDialog(Context context, String msg, 
    		String positiveText, String negativeText,
            DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
    	buildDialog(context, null, msg, positiveText, negativeText, positiveListener, negativeListener);
    }
    
    /**
     * Nothing is shown for a null context or for an Activity that is already finishing.
     */
    private static void buildDialog(Context context, String title, String msg, 
    		String positiveText, String negativeText, 
            DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        if (context == null) {
            return;
        }
        
        boolean isSafe = true;
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
        	isSafe = false;
        }
        
        if (isSafe) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // A dialog with a negative button cannot be closed by the back key, so the user must
            // pick a button.
            if (negativeListener != null) {
                builder.setCancelable(false);
            }
            if (title != null) {
                builder.setTitle(title);
            }
            if (msg != null) {
                builder.setMessage(msg);
            }
            // A button is added only when both its text and its listener are non-null, so a null
            // positiveListener gives no positive button.
            if (positiveText != null && positiveListener != null) {
                builder.setPositiveButton(positiveText, positiveListener);
            }
            if (negativeText != null && negativeListener != null) {
                builder.setNegativeButton(negativeText, negativeListener);
            }
            builder.create();
            builder.show();
        }
    }
    
    public static void sendEmpty(Handler handler, int what) {
    	handler.sendEmptyMessage(what);
    }
    
    /**
     * what is always 0 on this path.
     */
    public static void sendArg(Handler handler, int arg1, int arg2) {
    	sendWithArgs(handler, 0, arg1, arg2);
    }
    
    public static void sendWithArgs(Handler handler, int what, int arg1, int arg2) {
    	sendMessage(handler, what, arg1, arg2, null);
    }
    
    public static void sendMessage(Handler handler, int what, int arg1, int arg2, Object obj) {
    	// obtainMessage takes a Message from the global pool, already targeted at this handler.
    	Message message = handler.obtainMessage();
		message.arg1 = arg1;
		message.arg2 = arg2;
		message.what = what;
		
		if (obj != null) {
			message.obj = obj;
		}
		        	          
        handler.sendMessage(message);
    }
    
    public static int getColor(int id) {
    	return BrarolorApp.appContext.getResources().getColor(id);
    }
    
    /**
     * 测量视图的大小。
     * 
     * @param view 视图。
     */
    public static void measureView(View view) {
    	// Both specs are UNSPECIFIED, so the view measures to the size it wants without a parent
    	// limit. The result is then read from getMeasuredWidth and getMeasuredHeight.
    	view.measure(View.MeasureSpec.makeMeasureSpec(0, 
    			View.MeasureSpec.UNSPECIFIED), 
                View.MeasureSpec.makeMeasureSpec(0,
                		View.MeasureSpec.UNSPECIFIED));
	}
    
    /**
     * A null context gives null, which StatReporter treats as a reason to skip reporting.
     */
    public static SharedPreferences getPreferences(Context context, String name) {
    	return context == null ? null : context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
    
    public static int getDimensionPx(int id) {
    	// getDimension returns pixels as a float, and the cast truncates, so 10.7 becomes 10.
    	return (int) BrarolorApp.appContext.getResources().getDimension(id);
    }
    
    public static void showToastRes(int resId) {
        showToastText(BrarolorApp.appContext.getString(resId));
    }
    
    public static void showToastText(String text) {
    	// The current toast is hidden at once. The single BrarolorApp toast is then reused, and the
    	// new text is shown via the main handler.
    	BrarolorApp.toast.cancel();
    	mainHandler.post(new ToastTask(text));  
    }
    
    public static void showMessageRes(final Context context, final int res) {
    	showMessage(context, BrarolorApp.appContext.getString(res));
    }
    
    public static boolean isOnline() {
    	return isNetworkConnected(BrarolorApp.appContext);
    }
    
    /** 
     * Check Network is Connected 
     * <b>function:</b>检查网络是否已经连接 
     */  
    public static boolean isNetworkConnected(Context context) {  
        // Returns false when there is no ConnectivityManager or no active network.
        ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(
        		Context.CONNECTIVITY_SERVICE);  
        if (mgr != null) {  
            NetworkInfo netInfo = mgr.getActiveNetworkInfo();  
            if (netInfo != null) {  
                return netInfo.isConnected();  
            }  
        }  
        return false;  
    }
    
    public static boolean isWifiConnected() {
    	if (BrarolorApp.appContext == null) {
    		return false;
    	}
    	
    	boolean wifiConnected = false;
        ConnectivityManager mgr = (ConnectivityManager) BrarolorApp.appContext.getSystemService(
        		Context.CONNECTIVITY_SERVICE);
        if (mgr != null) {  
            NetworkInfo netInfo = mgr.getActiveNetworkInfo();  
            if (netInfo != null) {
                // True only when the active network is connected and of type WIFI, so a connected
                // mobile network gives false.
                wifiConnected = netInfo.isConnected() && 
                		ConnectivityManager.TYPE_WIFI == netInfo.getType();
            }  
        }
        
        return wifiConnected;
    }
    
    /**
     * Return the current Android version.
     */
    public static String getOsVersion() {
    	// String.valueOf turns a null field into the text "null" rather than returning null.
    	return String.valueOf(Build.VERSION.RELEASE);
    }
    
    public static String getDeviceBrand() {
    	return String.valueOf(Build.BRAND);
    }
    
    public static String getDeviceModel() {
    	return String.valueOf(Build.MODEL);
    }
    
    /**
     * Returns the Android ID of the device.
     */
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(
        		context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
