package se.elnolia.cello.nia.proxy;

import enea.ose.system.EmptySignal;

public class IpomNiajiTerminateServiceReq extends EmptySignal {

	public IpomNiajiTerminateServiceReq() {
		super(100680);
	}
}
