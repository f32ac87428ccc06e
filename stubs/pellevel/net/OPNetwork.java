/*
 * Stand-in for the client of the real-time point database server, which cannot be had here.
 * The points are read from a plain properties file, one GLOBALNAME.FIELD=value a line, whose path
 * the system property pellevel.net.points gives (by default stubs/points.properties). The file is
 * read again on every request, so a changed value shows as it would from the live database.
 */
package pellevel.net;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class OPNetwork {

	/**
	 * @param globalName the point's name, such as W3.NODE.AI01
	 * @return the point, or null when the database has no such point
	 */
	public static DBPoint getPointByGlobalName(String globalName) {
		Properties points;
		try {
			points = points();
		} catch (IOException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
		for (Object key : points.keySet()) {
			if (((String) key).startsWith(globalName + "."))
				return new DBPoint(globalName);
		}
		return null;
	}

	/** The current content of the points file. */
	static Properties points() throws IOException {
		Properties points = new Properties();
		try (InputStream in = new FileInputStream(System.getProperty("pellevel.net.points", "stubs/points.properties"))) {
			points.load(in);
		}
		return points;
	}
}
