// Stand-in for the WeChat SDK's response base (com.tencent.mm.sdk.openapi.BaseResp).
package com.tencent.mm.sdk.openapi;

public class BaseResp {

	public int errCode;
}
