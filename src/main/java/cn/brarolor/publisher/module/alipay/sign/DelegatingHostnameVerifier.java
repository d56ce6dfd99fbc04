/*
 * Hostname verifier that passes every check to HttpsURLConnection's default verifier and returns
 * its answer unchanged; the AlipayDialog it receives is only stored.
 */
package cn.brarolor.publisher.module.alipay.sign;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class DelegatingHostnameVerifier implements HostnameVerifier {

	final AlipayDialog owner;
	
	DelegatingHostnameVerifier(AlipayDialog owner) {
		this.owner = owner;
	}

	/**
	 * 交给系统默认的主机名校验。
	 */
	@Override
	public final boolean verify(String hostname, SSLSession session) {
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
	}
}
