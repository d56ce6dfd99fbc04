/*
 * Opens the page viewer for the HTML issue loader carried by a notification. When the body's data
 * is an HtmlLoader whose issue is absent or of HTML type, a read notification is sent first if
 * there is an issue. The activity from getActivityClass then starts with the loader as the extra
 * "loader".
 */
package cn.brarolor.publisher.module.htmlviewer.notification;

import android.content.Context;
import android.content.Intent;

import cn.brarolor.module.INotification;
import cn.brarolor.module.NotificationHandler;
import cn.brarolor.module.base.BaseCenterControl;
import cn.brarolor.publisher.common.loader.HtmlLoader;
import cn.brarolor.publisher.common.pojo.Issue;
import cn.brarolor.publisher.common.vo.ContextHolder;
import cn.brarolor.publisher.common.vo.IssueReaderState;
import cn.brarolor.publisher.module.htmlviewer.activity.PageContentActivity;

public class IssueContentHandler implements NotificationHandler
{
	@Override
	public final String getInterest()
	{
		return "note_show_issue_content";
	}

	@Override
	public final void handle(INotification notification)
	{
		// A body of any other type throws ClassCastException here.
		IssueReaderState state = (IssueReaderState)notification.getBody();
		Object data = state.getData();
		if ((data instanceof HtmlLoader)) {
			HtmlLoader loader = (HtmlLoader)data;
			Issue issue = loader.getIssue();
			// Only a loader with no issue, or an HTML issue, opens the viewer; anything else
			// is dropped silently.
			if ((issue == null) || (Issue.ISSUE_TYPE_HTML == issue.getIssueType().intValue()))
			{
				Context context = state.getContext();
				if (issue != null) {
					BaseCenterControl.getInstance().sendNotification("note_show_issue_read", new ContextHolder(context, issue));
				}
				Intent intent = new Intent(context, getActivityClass());
				intent.putExtra("loader", loader);
				// NEW_TASK lets the activity start from a non-activity context.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("userNewIntent", false);
				context.startActivity(intent);
				return;
			}
		}
	}
	
	/**
	 * Subclasses may override this to open another activity.
	 */
	protected Class getActivityClass() {
		return PageContentActivity.class;
	}
}
