/*
 * Dispatches a notification to the handlers registered under its name, in registration order.
 * Subclasses register handlers in initialization(), which the constructor calls after handlers is
 * set but before any subclass field initializers run. The keys of the handler map become the
 * interests the center control files the module under.
 */
package cn.brarolor.module.base;

import cn.brarolor.module.IModule;
import cn.brarolor.module.INotification;
import cn.brarolor.module.NotificationHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BaseModule implements IModule {

	private String id;

	protected Map handlers = new HashMap();

	public BaseModule() {
		initialization();
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public void handleNotification(INotification notification) {
		String eventType = notification.getName();
		// A name with no handlers is ignored.
		List handlerList = (List) handlers.get(eventType);
		if (handlerList != null) {
			Iterator handlerIter = handlerList.iterator();
			while (handlerIter.hasNext()) {
				NotificationHandler handler = (NotificationHandler) handlerIter.next();
				handler.handle(notification);
			}
		}
	}

	protected void initialization() {
	}

	@Override
	public String[] listNotificationInterests() {
		Set keys = handlers.keySet();
		return (String[]) keys.toArray(new String[0]);
	}

	/**
	 * The same handler object is kept once per interest, and its getInterest() is read only here.
	 */
	public void registerNotificationHandler(NotificationHandler handler) {
		String interest = handler.getInterest();
		List handlerList = (List) handlers.get(interest);
		if (handlerList == null) {
			handlerList = new ArrayList();
			handlers.put(interest, handlerList);
		}
		if (!handlerList.contains(handler)) {
			handlerList.add(handler);
		}
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

}
