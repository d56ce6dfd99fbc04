/*
 * Thin wrappers over android.util.Base64. decode uses the DEFAULT flags, and encode uses NO_WRAP,
 * so its output has no line breaks.
 */
package cn.brarolor.publisher.module.alipay.sign;

import android.util.Base64;

public final class Base64Util {

	public static byte[] decode(String str) {
		return Base64.decode(str, Base64.DEFAULT);
	}

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
