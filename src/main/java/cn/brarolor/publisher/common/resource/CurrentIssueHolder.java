package cn.brarolor.publisher.common.resource;

import cn.brarolor.publisher.common.pojo.Issue;

public final class CurrentIssueHolder {
	private static Issue currentIssue = null;

	public static Issue getCurrentIssue() {
		return currentIssue;
	}

}
