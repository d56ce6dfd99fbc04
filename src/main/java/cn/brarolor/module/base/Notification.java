/*
 * Immutable name and body pair. The constructor's third argument is never stored, so only name and
 * body can be read back.
 */
package cn.brarolor.module.base;

import cn.brarolor.module.INotification;

/**
 * The notification BaseCenterControl builds from a name, a body and a type (which nothing reads).
 */
public class Notification implements INotification {

	private String name;
	private Object body;

	public Notification(String name, Object body, String type) {
		this.name = name;
		this.body = body;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Object getBody() {
		return body;
	}
}
