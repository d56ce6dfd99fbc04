/*
 * Adapts the shared page-content activity with this app's top-bar and content backgrounds and its
 * header layout, and adds a font-size toolbar button. onCreate sets the activity itself as that
 * button's click listener. handleToolbarClick takes the button's id, bumps a font-size index kept
 * statically on HtmlWebView, and reapplies it to any web views found for the current page and its
 * two neighbours. Other toolbar ids go to the base handler. onStart shows the list button when the
 * layout has one.
 */
package cn.brarolor.phoenixweekly.htmlviewer;

import android.os.Bundle;
import android.view.View;

import cn.brarolor.phoenixweekly.ContentRes;
import cn.brarolor.phoenixweekly.ToolbarIds;
import cn.brarolor.phoenixweekly.TopBarRes;
import cn.brarolor.phoenixweekly.ViewResIds;
import cn.brarolor.publisher.module.htmlviewer.activity.PageContentActivity;
import cn.brarolor.publisher.module.htmlviewer.component.HtmlViewPager;
import cn.brarolor.publisher.module.htmlviewer.component.HtmlWebView;

public class PhoenixWeeklyHtmlViewerActivity extends PageContentActivity {

	@Override
	protected int getTopBarBackground() {
		return TopBarRes.background;
	}

	@Override
	protected int getBottomBarBackground() {
		return 0;
	}

	@Override
	protected int getContentBackground() {
		return ContentRes.background;
	}

	@Override
	protected int getHeaderLayoutId() {
		return ViewResIds.headerLayout;
	}

	@Override
	protected boolean isBackgroundOnContent() {
		return false;
	}

	@Override
	protected void handleToolbarClick(int clickedId) {
		if (clickedId == ToolbarIds.fontSizeButton) {
			HtmlViewPager pager = getPager();
			// The static index is bumped once, before the loop, so every refreshed view gets the
			// same new size.
			HtmlWebView.bumpFontSizeIndex();
			int pagerCurId = pager.getCurrentItem();
			// Views are looked up by id equal to page index, from current-1 to current+1. For
			// current item 4 these are ids 3, 4 and 5. Any id with no matching view gives null,
			// which the check below skips.
			for (int page = pagerCurId - 1; page <= pagerCurId + 1; page++) {
				View webViewContainer = pager.findViewById(page);
				if (webViewContainer != null && webViewContainer instanceof HtmlWebView) {
					HtmlWebView webView = (HtmlWebView) webViewContainer;
					webView.applyFontSize();
				}
			}
		} else {
			super.handleToolbarClick(clickedId);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The lookup result is used without a null check, so the layout must contain the font-size
		// button.
		findViewById(ToolbarIds.fontSizeButton).setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		View listButton = findViewById(ToolbarIds.listButton);
		// The list button is optional in the layout; if it is missing, nothing is changed.
		if (listButton != null) {
			listButton.setVisibility(View.VISIBLE);
		}
	}

}
