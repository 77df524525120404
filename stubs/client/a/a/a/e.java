// Stand-in for the XML-RPC client library the app was built with, under its shortened names.
package a.a.a;

/**
 * Failure of an XML-RPC call made through c.
 */
public class e extends Exception {
	public e(Throwable cause) {
		super(cause);
	}
}
