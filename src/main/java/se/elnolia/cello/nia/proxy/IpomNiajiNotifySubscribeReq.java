/*
 * Signal with no payload, identified solely by its signal number.
 */
package se.elnolia.cello.nia.proxy;

import enea.ose.system.EmptySignal;

public class IpomNiajiNotifySubscribeReq extends EmptySignal {

    public IpomNiajiNotifySubscribeReq() {
        super(IpomNiajiSigNo.IPOM_NIAJI_NOTIFY_SUBSCRIBE_REQ);
    }
}
