// Stand-in for the Android XML-RPC client library the app was built with, which no registry
// serves; it hands each call on to Apache XML-RPC 3.1.3 (structs come back as Map, arrays as
// Object[]).
package org.xmlrpc.android;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;

import java.net.MalformedURLException;
import java.net.URI;

/**
 * XML-RPC client for one server URI, which may be null until a call is made.
 */
public class XMLRPCClient {
	private final URI uri;

	public XMLRPCClient(URI uri) {
		this.uri = uri;
	}

	/**
	 * Calls the remote method; a missing or invalid URI and any XML-RPC failure become
	 * XMLRPCException.
	 */
	public Object callEx(String method, Object[] params) throws XMLRPCException {
		try {
			if (uri == null)
				throw new MalformedURLException("No server URI");
			XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
			config.setServerURL(uri.toURL());
			XmlRpcClient client = new XmlRpcClient();
			client.setConfig(config);
			return client.execute(method, params);
		} catch (XmlRpcException | MalformedURLException | IllegalArgumentException ex) {
			throw new XMLRPCException(ex);
		}
	}
}
