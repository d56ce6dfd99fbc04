/*
 * Tests RsaSigner and AlipayNotifyVerifier with an RSA key pair generated once when the class
 * loads, whose keys are Base64-encoded with Base64Util. resultString wraps signed content in a
 * resultStatus, memo and result string, appending sign_type and the quoted signature after the
 * content. verify answers 0 for a status with no result, 1 when the signature does not check out,
 * and 2 when it does.
 */
package cn.brarolor.publisher.module.alipay.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import org.junit.Test;

import cn.brarolor.publisher.module.alipay.config.AlipayConfig;

public class AlipayNotifyVerifierTest {

	static final KeyPair KEYS;
	static {
		try {
			// The key pair is generated at class load, so no key is kept in the test source.
			KEYS = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	static final String PRIVATE_KEY = Base64Util.encode(KEYS.getPrivate().getEncoded());
	static final String PUBLIC_KEY = Base64Util.encode(KEYS.getPublic().getEncoded());
	static final String CONTENT = "partner=\"2088\"&out_trade_no=\"42\"&total_fee=\"0.01\"&success=\"true\"";

	static String resultString(String content, String sign) {
		return "resultStatus={9000};memo={};result={" + content + "&sign_type=\"RSA\"&sign=\"" + sign + "\"}";
	}

	@Test
	public void signedContentVerifiesAndChangedContentDoesNot() {
		String sign = RsaSigner.sign(CONTENT, PRIVATE_KEY);
		assertTrue(RsaSigner.verify(CONTENT, sign, PUBLIC_KEY));
		// Changing total_fee from 0.01 to 0.02 makes the same signature fail.
		assertFalse(RsaSigner.verify(CONTENT.replace("0.01", "0.02"), sign, PUBLIC_KEY));
	}

	@Test
	public void verifyAnswersParseErrorBadSignatureAndSuccess() {
		String sign = RsaSigner.sign(CONTENT, PRIVATE_KEY);
		// A 6001 status with no result part answers 0.
		assertEquals(0, new AlipayNotifyVerifier("resultStatus={6001};memo={}").verify());
		// No Alipay public key is configured, so no result verifies.
		assertEquals(1, new AlipayNotifyVerifier(resultString(CONTENT, sign)).verify());
		// publicKey is a static field; with the matching key set, the signed result answers 2, and
		// changing out_trade_no from 42 to 43 answers 1.
		AlipayConfig.publicKey = PUBLIC_KEY;
		try {
			assertEquals(2, new AlipayNotifyVerifier(resultString(CONTENT, sign)).verify());
			assertEquals(1, new AlipayNotifyVerifier(resultString(CONTENT.replace("42", "43"), sign)).verify());
		} finally {
			// Reset in finally so that no other test sees this key, even if an assertion fails.
			AlipayConfig.publicKey = null;
		}
	}
}
