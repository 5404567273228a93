package se.elnolia.cello.support.sigutil;

import enea.ose.system.AttachSignal;
import enea.ose.system.OseProcess;
import enea.ose.system.Signal;

/* -----------------------------------------------------------------------
 *
 *    CLASS NAME
 *    SignalHelper
 *
 *  DESCRIPTION
 *  Sends signals, and waits for replies from a temporary process.
 *
 * -----------------------------------------------------------------------
 */

public class SignalHelper {

	private SignalHelper() {}

	/**
	 * Sends signal to to from a temporary process attached to it, and
	 * removes that process again.
	 *
	 * @return the first reply of replyClass, the AttachSignal if to dies
	 *         first, or null on timeout or when to is null
	 */
	public static Signal sendAndReceiveAttachedClean(OseProcess to,
			Signal signal, Class replyClass, int timeoutMs) {
		if (to == null) {
			return null;
		}
		OseProcess from = new OseProcess(null);
		try {
			from.attach(to);
			to.send(signal, from);
			return from.receive(new Class[] { replyClass, AttachSignal.class },
					timeoutMs);
		} finally {
			from.kill();
		}
	}

	public static void sendWithSender(OseProcess to, OseProcess from, Signal signal) {
		to.send(signal, from);
	}
}
