/*
 * Runs a NIA service with the addresses from the command line, subscribes to NIAMgr as a listener,
 * and prints the node addresses before and after setting each new IPv4 address. The main thread
 * and the callbacks share the notifications counter under the listener's monitor. Main sets an
 * address while holding that lock, then waits until the callbacks have counted one more
 * notification, so each change is seen before the next one is set.
 */
import ipom.NiajiService;

import se.elnolia.cello.nia.NIAAddressInfo;
import se.elnolia.cello.nia.NIAListener;
import se.elnolia.cello.nia.NIAMgr;
import se.elnolia.cello.nia.NIAMgrFactory;

/**
 * Starts the NIA service stand-in at PV 3 with the given addresses, prints
 * what NIAMgr gives and tells, and sets each NEW_IPV4 in turn.
 *
 * java -cp target/classes NiaExample IPV4 IF4 IPV6 IF6 [NEW_IPV4 ...]
 */
public class NiaExample implements NIAListener {

	private int notifications = 0;

	public synchronized void notifyIpAddressChanged(String nodeAddress, String nodeInterfaceName) {
		System.out.println("notified: " + nodeAddress + " on " + nodeInterfaceName);
		notifications++;
		notifyAll();
	}

	public synchronized void notifyIpAddressChanged(NIAAddressInfo[] addressInfo) {
		print("notified:", addressInfo);
		notifications++;
		notifyAll();
	}

	private static void print(String title, NIAAddressInfo[] addressInfo) {
		System.out.println(title);
		for (int i = 0; addressInfo != null && i < addressInfo.length; i++) {
			System.out.println("  " + (addressInfo[i].isIPv4Address() ? "IPv4 " : "IPv6 ")
					+ addressInfo[i].getNodeAddress() + " on " + addressInfo[i].getnodeInterfaceName()
					+ " valid=" + addressInfo[i].isValid() + " changed=" + addressInfo[i].isChanged());
		}
	}

	public static void main(String[] args) throws InterruptedException {
		NiajiService service = new NiajiService(3, args[0], args[1], args[2], args[3]);
		service.start();

		NIAMgr niaMgr = NIAMgrFactory.createNIAMgr();
		NiaExample listener = new NiaExample();
		niaMgr.registerSubscriber(listener);
		print("getNodeIpAddress():", niaMgr.getNodeIpAddress());

		for (int i = 4; i < args.length; i++) {
			synchronized (listener) {
				service.setAddresses(args[i], args[1], args[2], args[3]);
				// For i = 4 the first new address needs 1 notification; with six arguments the
				// loop waits for counts 1 and then 2.
				while (listener.notifications < i - 3) {
					listener.wait();
				}
			}
		}

		print("getNodeIpAddress():", niaMgr.getNodeIpAddress());
		service.stop();
	}
}
