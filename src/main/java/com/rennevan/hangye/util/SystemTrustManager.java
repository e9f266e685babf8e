/*
 * X509 trust manager that passes every client and server certificate check, and the
 * accepted-issuer list, to the platform's default trust manager. That manager comes from the
 * default TrustManagerFactory algorithm over the system key store. SystemTrustSocketFactory
 * creates one and installs it as the only trust manager of its TLS context.
 */
package com.rennevan.hangye.util;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class SystemTrustManager implements X509TrustManager {

	final SystemTrustSocketFactory owner;
	// 系统默认的证书校验
	private final X509TrustManager defaultManager;

	SystemTrustManager(SystemTrustSocketFactory owner) throws NoSuchAlgorithmException, KeyStoreException {
		this.owner = owner;
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// Passing a null KeyStore makes the factory load the platform's default trusted
		// certificates.
		factory.init((KeyStore) null);
		X509TrustManager found = null;
		// Takes the first X509 manager found. If there is none, construction fails with
		// KeyStoreException rather than leaving the delegate null.
		for (TrustManager tm : factory.getTrustManagers()) {
			if (tm instanceof X509TrustManager) {
				found = (X509TrustManager) tm;
				break;
			}
		}
		if (found == null)
			throw new KeyStoreException("No X509TrustManager available");
		defaultManager = found;
	}

	public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		defaultManager.checkClientTrusted(chain, authType);
	}

	public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		defaultManager.checkServerTrusted(chain, authType);
	}

	public final X509Certificate[] getAcceptedIssuers() {
		return defaultManager.getAcceptedIssuers();
	}

}
