package se.elnolia.cello.nia.proxy;

import enea.ose.system.EmptySignal;

public class IpomNiajiNotifySubscribeReq extends EmptySignal {

    public IpomNiajiNotifySubscribeReq() {
        super(100678);
    }
}
