/*
 * Signal with no payload, identified solely by its signal number.
 */
package se.elnolia.cello.nia.proxy;

import enea.ose.system.EmptySignal;

public class IpomNiajiTerminateServiceReq extends EmptySignal {

	public IpomNiajiTerminateServiceReq() {
		super(IpomNiajiSigNo.IPOM_NIAJI_TERMINATE_SERVICE_REQ);
	}
}
