package cn.brarolor.ioc.definition;

import java.util.ArrayList;
import java.util.List;

/**
 * Bean的描述, 内部访问, 不进行参数检查
 * 
 */
public final class BeanDefinition {
	/** bean的id */
	private String id;
	/** 类名 */
	private String className;
	/** 属性描述集合 */
	private List properties = new ArrayList();
	/** 是否是模块 */
	private boolean module;
	
	/**
	 * 带有bean的id和类名的有参构造器
	 * 
	 * @param id bean的id
	 * @param className 类名
	 */
	public BeanDefinition(String id, String className) {
		// No argument checks; id and class name are null when the XML omits them.
		this.id = id;
		this.className = className;
	}
	
	/**
	 * 获取bean的id
	 * 
	 * @return bean的id
	 */
	public final String getId() {
		return id;
	}
	
	/**
	 * 添加一条bean的属性描述
	 * 
	 * @param property bean的属性描述
	 */
	public final void addProperty(Property property) {
		// 属性描述不存在
		if (!properties.contains(property)) {
			// Property equality is by name only, so a later property with the same name is dropped
			// and the first ref wins.
			properties.add(property);
		}
	}

	/**
	 * 获取类名
	 * 
	 * @return 类名
	 */
	public final String getClassName() {
		return className;
	}

	/**
	 * 获取属性描述集合
	 * 
	 * @return 属性描述集合
	 */
	public final List getProperties() {
		// Returns the live list; changes made by callers affect this definition.
		return properties;
	}
	
	/**
	 * 将bean描述设置为是模块
	 */
	public final void setModule() {
		this.module = true;
	}

	/**
	 * 判断此bean描述是否是一个模块
	 * 
	 * @return true-是模块, false-不是模块
	 */
	public final boolean isModule() {
		return module;
	}
	
}
