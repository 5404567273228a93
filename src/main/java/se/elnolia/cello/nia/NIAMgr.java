package se.elnolia.cello.nia;

/* -----------------------------------------------------------------------
 *
 *    INTERFACE NAME
 *    NIAMgr
 *
 *  DESCRIPTION
 *  An interface for the Network interface address change manager.
 *  Subscription of notification for change in node address
 *  and methods for accessing node address.
 *
 * -----------------------------------------------------------------------
 */

public interface NIAMgr {
	/**
	 * In NIAMgrImpl, registering the same listener twice means it is notified twice.
	 */
	void registerSubscriber(NIAListener listener);

	/**
	 * Both notify methods pass the event on to every registered listener.
	 */
	void notifyIpAddressChanged(String ipAddress, String interfaceName);

	void notifyIpAddressChanged(NIAAddressInfo[] addressInfo);

	NIAAddressInfo[] getNodeIpAddress();
}
