package se.elnolia.cello.nia.proxy;

import enea.ose.system.AttachSignal;
import enea.ose.system.InSignal;
import enea.ose.system.OseProcess;
import enea.ose.system.Signal;

import se.elnolia.cello.nia.NIAAddressInfo;
import se.elnolia.cello.nia.NIAMgr;
import se.elnolia.cello.support.debug.MessageLog;
import se.elnolia.cello.support.sigutil.OseNameServer;
import se.elnolia.cello.support.sigutil.PortManager;
import se.elnolia.cello.support.sigutil.SignalHelper;
import se.elnolia.cello.support.sigutil.SignalObserver;
import se.elnolia.cello.support.sigutil.SignalPort;
import se.elnolia.cello.support.sigutil.SubscriptionObserver;

/**
 * Simple proxy class is used to wrapped IP address change notifications and
 * request received from NIA service so it can handle by the NIAMgr. Also should
 * be able to reaqnegotiate the signal protocol when NIA server restarted
 */
public class NIAProxy implements SubscriptionObserver, SignalObserver {

	/**
	 * Singleton implementation
	 */
	private static NIAProxy instance = null;

	/**
	 * Signalport used to receive and send Node IP Address (NIA) signals
	 */
	private SignalPort signalPort;

	/**
	 * Reference to NIAMgr where all subscribed observers are stored
	 */
	private NIAMgr myNIAMgr = null;

	/**
	 * OseProcess id used when accessing the NIA service
	 */
	private static OseProcess op = null;

	/**
	 * Initiated varible indicate the negotiation status between the NIAProxy
	 * and NIA servicer.
	 */
	private static boolean initiated = false;

	/**
	 * Maxinum number of retries for a failed negotiation
	 */
	private static final int MAX_NO_OF_RETRIES = 5;

	/**
	 * Service name used by the NIA service
	 */
	private static final String SERVICE_NAME = "IPOM_NIAJI_SERVICE_NAME";

	/**
	 * SigIDs for all signal structs used by the NIAProxy
	 */
	private static final Class NIA_CHANGE_IND = IpomNiajiChangeInd.class;
	private static final Class NIA_CHANGE2_IND = IpomNiajiChange2Ind.class;

	private final static int PV_FIRST = 3;
	private final static int PV_SECOND = 2;
	private final static int PV_THIRD = 1;

	/**
	 * Return codes
	 */
	private final static int IPOM_NIAJI_OK = 0;
	private final static int IPOM_NIAJI_INVALID_PV = 1;

	/**
	 * Trace group for the NIA proxy
	 */
	private final static int TRACEGROUP = 5;

	/**
	 * Timeout is set to 15 seconds
	 */
	private static final int RECEIVE_TIMEOUT = 15000;

	/**
	   * Service added, invokes renegotiation with the newly added NIA server
	   * Service name equals IPOM_NIAJI_SERVICE_NAME
	   *
	   * @param serviceName
	   */
	public synchronized void serviceAdded(final String serviceName) {
		MessageLog.trace(TRACEGROUP, getClass(), "serviceAdded: "
				+ SERVICE_NAME);

		// The terminate request goes to the stored op, so it is sent only when that process is
		// still the one registered under SERVICE_NAME.
		if (op != null && op.equals(OseNameServer.lookup(SERVICE_NAME))) {
			/*
			 * If the same op we terminate the old op before reestablishing
			 * connection with NIAService using the same op
			 */
			sendIpomNiajiTerminateServiceReq();
		}

		initiated = init();
		if (initiated) {
			MessageLog.trace(TRACEGROUP, getClass(),
					"init() called successfully.");
		} else {
			MessageLog.trace(TRACEGROUP, getClass(),
					"init() returned false, retrying.");

			// retryNegotiation calls init once at once and then up to five more times, 5 s apart.
			// With the call above that is at most seven attempts, each of which may wait up to
			// RECEIVE_TIMEOUT.
			initiated = retryNegotiation();
			if(!initiated) {
				MessageLog.traceError(getClass(), "Failed to intiate NIA service, " +
						"Node IP Address indications will not be received. " +
						"ORB will not be restarted if Node IP Address changes.");
			}

		}
	}

