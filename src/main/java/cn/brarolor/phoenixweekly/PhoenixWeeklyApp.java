/*
 * Sets up the PhoenixWeekly flavour over BrarolorApp. initCore sets the flavour name and the two
 * directories, then points every host URL at one server address. initServices creates the center
 * control, and getXmlConfigId names the module XML.
 */
package cn.brarolor.phoenixweekly;

import cn.brarolor.module.base.BaseCenterControl;
import cn.brarolor.publisher.BrarolorApp;

import java.io.InputStream;
import java.util.Properties;

/**
 * The application: the PhoenixWeekly flavour, its hosts taken from the server setting
 * (assets/server.properties, key "server") and its modules from res/xml/modules.xml.
 */
public class PhoenixWeeklyApp extends BrarolorApp {

	@Override
	protected void initCore() {
		appFlavor = "PhoenixWeekly";
		// BrarolorApp puts the external storage root in front of these on every start
		readerDir = "/BrarolorReader/";
		photoDir = "/mPhoto/";

		// If the asset cannot be opened or read, the exception is printed and properties stays
		// empty.
		Properties properties = new Properties();
		try {
			InputStream in = getAssets().open("server.properties");
			properties.load(in);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A missing file or a missing server key gives null, and the URL fields are left as they
		// were.
		String server = properties.getProperty("server");
		if (server != null) {
			// Chained assignment: siteUrl, staticUrl, statUrl, statsUrl and fontsUrl all get the
			// same string.
			siteUrl = staticUrl = statUrl = statsUrl = fontsUrl = server;
		}
	}

	@Override
	protected void initServices() {
		// The new instance is not stored in a field here.
		new BaseCenterControl();
	}

	@Override
	protected int getXmlConfigId() {
		return R.xml.modules;
	}
}
