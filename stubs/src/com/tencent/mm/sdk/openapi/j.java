// Stand-in for the WeChat SDK's send-message request (SendMessageToWX.Req, obfuscated j):
// a transaction, b message, c_3 scene (0 session, 1 timeline).
package com.tencent.mm.sdk.openapi;

public class j {

	public String a;
	public WXMediaMessage b;
	public int c_3;
}
