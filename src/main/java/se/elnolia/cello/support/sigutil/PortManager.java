package se.elnolia.cello.support.sigutil;

/* -----------------------------------------------------------------------
 *
 *    CLASS NAME
 *    PortManager
 *
 *  DESCRIPTION
 *  Holds the one signal port of this JVM.
 *
 * -----------------------------------------------------------------------
 */

public class PortManager {

	private static SignalPort instance = null;

	private PortManager() {}

	public static synchronized SignalPort instance() {
		if (instance == null) {
			instance = new SignalPort();
		}

		return instance;
	}
}
