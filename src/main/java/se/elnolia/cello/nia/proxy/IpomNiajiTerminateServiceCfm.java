/*
 * Signal with no payload; receiving it conveys nothing beyond its signal number.
 */
package se.elnolia.cello.nia.proxy;

import enea.ose.system.EmptySignal;

public class IpomNiajiTerminateServiceCfm extends EmptySignal {

	public IpomNiajiTerminateServiceCfm() {
		super(IpomNiajiSigNo.IPOM_NIAJI_TERMINATE_SERVICE_CFM);
	}
}
