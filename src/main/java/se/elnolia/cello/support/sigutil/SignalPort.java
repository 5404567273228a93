package se.elnolia.cello.support.sigutil;

import enea.ose.system.InSignal;
import enea.ose.system.OseProcess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/* -----------------------------------------------------------------------
 *
 *    CLASS NAME
 *    SignalPort
 *
 *  DESCRIPTION
 *  An OSE process of its own with a daemon thread that receives each
 *  signal sent to it and hands it, decoded as the class that observers
 *  registered, to each observer of that class.
 *
 * -----------------------------------------------------------------------
 */

public class SignalPort implements Runnable {

	/**
	 * How long a receive waits before it takes in newly registered classes
	 */
	private static final int RECEIVE_TIMEOUT = 1000;

	private final OseProcess process = new OseProcess(null);

	/**
	 * Signal class -> list of its observers
	 */
	private final Map observers = new HashMap();

	SignalPort() {
		Thread thread = new Thread(this, "SignalPort");
		thread.setDaemon(true);
		thread.start();
	}

	public synchronized void addSignalObserver(SignalObserver observer, Class signalClass) {
		List list = (List) observers.get(signalClass);
		if (list == null) {
			list = new ArrayList();
			observers.put(signalClass, list);
		}
		list.add(observer);
	}

	public OseProcess getOseProcess() {
		return process;
	}

	public void run() {
		while (true) {
			Class[] classes;
			synchronized (this) {
				classes = (Class[]) observers.keySet().toArray(new Class[0]);
			}
			InSignal signal = process.receive(classes, RECEIVE_TIMEOUT);
			if (signal != null) {
				Object[] list;
				synchronized (this) {
					list = ((List) observers.get(signal.getClass())).toArray();
				}
				for (int i = 0; i < list.length; i++) {
					((SignalObserver) list[i]).signalReceived(signal);
				}
			}
		}
	}
}
