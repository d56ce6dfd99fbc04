/*
 * Pull-parses an update descriptor into a map holding the text of the version, name and url
 * elements. Other elements are skipped, and a later element with the same name replaces an earlier
 * one.
 */
package cn.brarolor.publisher.common.update;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.HashMap;

/**
 * Reads version.xml: {@code <update><version>3</version><name>x.apk</name><url>..</url></update>}
 * into a map of element name to text.
 */
public final class VersionXmlParser {

	public HashMap parse(InputStream inputStream) throws Exception {
		HashMap result = new HashMap();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(inputStream, "UTF-8");
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if ("version".equals(name) || "url".equals(name) || "name".equals(name)) {
					// nextText moves past the matching end tag, so the loop carries on after this
					// element.
					result.put(name, parser.nextText());
				}
			}
		}
		return result;
	}
}
