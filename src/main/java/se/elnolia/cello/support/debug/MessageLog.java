package se.elnolia.cello.support.debug;

import java.util.logging.Level;
import java.util.logging.Logger;

/* -----------------------------------------------------------------------
 *
 *    CLASS NAME
 *    MessageLog
 *
 *  DESCRIPTION
 *  Logs trace, info and error messages through java.util.logging,
 *  under the name of the class that logs them.
 *
 * -----------------------------------------------------------------------
 */

public class MessageLog {

	public static void trace(int group, Class from, String message) {
		Logger.getLogger(from.getName()).fine("[" + group + "] " + message);
	}

	public static void info(Class from, String message) {
		Logger.getLogger(from.getName()).info(message);
	}

	public static void traceError(Class from, String message) {
		Logger.getLogger(from.getName()).log(Level.SEVERE, message);
	}
}
