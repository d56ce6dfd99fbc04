// Stand-in for the Tencent Open SDK's UI error (com.tencent.tauth, obfuscated f): code, message, detail.
package com.tencent.tauth;

public class f {

	public final int a;
	public final String b;
	public final String c;

	public f(int code, String message, String detail) {
		a = code;
		b = message;
		c = detail;
	}
}
