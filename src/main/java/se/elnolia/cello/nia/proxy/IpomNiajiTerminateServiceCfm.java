package se.elnolia.cello.nia.proxy;

import enea.ose.system.EmptySignal;

public class IpomNiajiTerminateServiceCfm extends EmptySignal {

	public IpomNiajiTerminateServiceCfm() {
		super(100681);
	}
}
