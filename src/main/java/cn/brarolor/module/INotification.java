/*
 * A named event with an optional body; the name decides which modules and handlers get it.
 */
package cn.brarolor.module;

public interface INotification {

	public String getName();

	public Object getBody();
}
