/*
 * Routes notifications to modules by event name. registerModule files a module under each name
 * from its listNotificationInterests(). sendNotification starts one NotificationThread per
 * matching module. Those threads post the actual handling onto one shared HandlerThread, so
 * handleNotification calls run one at a time on that thread. The most recently constructed
 * instance is the one getInstance returns until destroy().
 */
package cn.brarolor.module.base;

import android.os.Handler;
import android.os.HandlerThread;

import cn.brarolor.module.ICenterControl;
import cn.brarolor.module.IModule;
import cn.brarolor.module.INotification;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BaseCenterControl implements ICenterControl {

	private static BaseCenterControl instance = null;
	HandlerThread mHandlerThread = null;
	Handler mHandler = null;

	/**
	 * Maps an event name to a List of modules without duplicates; a list stays in the map even
	 * after unregisterModule empties it.
	 */
	protected Map registeredModules = new HashMap();

	public BaseCenterControl() {
		instance = this;
	}

	/**
	 * Clears the map and makes getInstance() return null; with no instance it does nothing.
	 */
	public static void destroy() {
		if (instance != null && instance.registeredModules != null) {
			instance.registeredModules.clear();
			instance = null;
		}
	}

	public static BaseCenterControl getInstance() {
		return instance;
	}

	/**
	 * Interests are read once here, so handlers a BaseModule adds later under new names are not
	 * routed until it registers again.
	 */
	public synchronized void registerModule(IModule module) {
		if (module != null) {
			String[] interests = module.listNotificationInterests();
			for (String interestName : interests) {
				List rmodules = (List) registeredModules.get(interestName);
				if (rmodules == null) {
					rmodules = new ArrayList();
					registeredModules.put(interestName, rmodules);
				}
				if (!rmodules.contains(module)) {
					rmodules.add(module);
				}
			}
		}
	}

	/**
	 * Returns before any module has handled the notification, since handling runs later on the
	 * handler thread; a name with no modules is dropped.
	 */
	public synchronized void sendNotification(INotification notification) {
		String interestName = notification.getName();
		List rmodules = (List) registeredModules.get(interestName);
		if (rmodules == null || rmodules.isEmpty()) {
			return;
		}
		Iterator moduleIter = rmodules.iterator();
		while (moduleIter.hasNext()) {
			IModule module = (IModule) moduleIter.next();
			new NotificationThread(this, module, notification).start();
		}
	}

	public void sendNotification(String notificationName) {
		sendNotification(notificationName, null);
	}

	public void sendNotification(String notificationName, Object notificationBody) {
		sendNotification(notificationName, notificationBody, null);
	}

	public void sendNotification(String notificationName, Object notificationBody, String type) {
		sendNotification(new Notification(notificationName, notificationBody, type));
	}

	/**
	 * Removes every module whose getId() equals moduleId from every list; moduleId must not be
	 * null, and iterating a copy lets rmodules change inside the loop.
	 */
	public synchronized void unregisterModule(String moduleId) {
		Collection modules = registeredModules.values();
		Iterator rmodulesIter = modules.iterator();
		while (rmodulesIter.hasNext()) {
			List rmodules = (List) rmodulesIter.next();
			if (rmodules != null) {
				List copyList = new ArrayList(rmodules);
				Iterator rmoduleIter = copyList.iterator();
				while (rmoduleIter.hasNext()) {
					IModule module = (IModule) rmoduleIter.next();
					if (moduleId.equals(module.getId())) {
						rmodules.remove(module);
					}
				}
			}
		}
	}

}
