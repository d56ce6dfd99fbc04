/*
 * Splits a separator-joined list of key=value pairs into a JSONObject of string values;
 * AlipayPayment calls it with ';' on the SDK result.
 */
package cn.brarolor.publisher.module.alipay.sign;

import org.json.JSONException;
import org.json.JSONObject;

public final class ParamsParser {

	/**
	 * 把 k={v}<sep>k="v" 形式的字符串拆成 JSON，值保持原样（含括号、引号）。
	 */
	public static JSONObject parseParams(String text, String sep) throws JSONException {
		JSONObject json = new JSONObject();
		for (String pair : text.split(sep)) {
			// sep is a regular expression for String.split. A pair without '=', including the
			// single empty pair that empty text yields, makes substring(0, -1) throw. Only the
			// first '=' splits, so a=b=c maps a to b=c, and a repeated key keeps its last value.
			int eq = pair.indexOf('=');
			json.put(pair.substring(0, eq), pair.substring(eq + 1));
		}
		return json;
	}
}
