/*
 * Reads the HTTPS entries from the platform proxy service and, for each one, builds a
 * java.net.Proxy, installs the entry's credentials as the JVM-wide default Authenticator when it
 * asks for authentication, then sends a short HTTPS probe request through that proxy. The proxy
 * service is looked up from the given OSGi bundle context on every call. Authenticator.setDefault
 * replaces process-wide state, so when several HTTPS entries need authentication the last one
 * processed stays installed.
 */
package com.st.stm32cube.ide.common.utils.network;

import java.io.IOException;
import java.net.Authenticator;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.eclipse.core.net.proxy.IProxyData;
import org.eclipse.core.net.proxy.IProxyService;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

public class NetworkConnectionsHelper {

	public static void applyNetworkConnections(BundleContext bc) {
		if (bc == null) {
			return;
		}

		ServiceReference serviceReference = bc.getServiceReference(IProxyService.class.getName());
	    IProxyService proxyService = (IProxyService) bc.getService(serviceReference);

	    IProxyData[] proxyData = proxyService.getProxyData();
	    // No entries means nothing to probe, so the method returns before any network activity.
	    if (proxyData == null || proxyData.length == 0) {
	    	return;
	    }
	    for (IProxyData data : proxyData) {
	        if ("HTTPS".equals(data.getType())) {
	        	String host = data.getHost();
	        	int port = data.getPort();
	            final String userId = data.getUserId();
	            final String password = data.getPassword();
	            final boolean isAuthenticationRequired = data.isRequiresAuthentication();

	            Proxy proxy = null;
	            // A missing host or a port of -1 falls back to a direct connection; e.g. host
	            // "proxy" with port 8080 gives an HTTP-type proxy at proxy:8080, which HTTPS
	            // traffic tunnels through.
	            if (host != null && !host.isEmpty() && port != -1) {
	            	proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port));
	            }else{
	            	proxy = Proxy.NO_PROXY;
	            }

	            if(isAuthenticationRequired) {
	            	PasswordAuthentication passwordAuthentication = new PasswordAuthentication(userId, password.toCharArray());
	            	if (passwordAuthentication != null) {
	            		Authenticator authenticator = new Authenticator() {
	            			@Override
	            			public PasswordAuthentication getPasswordAuthentication() {
	            				return passwordAuthentication;
	            			}
	            		};
	            		// The credentials now answer authentication challenges for every later
	            		// connection in this JVM, not only the probe below.
	            		Authenticator.setDefault(authenticator);
	            	}
	            }

	            // Probe an HTTPS connection through the configured proxy settings
	            URL url;
	            HttpsURLConnection urlConn = null;
	            try {
	        		url = new URL("https://www.company.example");
				} catch (MalformedURLException e1) {
					// A bad URL skips only this entry's probe, and the loop goes on with the next
					// entry.
					continue;
				}
		       try {
		    	   if (Proxy.NO_PROXY.equals(proxy)) {
		    		   urlConn = (HttpsURLConnection) url.openConnection();
		    		   // The 500 ms connect and read limits stop an unreachable host from stalling
		    		   // the caller for long.
		    		   urlConn.setConnectTimeout(500);
		    		   urlConn.setReadTimeout(500);
		    		   // Asking for the response message makes the connection and request actually
		    		   // happen.
		    		   urlConn.getResponseMessage();
		    	   } else {
		    		   urlConn = (HttpsURLConnection) url.openConnection(proxy);
		    		   urlConn.setConnectTimeout(500);
		    		   urlConn.setReadTimeout(500);
		    		   urlConn.getResponseMessage();
		    	   }
			} catch (IOException e) {
				// A failed probe still releases its connection below
			}
		    // urlConn is still null when openConnection threw, so there is nothing to release in
		    // that case.
		    if (urlConn != null) {
		    	urlConn.disconnect();
		    }
	        }
	    }

	}

}
