/*
 * Stand-in for the client of the real-time point database server, which cannot be had here:
 * the error that the client raises when a point's value cannot be read.
 */
package pellevel.net;

public class OPException extends Exception {
	private static final long serialVersionUID = 1L;

	public OPException(String s) {
		super(s);
	}
}