	/**
	 * Service removed, the NIA server is removed, the op to this
	 * service is set to null, and initiated is set to false.
	 * Service name equals IPOM_NIAJI_SERVICE_NAME
	 *
	 * @param serviceName
	 */
	public synchronized void serviceRemoved(String serviceName) {
		MessageLog
				.trace(TRACEGROUP, getClass(), "serviceRemoved: " + SERVICE_NAME);

		// op and initiated are kept when the name server still returns the stored process.
		if (op == null || !op.equals(OseNameServer.lookup(SERVICE_NAME))) {
			op = null;
			initiated = false;
		}
	}

	/**
	 * Signal received, determine what type of signal received and what to do.
	 * Signaltypes are: IpomNiajiChangeInd and IpomNiajiChange2Ind The message
	 * is forwarded to the NIA manager which handles the send to listeners.
	 * 
	 * @param _signal
	 */
	public void signalReceived(InSignal _signal) {
		MessageLog.trace(TRACEGROUP, getClass(), "signalReceived: "
				+ _signal.getClass());

		if (_signal.getClass().equals(NIA_CHANGE_IND)) {
			/*
			 * NIA sent a due change IP address indication. First we convert the
			 * inte targated IP address to string then we forwards the message
			 * to the NIA manager.
			 */
			int nodeIpAddress = ((IpomNiajiChangeInd) _signal)
					.getNodeIpAddress();
			String nodeInterfaceName = ((IpomNiajiChangeInd) _signal)
					.getNodeInterfaceName();

			// Indications can arrive before subscribe has set a manager. They are then only logged
			// and dropped.
			if (myNIAMgr != null) {
				// This older indication carries only one IPv4 address, as an int.
				myNIAMgr.notifyIpAddressChanged(ipAddrInt2String(nodeIpAddress),
						nodeInterfaceName);
			} else {
				MessageLog.info(getClass(), "Failed to notify NIAMgr "
						+ "about IP address change notifications, "
						+ "no subscription has been made.");
			}
		} else if (_signal.getClass().equals(NIA_CHANGE2_IND)) {
			if (myNIAMgr != null) {
				boolean addrChangedIPv4 = false;
				boolean addrValidIPv4 = false;
				boolean addrChangedIPv6 = false;
				boolean addrValidIPv6 = false;

				// Index 0 is always IPv4 (first argument true) and index 1 is always IPv6.
				NIAAddressInfo[] info = new NIAAddressInfo[2];

				// The flags arrive as ints, and any value above 0 counts as true.
				addrChangedIPv4 = ((IpomNiajiChange2Ind) _signal)
						.getAddrIsChangedIPv4() > 0;
				addrValidIPv4 = ((IpomNiajiChange2Ind) _signal)
						.getAddrIsValidIPv4() > 0;
				addrChangedIPv6 = ((IpomNiajiChange2Ind) _signal)
						.getAddrIsChangedIPv6() > 0;
				addrValidIPv6 = ((IpomNiajiChange2Ind) _signal)
						.getAddrIsValidIPv6() > 0;

				info[0] = new NIAAddressInfo(true, addrChangedIPv4,
						addrValidIPv4, ((IpomNiajiChange2Ind) _signal)
								.getNodeAddressIPv4(),
						((IpomNiajiChange2Ind) _signal)
								.getNodeInterfaceNameIPv4());
				info[1] = new NIAAddressInfo(false, addrChangedIPv6,
						addrValidIPv6, ((IpomNiajiChange2Ind) _signal)
								.getNodeAddressIPv6(),
						((IpomNiajiChange2Ind) _signal)
								.getNodeInterfaceNameIPv6());

				myNIAMgr.notifyIpAddressChanged(info);
			} else {
				MessageLog.info(getClass(), "Failed to notify NIAMgr "
						+ "about IP address change notifications, "
						+ "no subscription has been made.");
			}
		} else {
			MessageLog.info(getClass(), "Received unknown signal: "
					+ _signal.getClass());
		}
	}

