package enea.ose.system;

/* -----------------------------------------------------------------------
 *
 *  STAND-IN for OSE's signal (OSE can't be had here).
 *  A signal number, its sender, and a body that crosses as bytes:
 *  sending calls initSend(), receiving calls initReceive().
 *
 * -----------------------------------------------------------------------
 */

import enea.ose.io.SignalInputStream;
import enea.ose.io.SignalOutputStream;

public class Signal {

	final int sigNo;
	private OseProcess sender = null;
	private SignalInputStream signalInputStream = null;
	private SignalOutputStream signalOutputStream = null;

	protected Signal(int sigNo) {
		this.sigNo = sigNo;
	}

	protected void initReceive() {
	}

	protected void initSend() {
	}

	protected SignalInputStream getSignalInputStream() {
		return signalInputStream;
	}

	protected SignalOutputStream getSignalOutputStream() {
		return signalOutputStream;
	}

	public OseProcess getSender() {
		return sender;
	}

	byte[] encode() {
		signalOutputStream = new SignalOutputStream();
		initSend();
		return signalOutputStream.toByteArray();
	}

	void decode(byte[] body, OseProcess from) {
		sender = from;
		signalInputStream = new SignalInputStream(body);
		initReceive();
	}
}
