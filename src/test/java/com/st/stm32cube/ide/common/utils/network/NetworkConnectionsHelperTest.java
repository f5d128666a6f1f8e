/*
 * Points the platform proxy service at a local socket and checks that applyNetworkConnections
 * routes HTTPS through it and installs the proxy credentials. The listener accepts one connection
 * on a pool thread and returns the first request line, or the exception text, so a failure shows
 * in the assertion instead of hanging.
 */
package com.st.stm32cube.ide.common.utils.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Authenticator;
import java.net.Authenticator.RequestorType;
import java.net.InetAddress;
import java.net.PasswordAuthentication;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.eclipse.core.net.proxy.IProxyData;
import org.eclipse.core.net.proxy.IProxyService;
import org.junit.jupiter.api.Test;
import org.osgi.framework.BundleContext;

import com.st.stm32cube.ide.common.utils.EclipseHost;
import com.st.stm32cube.ide.common.utils.MCUUtilsPlugin;

class NetworkConnectionsHelperTest {

	@Test
	void appliesTheHttpsProxySettings() throws Exception {
		EclipseHost.start();
		// Clears the default authenticator so the null-context call can be shown to leave it
		// unset.
		Authenticator.setDefault(null);
		NetworkConnectionsHelper.applyNetworkConnections(null);
		assertNull(Authenticator.getDefault());

		BundleContext context = MCUUtilsPlugin.getDefault().getBundle().getBundleContext();
		IProxyService proxies = context.getService(context.getServiceReference(IProxyService.class));
		// Port 0 picks a free port; a backlog of 1 on the loopback address keeps the listener
		// local to this test.
		try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			CompletableFuture<String> request = CompletableFuture.supplyAsync(() -> {
				try (Socket socket = listener.accept()) {
					return new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
				} catch (Exception e) {
					return e.toString();
				}
			});
			proxies.setProxiesEnabled(true);
			// System proxies are turned off so only the proxy data set here is used.
			proxies.setSystemProxiesEnabled(false);
			IProxyData https = proxies.getProxyData(IProxyData.HTTPS_PROXY_TYPE);
			https.setHost("127.0.0.1");
			https.setPort(listener.getLocalPort());
			https.setUserid("user");
			https.setPassword("secret");
			proxies.setProxyData(new IProxyData[] { https });

			NetworkConnectionsHelper.applyNetworkConnections(context);

			// The first line a proxy receives for an HTTPS tunnel is a CONNECT for the target host
			// on port 443.
			assertEquals("CONNECT www.company.example:443 HTTP/1.1", request.get(10, TimeUnit.SECONDS));
		}
		// Asks the default authenticator for proxy credentials as an HTTP client would; the one
		// installed by applyNetworkConnections must answer with the proxy's user and password.
		PasswordAuthentication answer = Authenticator.requestPasswordAuthentication("127.0.0.1", null, 0, "https", "",
				"basic", null, RequestorType.PROXY);
		assertEquals("user", answer.getUserName());
		assertEquals("secret", new String(answer.getPassword()));
	}
}
