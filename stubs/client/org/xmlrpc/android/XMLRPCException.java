// Stand-in for the Android XML-RPC client library the app was built with, which no registry serves.
package org.xmlrpc.android;

/**
 * Failure of an XML-RPC call made through XMLRPCClient.
 */
public class XMLRPCException extends Exception {
	public XMLRPCException(Throwable cause) {
		super(cause);
	}
}