	/**
	 * NIA manager got one or more subscriber, subscribing is made through the
	 * NIA subscriber class.
	 * 
	 * @param niaMgr
	 *            NIA manager instance, should match existing NIA manager
	 */
	public void subscribe(NIAMgr niaMgr) {
		// A later call replaces the earlier manager.
		myNIAMgr = niaMgr;
	}

	/**
	 * Convert an int address to a string IP address.
	 */
	private String ipAddrInt2String(int address) {
		long addr = address;

		if (addr < 0) {
			// A negative int means the top bit of the address is set. Adding 2^32 gives its
			// unsigned value, for example -1062731775 becomes 3232235521 (0xC0A80001).
			addr = 4294967296L + addr;
		}

		return Long.toString(addr >>> 24) + "." + Long.toString(addr >>> 16
				& 0xFF) + "." + Long.toString(addr >>> 8 & 0xFF) + "."
				+ Long.toString(addr & 0xFF);
	}

	/**
	 * 
	 * @return the instance
	 */
	public static NIAProxy instance() {
		if (instance == null) {
			instance = new NIAProxy();
		}

		return instance;
	}

	/**
	 * Get node Ip Address Information A set of info for every ip address for
	 * the node. NIA service must run as a separate process otherwise this
	 * function will block until a timeout occurs
	 * 
	 * @return the address information, or null if the NIA service has not
	 *         been initiated
	 */
	public NIAAddressInfo[] getNIAAddressInfo() {

		if (!initiated) {
			// Boolean.getBoolean reads the system property "is.nia.published". When it is true the
			// caller waits up to 10000 ms for negotiation, otherwise only 100 ms.
			int waitTimeMs = Boolean.getBoolean("is.nia.published") ? 10000
					: 100;

			synchronized (this) {
				// initiated is checked again under the lock, so no thread waits after init has
				// already called notifyAll.
				if (!initiated) {
					try {
						// The wait ends early on notifyAll from init. On timeout or interrupt,
						// initiated is tested again below and null is returned if it is still
						// false.
						wait(waitTimeMs);
					} catch (InterruptedException e) {
						// We can live with not receiving the information.
					}
				}
			}
		}

		if (initiated) {
			return sendIpomNiajiGetNodeIPAddressesInfoReq();
		} else {
			MessageLog.trace(TRACEGROUP, getClass(),
					"getNIAAddressInfo(): return value null. NIA service has "
							+ "not been initiated. Node address "
							+ "information will not be received.");
			return null;
		}
	}

	/**
	 * Private constructor
	 * 
	 * Adds itself as signal observer for all signals handled by the proxy. Then
	 * it subscribes for the NIA service. The init procedure is done in
	 * serviceAdded.
	 */
	private NIAProxy() {

		signalPort = PortManager.instance();

		signalPort.addSignalObserver(this, NIA_CHANGE_IND);
		signalPort.addSignalObserver(this, NIA_CHANGE2_IND);

		OseNameServer.addSubscriptionObserver(SERVICE_NAME, this);
	}

	/**
	 * Method does the negotiation procedure of the NIA service interface
	 * procedure involving: Make a lookup for the NIA proxy service Send
	 * initiate service signal Enable synchronized notifications Send
	 * notifications subscribe signal
	 * 
	 * @return the status of the negotiation procedure
	 */
	synchronized private boolean init() {
		boolean isInitiated = false;

		op = OseNameServer.lookup(SERVICE_NAME);

		MessageLog.trace(TRACEGROUP, getClass(), "In init(), op = : " + op);

		if (op == null) {
			MessageLog.trace(TRACEGROUP, getClass(), "init(), op == null");
		} else {
			// init has just stored op, and the request is sent to that op.
			isInitiated = sendIpomNiajiInitiateServiceReq();

			if (isInitiated) {

				sendIpomNiajiNotifySubscribeReq();
				// This wakes threads parked in getNIAAddressInfo. It runs only after a confirmed
				// initiate and after the subscribe request has been sent, and init is
				// synchronized, so the monitor is held as notifyAll requires.
				notifyAll();
			}
		}

		return isInitiated;
	}

