package se.elnolia.cello.nia.proxy;

import enea.ose.system.EmptySignal;

public class IpomNiajiGetNodeIpAddressesInfoReq extends EmptySignal {

    public IpomNiajiGetNodeIpAddressesInfoReq() {
        super(100683);
    }

}
