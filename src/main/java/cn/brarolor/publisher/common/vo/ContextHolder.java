/*
 * Carries a notification's Context and data object, plus two optional callbacks. The two-argument
 * constructor leaves both callbacks null, so getSuccessTask and getFailureTask return null unless
 * the four-argument constructor was used.
 */
package cn.brarolor.publisher.common.vo;

import android.content.Context;

/**
 * A notification body carrying the sender's context and one piece of data.
 */
public class ContextHolder {

	private final Context context;
	private final Object data;
	private Runnable successTask;
	private Runnable failureTask;

	public ContextHolder(Context context, Object data) {
		this.context = context;
		this.data = data;
	}

	public ContextHolder(Context context, Object data, Runnable successTask, Runnable failureTask) {
		// Chains to the two-argument constructor so the final context and data fields are assigned
		// in one place before the callbacks are added.
		this(context, data);
		this.successTask = successTask;
		this.failureTask = failureTask;
	}

	public Context getContext() {
		return context;
	}

	public Object getData() {
		return data;
	}

	public Runnable getSuccessTask() {
		return successTask;
	}

	public Runnable getFailureTask() {
		return failureTask;
	}
}
