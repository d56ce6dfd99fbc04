/*
 * Callback that receives one untyped value.
 */
package cn.brarolor.publisher.common.component;

public interface ValueCallback
{
	void accept(Object element);
}
