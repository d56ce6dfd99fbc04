/*
 * Contract a module meets so a center control can file it under event names and deliver
 * notifications to it.
 */
package cn.brarolor.module;

public interface IModule {

	public String getId();

	public void setId(String id);

	/**
	 * 返回此模块感兴趣的事件
	 */
	public String[] listNotificationInterests();

	/**
	 * 当有事件通知为此模块及其注册的handler时，该方法被调用，相应的handler进行相应处理。
	 */
	public void handleNotification(INotification notification);

}
