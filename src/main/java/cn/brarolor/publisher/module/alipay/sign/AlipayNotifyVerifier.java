/*
 * Checks the RSA signature on an Alipay result string and reports 0, 1 or 2 from verify; any
 * exception while parsing or checking leaves the result at 0.
 */
package cn.brarolor.publisher.module.alipay.sign;

import org.json.JSONObject;

import cn.brarolor.publisher.module.alipay.config.AlipayConfig;

public final class AlipayNotifyVerifier {

	String notifyData;
	
	public AlipayNotifyVerifier(String notifyData) {
		this.notifyData = notifyData;
	}
	
	/**
	 * 校验结果字符串的签名
	 * @return 0 parse error; 1 signature invalid; 2 success
	 */
	public final int verify() {
		
		int result = 0;		
		try {
			
			JSONObject outerJson = ParamsParser.parseParams(notifyData, ";");
			String content = outerJson.getString("result");
			// Strips one character from each end of the result value.
			content = content.substring(1, content.length() - 1);
			// The signed text is everything before "&sign_type="; if that marker is absent,
			// indexOf gives -1, substring throws, and verify returns 0.
			String rsaContent = content.substring(0, content.indexOf("&sign_type="));
			
			outerJson = ParamsParser.parseParams(content, "&");
			String signType = outerJson.getString("sign_type").replace("\"", "");
			String sign = outerJson.getString("sign").replace("\"", "");
			
			if (!signType.equalsIgnoreCase("RSA") || !RsaSigner.verify(rsaContent, sign, AlipayConfig.publicKey)) {
				return 1;
			}
			
			result = 2;
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return result;
	}
}
