/*
 * Apache SSLSocketFactory whose sockets come from its own TLS SSLContext, trusting only what
 * SystemTrustManager accepts and presenting no client keys. The keystore is still handed to the
 * superclass, which also supplies the hostname verifier used for layered sockets.
 */
package com.rennevan.hangye.util;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

final class SystemTrustSocketFactory extends SSLSocketFactory {

	SSLContext sslContext;

	public SystemTrustSocketFactory(KeyStore keystore) throws NoSuchAlgorithmException, KeyManagementException,
			KeyStoreException, UnrecoverableKeyException {

		super(keystore);
		sslContext = SSLContext.getInstance("TLS");
		TrustManager tm = new SystemTrustManager(this);
		// Null key managers mean no client certificate is offered. A null SecureRandom lets the
		// provider choose its default.
		sslContext.init(null, new TrustManager[] { tm }, null);
	}

	@Override
	public final Socket createSocket() throws IOException {
		// Returns an unconnected socket, to be connected later by the superclass's connectSocket.
		return sslContext.getSocketFactory().createSocket();
	}

	@Override
	public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		// Layers TLS over an already open socket, for example one opened through a proxy.
		// autoClose decides whether closing the SSL socket also closes the underlying one.
		SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
		// 分层连接不经过connectSocket,需在此校验主机名
		getHostnameVerifier().verify(host, sslSocket);
		// Reached only when verify did not throw. A host mismatch raises an IOException instead.
		return sslSocket;
	}

}
