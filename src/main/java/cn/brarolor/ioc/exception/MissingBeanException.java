package cn.brarolor.ioc.exception;

/**
 * 找不到对应的类实例异常
 * 
 */
public final class MissingBeanException extends RuntimeException {

	/**
	 * 构造器, 添加丢失对象说明信息
	 * 
	 * @param className 丢失的类名
	 */
	public MissingBeanException(String className) {
		// Unchecked; thrown during XML property injection, which aborts the whole load.
		super("Lack instance error! There are no instance for class: " + className);
	}
	
}