	/**
	 * Initiated flased in the serviceAdded Maximum number of retries in a timed
	 * intervall of 5s.
	 * 
	 * @return the resultant response from the initiate. Ttrue if negotiation
	 *         was succesful, false if negotiation failed.
	 */
	synchronized private boolean retryNegotiation() {
		int retry = 0;
		boolean resultOk = init();

		/*
		 * Retry init MAX_NO_OF_RETRIES before returning
		 */
		while (resultOk == false && retry < MAX_NO_OF_RETRIES) {
			try {
				// Thread.sleep keeps this object's monitor. While retries run, callers of
				// getNIAAddressInfo wait at its synchronized block until serviceAdded returns.
				Thread.sleep(5 * 1000);
				resultOk = init();
			} catch (InterruptedException e) {
			}
			// An interrupted sleep still uses up one retry, and init is skipped that round.
			retry++;
		}
		return resultOk;
	}

	/**
	 * Send initiate service request which initiates the services for the
	 * specfiied protocol version 1 to 3. Wait for a confirmation message in
	 * return.
	 * 
	 * @return true
	 * 			if negotiation is successful and the response indicate
	 *         OK, false otherwise
	 */
	protected boolean sendIpomNiajiInitiateServiceReq() {
		boolean isInitiated = true;
		int prefPV = 0;

		// The protocol versions are offered in order of preference, 3 first and 1 last.
		IpomNiajiInitiateServiceReq reqSig = new IpomNiajiInitiateServiceReq(
				PV_FIRST, PV_SECOND, PV_THIRD);

		Signal rspSig = SignalHelper.sendAndReceiveAttachedClean(op, reqSig,
				IpomNiajiInitiateServiceCfm.class, RECEIVE_TIMEOUT);

		if (rspSig != null) {
			if (rspSig instanceof IpomNiajiInitiateServiceCfm) {
				MessageLog.trace(TRACEGROUP, getClass(),
						" sendIpomNiajiInitiateServiceReq() confirmed, pv = : "
								+ ((IpomNiajiInitiateServiceCfm) rspSig)
										.getPreferredPV());
				prefPV = ((IpomNiajiInitiateServiceCfm) rspSig)
						.getPreferredPV();

				// A confirm whose result is not IPOM_NIAJI_OK, for example IPOM_NIAJI_INVALID_PV,
				// counts as a failed negotiation. The preferred PV is only logged.
				if ((((IpomNiajiInitiateServiceCfm) rspSig).getResult() != IPOM_NIAJI_OK)) {
					isInitiated = false;
					MessageLog.trace(TRACEGROUP, getClass(),
							" sendIpomNiajiInitiateServiceReq(), received result = : "
									+ ((IpomNiajiInitiateServiceCfm) rspSig)
											.getResult()
									+ " ,preferred PV = : "
									+ prefPV);
				}
			} else if (rspSig instanceof AttachSignal) {
				// An AttachSignal in place of the confirm means the service process ended while
				// the request was waiting.
				isInitiated = false;
				MessageLog
						.trace(
								TRACEGROUP,
								getClass(),
								" sendIpomNiajiInitiateServiceReq(), receiver process terminated: "
										+ SERVICE_NAME);
			} else {
				MessageLog.info(getClass(),
						" sendIpomNiajiInitiateServiceReq(), received rspSig:  "
								+ rspSig.getClass());
				isInitiated = false;
			}
		} else {
			MessageLog.info(getClass(),
					" sendIpomNiajiInitiateServiceReq(). No response signal, rspSig == null.");
			isInitiated = false;
		}
		return isInitiated;

	}

