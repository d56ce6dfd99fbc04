/*
 * Extends ContextHolder with an Issue as its data, plus two fields that only have setters;
 * progress starts at 0 and loaded at false until the reader sets them.
 */
package cn.brarolor.publisher.common.vo;

import android.content.Context;

import cn.brarolor.publisher.common.pojo.Issue;

/**
 * The page a reader is on, sent with the share, comment and bookmark notifications: the context,
 * the issue (data), the page and whether it is loaded.
 */
public class LoadState extends ContextHolder {

	private int progress;
	private boolean loaded;

	public LoadState(Context context, Issue issue) {
		super(context, issue);
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}
}
