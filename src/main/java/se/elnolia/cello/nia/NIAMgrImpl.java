package se.elnolia.cello.nia;

import java.util.ArrayList;
import java.util.List;

import se.elnolia.cello.nia.proxy.NIAProxy;

public class NIAMgrImpl implements NIAMgr {

    private List niaListeners = new ArrayList();

    private NIAProxy niaProxy = null;

    protected NIAMgrImpl() {
        niaProxy = NIAProxy.instance();
        niaProxy.subscribe(this);
    }

    public void registerSubscriber(NIAListener accessorSubscriber) {
        niaListeners.add(accessorSubscriber);
    }

    public void notifyIpAddressChanged(String niajichange, String nodeAddress) {
        for (int i = 0; i < niaListeners.size(); i++) {
            ((NIAListener) niaListeners.get(i)).notifyIpAddressChanged(niajichange,
                    nodeAddress);
        }
    }

    public void notifyIpAddressChanged(NIAAddressInfo[] niajichange) {
        for (int i = 0; i < niaListeners.size(); i++) {
            ((NIAListener) niaListeners.get(i)).notifyIpAddressChanged(niajichange);
        }
    }

    public NIAAddressInfo[] getNodeIpAddress() {
        return niaProxy.getNIAAddressInfo();
    }

}
