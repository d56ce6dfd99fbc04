/*
 * Holds one process-wide Issue in a static field; getCurrentIssue returns null until the first
 * set, and each set replaces the previous issue.
 */
package cn.brarolor.publisher.common.resource;

import cn.brarolor.publisher.common.pojo.Issue;

public final class CurrentIssueHolder {
	private static Issue currentIssue = null;

	public static Issue getCurrentIssue() {
		return currentIssue;
	}

	// set where an issue is opened, so its readers (WordReaderActivity, IssueLoaderThread) get it
	public static void setCurrentIssue(Issue issue) {
		currentIssue = issue;
	}

}
