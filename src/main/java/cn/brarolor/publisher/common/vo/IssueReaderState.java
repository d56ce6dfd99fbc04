/*
 * Keeps a fixed context and data object alongside a read mode that can change after construction;
 * a reader that never calls setMode reads in MODE_FREE.
 */
package cn.brarolor.publisher.common.vo;

import android.content.Context;

/**
 * Body of "note_show_issue_content": the loader to read, the context to start the reader from,
 * and the read mode.
 */
public class IssueReaderState {

	private final Context context;

	private final Object data;

	private ReadMode mode = ReadMode.MODE_FREE;

	public IssueReaderState(Context context, Object data) {
		this.context = context;
		this.data = data;
	}

	public Context getContext() {
		return context;
	}

	public Object getData() {
		return data;
	}

	public ReadMode getMode() {
		return mode;
	}

	/**
	 * Accepts null, in which case getMode returns null rather than the MODE_FREE default.
	 */
	public void setMode(ReadMode mode) {
		this.mode = mode;
	}
}
