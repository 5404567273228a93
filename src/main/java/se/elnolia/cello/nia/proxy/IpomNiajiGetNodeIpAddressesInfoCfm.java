/*
 * Signal received with the current IPv4 and IPv6 address state. For each family, initReceive reads
 * a 32-bit validity flag, then the address string and the interface name. Unlike the change
 * report, this payload has no changed flags, so its layout is shorter.
 */
package se.elnolia.cello.nia.proxy;

import enea.ose.io.SignalInputStream;
import enea.ose.system.UnlinkedSignal;

import java.io.IOException;

public class IpomNiajiGetNodeIpAddressesInfoCfm extends UnlinkedSignal {

	private int addrIsValidIPv4 = 0;
	private String nodeAddressIPv4 = "";
	private String nodeInterfaceNameIPv4 = "";

	private int addrIsValidIPv6 = 0;
	private String nodeAddressIPv6 = "";
    private String nodeInterfaceNameIPv6 = "";

    protected void initReceive() {
		SignalInputStream signalInputStream = getSignalInputStream();
        // An IOException is dropped, leaving unread fields at 0 or an empty string.
        try {
            addrIsValidIPv4 = (int)signalInputStream.readU32();
            // The fixed lengths, 16 and 48 for the addresses and 8 for the IPv4 name, must match
            // the sender's layout. The final IPv6 name has no fixed length and ends the payload.
            nodeAddressIPv4 = signalInputStream.readString(16);
            nodeInterfaceNameIPv4 = signalInputStream.readString(8);
            addrIsValidIPv6 = (int)signalInputStream.readU32();
            nodeAddressIPv6 = signalInputStream.readString(48);
            nodeInterfaceNameIPv6 = signalInputStream.readString();
        } catch (IOException e) {
        }
    }

    protected void initSend() {
    }

    public IpomNiajiGetNodeIpAddressesInfoCfm() {
        super(IpomNiajiSigNo.IPOM_NIAJI_GET_NODE_IPADDRESSES_INFO_CFM);
    }

    protected int getAddrIsValidIPv4() {
        return this.addrIsValidIPv4;
    }

    protected String getNodeAddressIPv4() {
        return this.nodeAddressIPv4;
    }

    protected String getNodeInterfaceNameIPv4() {
        return this.nodeInterfaceNameIPv4;
    }

    protected int getAddrIsValidIPv6() {
        return this.addrIsValidIPv6;
    }

    protected String getNodeAddressIPv6() {
        return this.nodeAddressIPv6;
    }

    protected String getNodeInterfaceNameIPv6() {
        return this.nodeInterfaceNameIPv6;
    }

}
