/*
 * Signs and verifies text with SHA1withRSA over the content's UTF-8 bytes, taking keys as Base64
 * strings (PKCS#8 private, X.509 public); failures are printed and reported as null or false
 * rather than thrown.
 */
package cn.brarolor.publisher.module.alipay.sign;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public final class RsaSigner {
	
	/**
	 * RSA签名
	 * @param content 待签名数据
	 * @param privateKey 商户私钥
	 * @return 签名值
	 */
	public static String sign(String content, String privateKey) {
		
		try {
			
			PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64Util.decode(privateKey));
			KeyFactory keyf = KeyFactory.getInstance("RSA");
			PrivateKey priKey = keyf.generatePrivate(priPKCS8);
	
			java.security.Signature signature = java.security.Signature.getInstance("SHA1WithRSA");
			signature.initSign(priKey);
			signature.update(content.getBytes("utf-8"));
	
			byte[] signed = signature.sign();
			// The signature bytes are returned Base64-encoded, the same form verify expects for
			// its sign argument.
			return Base64Util.encode(signed);
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return null;
	}

	/**
	 * RSA验签名检查
	 * @param content 待签名数据
	 * @param sign 签名值
	 * @param publicKey 支付宝公钥
	 * @return boolean
	 */
	public static boolean verify(String content, String sign, String publicKey) {
		
		try {
			
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			byte[] encodedKey = Base64Util.decode(publicKey);
			PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));
	
			java.security.Signature signature = java.security.Signature.getInstance("SHA1WithRSA");
	
			signature.initVerify(pubKey);
			signature.update(content.getBytes("utf-8"));
	
			// A malformed key or undecodable Base64 throws and ends in false, the same answer as a
			// signature that does not match.
			boolean bverify = signature.verify(Base64Util.decode(sign));
			return bverify;
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return false;
    }
}