	/**
	 * Sends the terminate service request to the NIA service. Waiting for a
	 * confirmation from NIA service.
	 */
	protected void sendIpomNiajiTerminateServiceReq() {
		IpomNiajiTerminateServiceReq reqSig = new IpomNiajiTerminateServiceReq();

		Signal rspSig = SignalHelper.sendAndReceiveAttachedClean(op, reqSig,
				IpomNiajiTerminateServiceCfm.class, RECEIVE_TIMEOUT);

		if (rspSig != null) {
			if (rspSig instanceof IpomNiajiTerminateServiceCfm) {
				MessageLog.trace(TRACEGROUP, getClass(),
						" sendIpomNiajiTerminateServiceReq(), received IpomNiajiTerminateServiceCfm");
			} else {
				MessageLog.info(getClass(),
						" sendIpomNiajiTerminateServiceReq(), received rspSig:  "
								+ rspSig.getClass());
			}
		}
	}

	/**
	 * Notifies the NIA that we are interested in receiving async change
	 * messages. Does not wait for a response.
	 */
	protected void sendIpomNiajiNotifySubscribeReq() {
		IpomNiajiNotifySubscribeReq reqSig = new IpomNiajiNotifySubscribeReq();

		OseProcess to = signalPort.getOseProcess();
		// The port's own process is given as sender, so change indications come back to the port
		// the constructor registered on.
		SignalHelper.sendWithSender(op, to, reqSig);
	}

	protected NIAAddressInfo[] sendIpomNiajiGetNodeIPAddressesInfoReq() {

		IpomNiajiGetNodeIpAddressesInfoReq reqSig = new IpomNiajiGetNodeIpAddressesInfoReq();

		Signal rspSig = SignalHelper.sendAndReceiveAttachedClean(op, reqSig,
				IpomNiajiGetNodeIpAddressesInfoCfm.class, RECEIVE_TIMEOUT);

		if (rspSig != null) {
			if (rspSig instanceof IpomNiajiGetNodeIpAddressesInfoCfm) {
				MessageLog
						.trace(
								TRACEGROUP,
								getClass(),
								" sendIpomNiajiGetNodeIPAddressesInfoReq(), received IpomNiajiGetNodeIpAddressesInfoCfm");
				boolean addrValidIPv4 = false;
				boolean addrValidIPv6 = false;
				// A queried snapshot reports no change, so both entries are built with changed set
				// to false.
				boolean addrChanged = false;

				NIAAddressInfo[] info = new NIAAddressInfo[2];

				addrValidIPv4 = ((IpomNiajiGetNodeIpAddressesInfoCfm) rspSig)
						.getAddrIsValidIPv4() > 0;
				addrValidIPv6 = ((IpomNiajiGetNodeIpAddressesInfoCfm) rspSig)
						.getAddrIsValidIPv6() > 0;

				info[0] = new NIAAddressInfo(true, addrChanged, addrValidIPv4,
						((IpomNiajiGetNodeIpAddressesInfoCfm) rspSig)
								.getNodeAddressIPv4(),
						((IpomNiajiGetNodeIpAddressesInfoCfm) rspSig)
								.getNodeInterfaceNameIPv4());
				info[1] = new NIAAddressInfo(false, addrChanged, addrValidIPv6,
						((IpomNiajiGetNodeIpAddressesInfoCfm) rspSig)
								.getNodeAddressIPv6(),
						((IpomNiajiGetNodeIpAddressesInfoCfm) rspSig)
								.getNodeInterfaceNameIPv6());

				return info;
			} else {
				MessageLog.info(getClass(),
						" sendIpomNiajiGetNodeIPAddressesInfoReq(), received rspSig:  "
								+ rspSig.getClass());

			}
		}

		return null;
	}

}
