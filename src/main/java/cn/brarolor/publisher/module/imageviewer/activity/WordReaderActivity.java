/*
 * Shows a page's text, passed in the "textPage" extra, in a TextOverlayView with adjustable text
 * size. When a current issue exists, it also shows the publication name and loads the page image
 * into the same view through IssueLoaderThread and PopupLayoutRunnable. Buttons in a size popup
 * step an index into the title and page size arrays, and the index is saved in the "textSize"
 * preferences. The comments and share buttons send a notification carrying the issue and page
 * number. Without the text extra, onCreate sets up nothing beyond the layout, so no buttons get
 * listeners.
 */
package cn.brarolor.publisher.module.imageviewer.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.brarolor.module.base.BaseCenterControl;
import cn.brarolor.publisher.common.activity.BaseActivity;
import cn.brarolor.publisher.common.pojo.Issue;
import cn.brarolor.publisher.common.resource.CurrentIssueHolder;
import cn.brarolor.publisher.common.resource.UiUtil;
import cn.brarolor.publisher.common.vo.LoadState;
import cn.brarolor.publisher.module.imageviewer.ImageViewerDimens;
import cn.brarolor.publisher.module.imageviewer.ImageViewerConstants;
import cn.brarolor.publisher.module.imageviewer.ImageViewerIds;
import cn.brarolor.publisher.module.imageviewer.ImageViewerLayouts;
import cn.brarolor.publisher.module.imageviewer.component.TextOverlayView;

public class WordReaderActivity extends BaseActivity implements View.OnClickListener {

	private String textPage;
	private TextView titleView;
	private LinearLayout pageContainer;
	TextOverlayView pageView;
    /**
     * Read from the "pageNum" extra, with -1 when missing, which IssueLoaderThread treats as no
     * page.
     */
    int pageNum;
	/**
	 * Built during construction on the main thread, so runnables posted to it from worker threads
	 * run there.
	 */
	Handler uiHandler = new Handler();
	Runnable layoutTask = new PopupLayoutRunnable(this);

	/**
	 * Written by IssueLoaderThread and read by layoutTask after the post.
	 */
	Bitmap pageBitmap;
	private PopupWindow sizePopup;
	private int[] titleTextSizes;
	private int[] pageTextSizes;
	/**
	 * -1 means the saved index has not been read yet.
	 */
	private int sizeIndex;

	@Override
	protected final int getContentBackground() {
		return ImageViewerConstants.contentBackground;
	}

	private void setTextSizeIndex(int i) {
		// Clamped to 0 through the shorter array's length minus one; with arrays of 4 and 5 sizes,
		// 7 becomes 3 and -1 becomes 0.
		i = Math.max(Math.min(i, Math.min(titleTextSizes.length, pageTextSizes.length) - 1), 0);
		// An unchanged index does nothing, so the smaller button at the smallest size neither
		// redraws nor writes preferences.
		if (sizeIndex != i) {
			// the title view only exists when a current issue is set
			if (titleView != null) {
				titleView.setTextSize(titleTextSizes[i]);
			}
			pageView.setTextSize(pageTextSizes[i]);
			pageContainer.removeView(pageView);
			pageContainer.addView(pageView);
			SharedPreferences prefs = UiUtil.getPreferences(this, "textSize");
			SharedPreferences.Editor edit = prefs.edit();
			edit.putInt("sizeIndex", i);
			// commit writes the preference at once, on this thread.
			edit.commit();
			sizeIndex = i;
		}
	}

	private int getTextSizeIndex() {
		// Before the first apply, the field is -1 and the saved index (default 0) is used;
		// afterwards the field is the source.
		if (sizeIndex >= 0) {
			return sizeIndex;
		} else {
			SharedPreferences prefs = UiUtil.getPreferences(this, "textSize");
			return prefs.getInt("sizeIndex", 0);
		}
	}

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ImageViewerIds.sizeButton) {
            if (sizePopup != null) {
            	if (sizePopup.isShowing()) {
            		sizePopup.dismiss();
            	} else {
            		View contentView = sizePopup.getContentView();
            		UiUtil.measureView(contentView);
            		// Centres the popup under the button; for example, a 120-wide button and an
            		// 80-wide popup give an offset of 20. The content is measured first because it
            		// has not been laid out yet.
            		int widthDiff = (v.getWidth() - contentView.getMeasuredWidth()) / 2;
            		sizePopup.showAsDropDown(v, widthDiff, 0);
            	}
            }
        } else if (id == ImageViewerIds.weiboButton || id == ImageViewerIds.commentsButton) {
        	LoadState data = new LoadState(this, CurrentIssueHolder.getCurrentIssue());
        	// The page number travels as the progress value, and the note name picks comments or
        	// sharing.
        	data.setProgress(pageNum);
        	data.setLoaded(false);
        	String note = id == ImageViewerIds.commentsButton? "note_show_comments" : "note_weibo_share";
        	BaseCenterControl.getInstance().sendNotification(note, data);
        } else if (id == ImageViewerIds.smallerButton) {
        	setTextSizeIndex(getTextSizeIndex() - 1);
        } else if (id == ImageViewerIds.largerButton) {
        	setTextSizeIndex(getTextSizeIndex() + 1);
        } else {
            // Any other click, including one on the page text, closes the size popup.
            dismissSizePopup();
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(ImageViewerLayouts.wordReaderLayout);
		Intent intent = getIntent();
		
		textPage = intent.getStringExtra("textPage");
		if (textPage != null) {
			titleTextSizes = getResources().getIntArray(ImageViewerDimens.titleTextSizes);
			pageTextSizes = getResources().getIntArray(ImageViewerDimens.pageTextSizes);
			// -1 differs from every clamped index, so the setTextSizeIndex call below always
			// applies the saved size.
			sizeIndex = -1;

            pageNum = intent.getIntExtra("pageNum", -1);
			pageView = new TextOverlayView(this);
			pageView.setText(textPage);
            pageView.useBlackText();
			pageView.applyDefaultPadding();
			pageView.setOnClickListener(this);
			pageContainer = (LinearLayout) findViewById(ImageViewerIds.pageContainerId);
			pageContainer.addView(pageView);

			Issue issue = CurrentIssueHolder.getCurrentIssue();
			if (issue != null) {
				titleView = (TextView) findViewById(ImageViewerIds.titleViewId);
				titleView.setText(issue.getPublicationName());
				// The page image and title are loaded only when a current issue is set.
				new IssueLoaderThread(this).start();
			}
			// Applies the saved size and also sets the page view's initial text size.
			setTextSizeIndex(getTextSizeIndex());

			final View popupView = LayoutInflater.from(this).inflate(ImageViewerLayouts.popupLayout, null);
			final Button smallerButton = (Button) popupView.findViewById(ImageViewerIds.smallerButton);
			final Button largerButton = (Button) popupView.findViewById(ImageViewerIds.largerButton);
			smallerButton.setOnClickListener(this);
			largerButton.setOnClickListener(this);
			sizePopup = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        
        	final int[] buttonIds = new int[] {ImageViewerIds.sizeButton, ImageViewerIds.commentsButton, ImageViewerIds.weiboButton};
            for (int buttonId : buttonIds) {
            	final Button button = (Button) findViewById(buttonId);
            	button.setOnClickListener(this);
            }
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
        // Closes the popup so it does not outlive the activity's foreground.
        dismissSizePopup();
	}
	
	private void dismissSizePopup() {
        if (sizePopup != null && sizePopup.isShowing()) {
        	sizePopup.dismiss();
        }
	}
}
