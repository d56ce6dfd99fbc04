package cn.brarolor.publisher.common.vo;

import android.content.Context;

import cn.brarolor.publisher.common.pojo.Issue;

/**
 * The page a reader is on, sent with the share, comment and bookmark notifications.
 */
public class LoadState {

	private final Context context;
	private final Issue issue;
	private int progress;
	private boolean loaded;

	public LoadState(Context context, Issue issue) {
		this.context = context;
		this.issue = issue;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}
}
