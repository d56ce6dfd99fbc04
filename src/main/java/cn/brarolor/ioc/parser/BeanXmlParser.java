/*
 * Pull-parses a bean XML resource into a list of BeanDefinition objects, one per bean or module
 * element, in document order. Any error is printed and rethrown wrapped in a RuntimeException.
 */
package cn.brarolor.ioc.parser;

import android.content.res.XmlResourceParser;

import cn.brarolor.ioc.definition.BeanDefinition;
import cn.brarolor.ioc.definition.Property;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取xml描述的 bean定义文件 的解析器
 * 
 */
public final class BeanXmlParser {

	/**
	 * 解析xml描述的bean定义文件，获取bean的描述集合
	 * 
	 * @param xmlResourceParser xml描述的bean描述文件
	 * @return bean的描述(BeanDefinition)集合
	 */
	public static List parse(XmlResourceParser xmlResourceParser) {
		
		List beanDefinitions = new ArrayList();
		BeanDefinition beanDefinition = null;
		
		try {
			int event = xmlResourceParser.next();
			while (event != XmlPullParser.END_DOCUMENT) {
				// getName is null for text events; calling equals on the string constants keeps
				// those events from throwing.
				String nodeName = xmlResourceParser.getName();
				switch (event) {
				case XmlPullParser.START_TAG:
					// 节点开始
					if ("bean".equals(nodeName) || "module".equals(nodeName)) {
						// 创建bean定义
						String id = xmlResourceParser.getAttributeValue(null, "id");
						String className = xmlResourceParser.getAttributeValue(null, "class");
						// A missing id or class attribute leaves a null here; module elements also
						// set the module flag.
						beanDefinition = new BeanDefinition(id, className);
						if ("module".equals(nodeName)) {
							beanDefinition.setModule();
						}
					} else if (beanDefinition != null && "property".equals(nodeName)) {
						// 创建属性
						String name = xmlResourceParser.getAttributeValue(null, "name");
						// A property outside any open bean or module is dropped, because
						// beanDefinition is null at that point.
						String ref = xmlResourceParser.getAttributeValue(null, "ref");
						Property property = new Property(name, ref);
						beanDefinition.addProperty(property);
					}
					break;
				case XmlPullParser.END_TAG:
					// 节点结束
					if ("bean".equals(nodeName) || "module".equals(nodeName)) {
						// A bean nested in another closes the current definition early, so the
						// outer element's later properties are dropped and its end tag adds null
						// to the list.
						beanDefinitions.add(beanDefinition);
						beanDefinition = null;
					}
					break;
				}
				event = xmlResourceParser.next();
			}
		} catch (Exception e) {
			System.err.println("parse xml file error!");
			throw new RuntimeException(e);
		}
		
		return beanDefinitions;
	}
	
}
