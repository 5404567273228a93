/*
 * Runs NIAMgr against a NiajiService process in this JVM and checks address queries, change
 * notifications at protocol versions 3 and 1, and recovery when the service stops and restarts.
 * The test class is itself the listener: both callbacks push what they get onto a blocking queue.
 * Tests poll that queue with a 5 s limit, so a missing notification comes back as null instead of
 * hanging the test.
 */
package se.elnolia.cello.nia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ipom.NiajiService;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

/**
 * The NIA jobs through NIAMgrFactory and the NIA service stand-in. NIAProxy
 * is one per JVM: each test starts its own service and polls until the
 * proxy has negotiated with it.
 */
public class NIAMgrTest implements NIAListener {

	private NiajiService service = null;

	/**
	 * Holds String[] {address, interface} from the single-address callback or NIAAddressInfo[]
	 * from the array callback; each test casts to the kind it expects.
	 */
	private final BlockingQueue notifications = new LinkedBlockingQueue();

	public void notifyIpAddressChanged(String nodeAddress, String nodeInterfaceName) {
		notifications.add(new String[] { nodeAddress, nodeInterfaceName });
	}

	public void notifyIpAddressChanged(NIAAddressInfo[] addressInfo) {
		notifications.add(addressInfo);
	}

	/**
	 * The service is started before the manager is created; an empty ipv6 makes the service report
	 * that address as not valid.
	 */
	private NIAMgr start(int highestPV, String ipv4, String ipv6) {
		service = new NiajiService(highestPV, ipv4, "eth0", ipv6, "eth1");
		service.start();
		return NIAMgrFactory.createNIAMgr();
	}

	/**
	 * Polls up to 40 s: longer than the proxy's retries against a refusing
	 * service, which another test may leave running.
	 */
	private static NIAAddressInfo[] await(NIAMgr niaMgr) throws InterruptedException {
		NIAAddressInfo[] info = niaMgr.getNodeIpAddress();
		// 400 polls 100 ms apart; gives back null, not an exception, if the addresses never
		// arrive.
		for (int i = 0; info == null && i < 400; i++) {
			Thread.sleep(100);
			info = niaMgr.getNodeIpAddress();
		}
		return info;
	}

	@After
	public void stop() {
		// Killing the process drops its registered name, so the next service can register under it
		// again.
		service.stop();
	}

	@Test
	public void getsTheNodesAddresses() throws InterruptedException {
		NIAAddressInfo[] info = await(start(3, "192.0.2.1", ""));

		assertTrue(info[0].isIPv4Address());
		assertTrue(info[0].isValid());
		assertEquals("192.0.2.1", info[0].getNodeAddress());
		assertEquals("eth0", info[0].getnodeInterfaceName());
		assertFalse(info[1].isIPv4Address());
		assertFalse(info[1].isValid());
		assertEquals("eth1", info[1].getnodeInterfaceName());
	}

	@Test
	public void notifiesChangesAtPV3AndPV1() throws InterruptedException {
		NIAMgr niaMgr = start(3, "192.0.2.1", "2001:db8::1");
		niaMgr.registerSubscriber(this);
		await(niaMgr);
		// Only the IPv4 address differs, so at PV 3 the indication marks entry 0 as changed and
		// entry 1 as unchanged.
		service.setAddresses("192.0.2.2", "eth0", "2001:db8::1", "eth1");

		NIAAddressInfo[] info = (NIAAddressInfo[]) notifications.poll(5, TimeUnit.SECONDS);
		assertEquals("192.0.2.2", info[0].getNodeAddress());
		assertTrue(info[0].isChanged());
		assertEquals("2001:db8::1", info[1].getNodeAddress());
		assertFalse(info[1].isChanged());

		service.stop();
		// This service agrees to at most PV 1, so changes arrive as ChangeInd, IPv4 only, through
		// the two-string callback.
		await(start(1, "192.0.2.1", ""));
		service.setAddresses("198.51.100.200", "eth2", "", "eth1");

		assertArrayEquals(new String[] { "198.51.100.200", "eth2" },
				(String[]) notifications.poll(5, TimeUnit.SECONDS));
	}

	@Test
	public void followsTheServiceComingAndGoing() throws InterruptedException {
		NIAMgr niaMgr = start(3, "192.0.2.1", "");
		niaMgr.registerSubscriber(this);
		await(niaMgr);
		service.stop();
		assertNull(niaMgr.getNodeIpAddress());

		assertEquals("192.0.2.3", await(start(3, "192.0.2.3", ""))[0].getNodeAddress());
		service.setAddresses("192.0.2.4", "eth0", "", "eth1");
		assertEquals("192.0.2.4", ((NIAAddressInfo[]) notifications.poll(5,
				TimeUnit.SECONDS))[0].getNodeAddress());

		// No wanted PV supported: refused, and after the proxy's retries still null
		service.stop();
		// With highestPV 0, no wanted PV falls within 1..highestPV, so the service answers with
		// the invalid-PV result.
		start(0, "192.0.2.5", "");
		Thread.sleep(1000);
		assertNull(niaMgr.getNodeIpAddress());
	}
}
