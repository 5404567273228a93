/*
 * Callback for each received signal of a class it registered for.
 */
package se.elnolia.cello.support.sigutil;

import enea.ose.system.InSignal;

public interface SignalObserver {

	void signalReceived(InSignal signal);
}
