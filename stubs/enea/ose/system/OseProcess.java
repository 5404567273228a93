package enea.ose.system;

/* -----------------------------------------------------------------------
 *
 *  STAND-IN for an OSE process (OSE can't be had here).
 *  A mailbox in this JVM that signals are sent to, with their sender.
 *  It can be created under a name and hunted by that name, attached
 *  to, and killed: killing it removes its name and sends an
 *  AttachSignal to each process attached to it.
 *
 * -----------------------------------------------------------------------
 */

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class OseProcess {

	private static final Map names = new HashMap();

	private final String name;
	private final LinkedList mailbox = new LinkedList();
	private final List attachers = new ArrayList();
	private final List attachedTo = new ArrayList();
	private boolean alive = true;

	/**
	 * Mailbox entry: a signal's number, body and sender
	 */
	private static class Entry {
		int sigNo;
		byte[] body;
		OseProcess sender;
	}

	/**
	 * Creates a process, known by name unless name is null.
	 */
	public OseProcess(String name) {
		this.name = name;
		if (name != null) {
			synchronized (names) {
				names.put(name, this);
				names.notifyAll();
			}
		}
	}

	/**
	 * Returns the live process named name, or null; when wait is true, waits
	 * until there is one.
	 */
	public static OseProcess hunt(String name, boolean wait) {
		synchronized (names) {
			while (wait && !names.containsKey(name)) {
				try {
					names.wait();
				} catch (InterruptedException e) {
					return null;
				}
			}
			return (OseProcess) names.get(name);
		}
	}

	/**
	 * This process gets an AttachSignal when target dies, at once if it is
	 * dead already.
	 */
	public void attach(OseProcess target) {
		synchronized (target) {
			if (target.alive) {
				target.attachers.add(this);
				synchronized (this) {
					attachedTo.add(target);
				}
				return;
			}
		}
		send(new AttachSignal(), target);
	}

	public void send(Signal signal, OseProcess from) {
		Entry entry = new Entry();
		entry.sigNo = signal.sigNo;
		entry.body = signal.encode();
		entry.sender = from;
		synchronized (this) {
			if (alive) {
				mailbox.add(entry);
				notifyAll();
			}
		}
	}

	/**
	 * Returns the first signal in the mailbox whose number is one of the
	 * classes', as a new instance of that class. Waits up to timeoutMs,
	 * forever when timeoutMs is negative; null on timeout or when this
	 * process is killed.
	 */
	public synchronized InSignal receive(Class[] classes, long timeoutMs) {
		InSignal[] wanted = new InSignal[classes.length];
		for (int i = 0; i < classes.length; i++) {
			try {
				wanted[i] = (InSignal) classes[i].getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalArgumentException(classes[i] + " can't be received", e);
			}
		}
		long end = System.currentTimeMillis() + timeoutMs;
		while (alive) {
			for (int e = 0; e < mailbox.size(); e++) {
				Entry entry = (Entry) mailbox.get(e);
				for (int i = 0; i < wanted.length; i++) {
					if (wanted[i].sigNo == entry.sigNo) {
						mailbox.remove(e);
						wanted[i].decode(entry.body, entry.sender);
						return wanted[i];
					}
				}
			}
			long left = end - System.currentTimeMillis();
			if (timeoutMs >= 0 && left <= 0) {
				return null;
			}
			try {
				wait(timeoutMs < 0 ? 0 : left);
			} catch (InterruptedException ie) {
				return null;
			}
		}
		return null;
	}

	/**
	 * Removes the name, detaches from its targets and sends an AttachSignal
	 * to each process attached to this one, which forgets it.
	 */
	public void kill() {
		if (name != null) {
			synchronized (names) {
				if (names.get(name) == this) {
					names.remove(name);
				}
			}
		}
		Object[] attached;
		Object[] targets;
		synchronized (this) {
			alive = false;
			mailbox.clear();
			notifyAll();
			attached = attachers.toArray();
			attachers.clear();
			targets = attachedTo.toArray();
			attachedTo.clear();
		}
		for (int i = 0; i < targets.length; i++) {
			synchronized (targets[i]) {
				((OseProcess) targets[i]).attachers.remove(this);
			}
		}
		for (int i = 0; i < attached.length; i++) {
			synchronized (attached[i]) {
				((OseProcess) attached[i]).attachedTo.remove(this);
			}
			((OseProcess) attached[i]).send(new AttachSignal(), this);
		}
	}
}
