/*
 * Holds one process-wide NIAMgr, built lazily as NIAMgrImpl on first request; setInstance replaces
 * it, and both methods synchronize on the class.
 */
package se.elnolia.cello.nia;

public class NIAMgrFactory {

    private static NIAMgr instance = null;
    
    private NIAMgrFactory() {}

    public static synchronized NIAMgr createNIAMgr() {
        if (instance == null) {
            instance = new NIAMgrImpl();
        }

        return instance;
    }

    public static synchronized void setInstance(NIAMgr niaMgr) {
        instance = niaMgr;
    }
}
