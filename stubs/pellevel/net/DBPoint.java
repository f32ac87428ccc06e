/*
 * Stand-in for the client of the real-time point database server, which cannot be had here:
 * one point of the database, whose field values OPNetwork's points file holds.
 */
package pellevel.net;

import java.io.IOException;

public class DBPoint {
	private final String globalName;

	DBPoint(String globalName) {
		this.globalName = globalName;
	}

	/** @return the current value of a float field such as AV */
	public float getValueFloat(String field) throws OPException {
		return Float.parseFloat(value(field));
	}

	/** @return the current value of an int field such as ID or DS */
	public int getValueInt(String field) throws OPException {
		return Integer.parseInt(value(field));
	}

	private String value(String field) throws OPException {
		String value;
		try {
			value = OPNetwork.points().getProperty(globalName + "." + field);
		} catch (IOException e) {
			throw new OPException(e.getMessage());
		}
		if (value == null)
			throw new OPException("point " + globalName + " has no value for " + field);
		return value.trim();
	}

	public String toString() {
		return globalName;
	}
}
