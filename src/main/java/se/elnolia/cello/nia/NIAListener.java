/*
 * Callback contract for address change notifications, in single-address or array form.
 */
package se.elnolia.cello.nia;

public interface NIAListener {

	void notifyIpAddressChanged(String nodeAddress, String nodeInterfaceName);

	void notifyIpAddressChanged(NIAAddressInfo[] addressInfo);
}
