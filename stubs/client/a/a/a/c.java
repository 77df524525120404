// Stand-in for the XML-RPC client library the app was built with, under its shortened names; it
// hands each call on to Apache XML-RPC 3.1.3 (structs come back as Map, arrays as Object[]).
package a.a.a;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;

import java.net.MalformedURLException;
import java.net.URI;

/**
 * XML-RPC client for one server URI, which may be null until a call is made.
 */
public class c {
	private final URI uri;

	public c(URI uri) {
		this.uri = uri;
	}

	/**
	 * Calls the remote method; a missing or invalid URI and any XML-RPC failure become e.
	 */
	public Object a(String method, Object[] params) throws e {
		try {
			if (uri == null)
				throw new MalformedURLException("No server URI");
			XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
			config.setServerURL(uri.toURL());
			XmlRpcClient client = new XmlRpcClient();
			client.setConfig(config);
			return client.execute(method, params);
		} catch (XmlRpcException | MalformedURLException | IllegalArgumentException ex) {
			throw new e(ex);
		}
	}
}
