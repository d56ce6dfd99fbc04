/*
 * Lazy singleton, made on the first getInstance call. load passes the parser unchanged to
 * BeanContainer's own singleton.
 */
package cn.brarolor.config;

import android.content.res.XmlResourceParser;

import cn.brarolor.ioc.BeanContainer;

/**
 * Loads the app's module/bean configuration (res/xml) into the BeanContainer, which registers each
 * module with the center control.
 */
public final class XmlConfig {

	private static XmlConfig instance;

	public static XmlConfig getInstance() {
		if (instance == null) {
			instance = new XmlConfig();
		}
		return instance;
	}

	public void load(XmlResourceParser parser) {
		BeanContainer.getInstance().load(parser);
	}
}
