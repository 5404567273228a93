package se.elnolia.cello.support.sigutil;

import enea.ose.system.AttachSignal;
import enea.ose.system.OseProcess;

/* -----------------------------------------------------------------------
 *
 *    CLASS NAME
 *    OseNameServer
 *
 *  DESCRIPTION
 *  Finds OSE processes by name, and tells subscription observers each
 *  time a process of a name comes (hunt) and goes (attach).
 *
 * -----------------------------------------------------------------------
 */

public class OseNameServer {

	private OseNameServer() {}

	/**
	 * @return the process registered under name now, or null
	 */
	public static OseProcess lookup(String name) {
		return OseProcess.hunt(name, false);
	}

	/**
	 * Calls serviceAdded at once, in the caller's thread, if a process of
	 * that name exists; then, from a daemon thread, serviceRemoved when it
	 * dies and serviceAdded when a process of that name comes again.
	 */
	public static void addSubscriptionObserver(final String name,
			final SubscriptionObserver observer) {
		final OseProcess found = lookup(name);
		if (found != null) {
			observer.serviceAdded(name);
		}

		Thread thread = new Thread("OseNameServer " + name) {
			public void run() {
				OseProcess watcher = new OseProcess(null);
				Class[] attachSignal = new Class[] { AttachSignal.class };
				OseProcess service = found;
				while (true) {
					if (service == null) {
						service = OseProcess.hunt(name, true);
						observer.serviceAdded(name);
					}
					watcher.attach(service);
					watcher.receive(attachSignal, -1);
					observer.serviceRemoved(name);
					service = null;
				}
			}
		};
		thread.setDaemon(true);
		thread.start();
	}
}
