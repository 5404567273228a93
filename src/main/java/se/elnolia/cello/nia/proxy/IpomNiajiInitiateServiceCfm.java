/*
 * Signal received with two 32-bit values, preferredPV and then result, read in that order by
 * initReceive.
 */
package se.elnolia.cello.nia.proxy;

import enea.ose.io.SignalInputStream;
import enea.ose.system.UnlinkedSignal;

import java.io.IOException;

import se.elnolia.cello.support.debug.MessageLog;

public class IpomNiajiInitiateServiceCfm extends UnlinkedSignal {

	private int preferredPV = 0;
	private int result = 0;

	protected void initReceive() {
		SignalInputStream signalInputStream = getSignalInputStream();
		try {
			// Each unsigned value is cast to int, so a value above Integer.MAX_VALUE would turn
			// negative.
			preferredPV = (int) signalInputStream.readU32();
			result = (int) signalInputStream.readU32();
		} catch (IOException e) {
			// After a read failure, the exception is logged and any unread field stays 0.
			MessageLog.info(getClass(), "IOException : " + e);
		}
	}

	protected void initSend() {
	}

	public IpomNiajiInitiateServiceCfm() {
		super(IpomNiajiSigNo.IPOM_NIAJI_INITIATE_SERVICE_CFM);
	}

	/**
	 * @return the preferredPV
	 */
	protected int getPreferredPV() {
		return preferredPV;
	}

	/**
	 * @return the result
	 */
	protected int getResult() {
		return result;
	}

}
