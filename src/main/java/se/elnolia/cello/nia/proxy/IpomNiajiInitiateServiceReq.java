/*
 * Signal sent with three wanted values. The constructor stores them, and initSend writes them as
 * three 32-bit words in first, second, third order.
 */
package se.elnolia.cello.nia.proxy;

import enea.ose.io.SignalOutputStream;
import enea.ose.system.UnlinkedSignal;

import java.io.IOException;

import se.elnolia.cello.support.debug.MessageLog;

public class IpomNiajiInitiateServiceReq extends UnlinkedSignal {
	private int pvFirstWanted;
	private int pvSecondWanted;
	private int pvThirdWanted;

	protected void initReceive() {
	}

	public IpomNiajiInitiateServiceReq(int PVFirstWanted, int PVSecondWanted,
			int PVThirdWanted) {
		super(IpomNiajiSigNo.IPOM_NIAJI_INITATE_SERVICE_REQ);
		pvFirstWanted = PVFirstWanted;
		pvSecondWanted = PVSecondWanted;
		pvThirdWanted = PVThirdWanted;
	}

	protected void initSend() {
		SignalOutputStream signalOutputStream = getSignalOutputStream();
		// A write failure is logged, not rethrown, so the signal may carry a partial payload.
		try {
			signalOutputStream.writeU32(pvFirstWanted);
			signalOutputStream.writeU32(pvSecondWanted);
			signalOutputStream.writeU32(pvThirdWanted);
			signalOutputStream.flush();
		} catch (IOException e) {
			MessageLog.info(getClass(), "IOException : " + e);
		}
	}

}
