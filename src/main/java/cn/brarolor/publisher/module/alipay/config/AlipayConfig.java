/*
 * Holds one mutable static setting, publicKey, shared by the whole process.
 */
package cn.brarolor.publisher.module.alipay.config;

public final class AlipayConfig {

	/**
	 * 支付宝公钥 (Base64 X.509): a config value to be supplied; while it is unset no result verifies.
	 */
	public static String publicKey = null;
}
