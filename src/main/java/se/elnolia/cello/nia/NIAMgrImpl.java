/*
 * Fans address change notifications out to registered listeners and reads the current addresses
 * from the NIAProxy singleton. The constructor subscribes this manager to the proxy, and each
 * notify call forwards its arguments unchanged to every listener in registration order.
 */
package se.elnolia.cello.nia;

import java.util.ArrayList;
import java.util.List;

import se.elnolia.cello.nia.proxy.NIAProxy;

public class NIAMgrImpl implements NIAMgr {

    /**
     * Duplicates are kept, so a listener registered twice is notified twice per change.
     */
    private List niaListeners = new ArrayList();

    private NIAProxy niaProxy = null;

    protected NIAMgrImpl() {
        niaProxy = NIAProxy.instance();
        niaProxy.subscribe(this);
    }

    public void registerSubscriber(NIAListener listener) {
        niaListeners.add(listener);
    }

    public void notifyIpAddressChanged(String nodeAddress, String nodeInterfaceName) {
        for (int i = 0; i < niaListeners.size(); i++) {
            ((NIAListener) niaListeners.get(i)).notifyIpAddressChanged(nodeAddress,
                    nodeInterfaceName);
        }
    }

    public void notifyIpAddressChanged(NIAAddressInfo[] addressInfo) {
        for (int i = 0; i < niaListeners.size(); i++) {
            ((NIAListener) niaListeners.get(i)).notifyIpAddressChanged(addressInfo);
        }
    }

    public NIAAddressInfo[] getNodeIpAddress() {
        return niaProxy.getNIAAddressInfo();
    }

}
