/*
 * Signal with no payload, identified only by its signal number.
 */
package se.elnolia.cello.nia.proxy;

import enea.ose.system.EmptySignal;

public class IpomNiajiGetNodeIpAddressesInfoReq extends EmptySignal {

    public IpomNiajiGetNodeIpAddressesInfoReq() {
        super(IpomNiajiSigNo.IPOM_NIAJI_GET_NODE_IPADDRESSES_INFO_REQ);
    }

}
