/*
 * One handler for a single event name, filed in a BaseModule under that name.
 */
package cn.brarolor.module;

public interface NotificationHandler {

	/**
	 * 返回该handler感兴趣的事件，当有事件通过中心控制器发送至所有模块时将会调用此处理器
	 */
	public String getInterest();

	public void handle(INotification notification);

}
