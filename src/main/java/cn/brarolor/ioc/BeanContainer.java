/*
 * Singleton container that turns XML bean definitions into live objects. load parses the
 * definitions and creates one instance per definition by reflection. It then fills the fields
 * named by property elements, fills the @Inject fields, and finally registers module beans with
 * BaseCenterControl. Because of this order, every bean exists before any injection starts, and
 * modules are registered only after they are wired. Each load replaces the definitions and
 * instances from any earlier load.
 */
package cn.brarolor.ioc;

import android.content.res.XmlResourceParser;

import cn.brarolor.ioc.annotation.Inject;
import cn.brarolor.ioc.definition.BeanDefinition;
import cn.brarolor.ioc.definition.Property;
import cn.brarolor.ioc.exception.MissingBeanException;
import cn.brarolor.ioc.parser.BeanXmlParser;
import cn.brarolor.module.IModule;
import cn.brarolor.module.base.BaseCenterControl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * bean容器, 单例
 * 初始化bean实例，注入属性，并将bean放入对应的容器里
 * 
 */
public final class BeanContainer {

	/** 单例实例 */
	private static BeanContainer instance;

	/** bean的注册文件描述集合 */
	private List beanDefinitions = new ArrayList();
	/**
	 * bean的实例容器, key: bean的id, value: bean的实例
	 */
	private Map beans = new HashMap();

	/**
	 * 私有唯一构造器
	 */
	private BeanContainer() {
	}

	/**
	 * 获取单一实例
	 * 
	 * @return 单一实例
	 */
	public static BeanContainer getInstance() {
		// The instance is created on the first call, and every later call returns that same
		// object.
		if (null == instance) {
			instance = new BeanContainer();
		}

		return instance;
	}

	/**
	 * Collects the declared fields of the object's class and of each superclass up to, but not
	 * including, Object, with subclass fields first; a null object gives an empty list.
	 */
	private static List getAllFields(Object object) {
		List fieldList = new LinkedList();
		if (object != null) {
			Class clazz = object.getClass();
			while (clazz != null && !clazz.getName().equals(Object.class.getName())) {
				Field[] fields = clazz.getDeclaredFields();
				for (Field field : fields) {
					fieldList.add(field);
				}
				clazz = clazz.getSuperclass();
			}
		}
		return fieldList;
	}

	/**
	 * 对@Inject属性自动装载
	 */
	private void injectAnnotatedFields() {
		
		// 依次查找每个bean的域里面是否有@Inject注释
		Iterator<Entry<String, Object>> iterator = beans.entrySet().iterator();
		while (iterator.hasNext()) {
			
			Entry<String, Object> entry = iterator.next();
			Object bean = entry.getValue();
			try {

				// 遍历所有的Field
				Iterator<Field> fieldIterator = getAllFields(bean).iterator();
				while (fieldIterator.hasNext()) {
					Field field = fieldIterator.next();
					if (!field.isAnnotationPresent(Inject.class)) {
						continue;
					}
					
					// 获取注入的Bean的名字
					String beanName = field.getAnnotation(Inject.class).value();
					
					// 如果没有明确的指定注入的Bean的名字，那么，默认取名字
					if (beanName == null || beanName.trim().equals("")) {
						beanName = field.getName();
					}
					
					// 获取对应的bean
					Object value = beans.get(beanName);
					
					// 如果根据默认的name取不到实例的话，那么就采用class进行匹配
					if (value == null) {
						// The fallback picks the first bean whose class can be assigned to the
						// field type, in HashMap order, which is unspecified when several beans
						// match; if none matches, the field is set to null.
						Collection<Object> values = beans.values();
						Iterator<Object> iter = values.iterator();
						while (iter.hasNext()) {
							Object object = iter.next();
							if (field.getType().isAssignableFrom(object.getClass())) {
								value = object;
								break;
							}
						}
					}
					
					// 取消Java权限检查
					field.setAccessible(true);
					// 将值赋给对象内的Field
					field.set(bean, value);
					
				}
			} catch(Exception e) {
				// An exception stops only the remaining fields of this bean; it is printed and the
				// loop goes on to the next bean.
				System.err.println("调用set()方法时异常");
				e.printStackTrace();
			}
		}
	}

	/**
	 * 为注册的bean实现依赖注入
	 */
	private void injectProperties() {
		
		// 依次获取所有的bean描述
		Iterator<BeanDefinition> beanIterator = beanDefinitions.iterator();
		while (beanIterator.hasNext()) {
			BeanDefinition bean = beanIterator.next();
			Object instance = beans.get(bean.getId());
			try {
				// 遍历所有的field域
				Iterator<Field> fieldIterator = getAllFields(instance).iterator();
				while (fieldIterator.hasNext()) {
					Field field = fieldIterator.next();
					// 从bean描述里寻找有没有对应的属性描述
					Iterator<Property> propertyIterator = bean
							.getProperties().iterator();
					while (propertyIterator.hasNext()) {
						Property property = propertyIterator.next();
						// Each property fills every field of that name, including same-named
						// fields in superclasses; a property that names no field is ignored
						// without any error.
						if (property.getName().equals(field.getName())) {
							// 根据属性描述，寻找到需要的bean
							Object ref = beans.get(property.getRef());
							if (ref == null) {
								// A ref that names no bean throws here, and the catch below wraps
								// it in a RuntimeException, which aborts load.
								throw new MissingBeanException(
										property.getName());
							}
							// 取消Java权限检查
							field.setAccessible(true);
							// 将值赋给对象内的Field
							field.set(instance, ref);
						}
					}
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * 初始化bean的实例
	 */
	private void instantiateBeans() {
		Iterator<BeanDefinition> beanIterator = beanDefinitions.iterator();
		while (beanIterator.hasNext()) {
			BeanDefinition bean = beanIterator.next();
			try {
				String id = bean.getId();
				Class clazz = Class.forName(bean.getClassName());
				// newInstance needs an accessible no-argument constructor; a definition that
				// reuses an earlier id replaces that earlier instance in beans.
				Object instance = clazz.newInstance();
				beans.put(id, instance);
			} catch (Exception e) {
				System.err.println("init bean failed!");
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * 注册模块
	 */
	private void registerModules() {
		BaseCenterControl control = BaseCenterControl.getInstance();
		// Without a BaseCenterControl instance, registration is skipped and load still returns
		// normally.
		if (control == null) {
			return;
		}
		Iterator<BeanDefinition> beanIterator = beanDefinitions.iterator();
		while (beanIterator.hasNext()) {
			BeanDefinition bean = beanIterator.next();
			if (!bean.isModule()) {
				continue;
			}
			String id = bean.getId();
			// A module whose class is not an IModule fails this cast; each module gets its bean id
			// before it is registered.
			IModule instance = (IModule) beans.get(id);
			instance.setId(id);
			control.registerModule(instance);
		}
	}

	/**
	 * 根据bean描述文件初始化bean
	 *
	 * @param xmlResourceParser bean描述文件
	 * @return 初始化后的bean容器
	 */
	public final BeanContainer load(XmlResourceParser xmlResourceParser) {
		beanDefinitions = BeanXmlParser.parse(xmlResourceParser);
		// A fresh map drops the instances from any earlier load.
		beans = new HashMap();

		instantiateBeans();
		injectProperties();
		injectAnnotatedFields();
		registerModules();
		return this;
	}

}
