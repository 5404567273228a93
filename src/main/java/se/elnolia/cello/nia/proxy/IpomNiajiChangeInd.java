/*
 * Signal received with one address change, given as a 32-bit number and then an interface name
 * string, read in that order by initReceive.
 */
package se.elnolia.cello.nia.proxy;

import enea.ose.io.SignalInputStream;
import enea.ose.system.UnlinkedSignal;

import java.io.IOException;

import se.elnolia.cello.support.debug.MessageLog;

public class IpomNiajiChangeInd extends UnlinkedSignal {

	private int nodeIpAddress = 0;
	private String nodeInterfaceName = "";

	protected void initReceive() {
		SignalInputStream signalInputStream = getSignalInputStream();
		try {
			nodeIpAddress = (int) signalInputStream.readU32();
			nodeInterfaceName = signalInputStream.readString();
		} catch (IOException e) {
			// After a read failure, the exception is logged and any field not yet read keeps its
			// default of 0 or an empty string.
			MessageLog.info(getClass(), "IOException : " + e);
		}
	}

	protected void initSend() {
	}

	public IpomNiajiChangeInd() {
		super(IpomNiajiSigNo.IPOM_NIAJI_CHANGE_IND);
	}

	protected int getNodeIpAddress() {
		return this.nodeIpAddress;
	}

	protected String getNodeInterfaceName() {
		return this.nodeInterfaceName;
	}

}
