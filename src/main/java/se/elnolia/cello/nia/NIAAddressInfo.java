/*
 * Carries one node address report: the address text, the interface name, and flags for IP family,
 * validity and whether the address changed. The constructor sets all five and each getter returns
 * its field as stored.
 */
package se.elnolia.cello.nia;

/* -----------------------------------------------------------------------
 *
 *    CLASS NAME
 *    NIAAddressInfo
 *
 *  DESCRIPTION
 *  A class containing address related information.
 *
*  -----------------------------------------------------------------------
*/

public class NIAAddressInfo {

	boolean isIPv4Address = false;
	boolean isValid = false;
	boolean isChanged = false;
	String nodeAddress = "";
	String nodeInterfaceName = "";

	/**
	 * The parameter order is isIPv4, changed, valid, so changed comes before valid, unlike the
	 * field order; swapping those two arguments silently swaps the flags.
	 */
	public NIAAddressInfo(boolean isIPv4, boolean changed, boolean valid, String address, String interfaceName) {
		isIPv4Address = isIPv4;
		isValid = valid;
		isChanged = changed;
		nodeAddress = address;
		nodeInterfaceName = interfaceName;
	}

	public boolean isIPv4Address() {
		return isIPv4Address;
	}

	public boolean isChanged() {
		return isChanged;
	}

	public boolean isValid() {
		return isValid;
	}

	public String getNodeAddress() {
		return nodeAddress;
	}

	public String getnodeInterfaceName() {
		return nodeInterfaceName;
	}
}
