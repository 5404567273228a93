package ipom;

/* -----------------------------------------------------------------------
 *
 *  STAND-IN for the node's IPOM NIAJI service, a C server on the Cello
 *  node that can't be had here. An OSE process named
 *  IPOM_NIAJI_SERVICE_NAME that negotiates the protocol version (PV),
 *  answers address queries and sends change indications to its
 *  subscribers, writing and reading signal bodies as the project's
 *  IpomNiaji* classes read and write them.
 *
 * -----------------------------------------------------------------------
 */

import enea.ose.io.SignalOutputStream;
import enea.ose.system.InSignal;
import enea.ose.system.OseProcess;
import enea.ose.system.UnlinkedSignal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import se.elnolia.cello.nia.proxy.IpomNiajiGetNodeIpAddressesInfoReq;
import se.elnolia.cello.nia.proxy.IpomNiajiNotifySubscribeReq;
import se.elnolia.cello.nia.proxy.IpomNiajiSigNo;
import se.elnolia.cello.nia.proxy.IpomNiajiTerminateServiceCfm;
import se.elnolia.cello.nia.proxy.IpomNiajiTerminateServiceReq;

public class NiajiService implements Runnable, IpomNiajiSigNo {

	private static final Class[] REQUESTS = new Class[] { InitiateServiceReq.class,
			IpomNiajiNotifySubscribeReq.class, IpomNiajiTerminateServiceReq.class,
			IpomNiajiGetNodeIpAddressesInfoReq.class };

	private final int highestPV;
	private int agreedPV = 0;
	private String ipv4;
	private String interfaceIPv4;
	private String ipv6;
	private String interfaceIPv6;
	private final List subscribers = new ArrayList();
	private OseProcess process = null;

	/**
	 * InitiateServiceReq as the service reads it: the three wanted PVs
	 */
	public static class InitiateServiceReq extends UnlinkedSignal {
		int[] wanted = new int[3];

		public InitiateServiceReq() {
			super(IPOM_NIAJI_INITATE_SERVICE_REQ);
		}

		protected void initReceive() {
			try {
				for (int i = 0; i < wanted.length; i++) {
					wanted[i] = (int) getSignalInputStream().readU32();
				}
			} catch (IOException e) {
			}
		}
	}

	/**
	 * A signal sent by the service, with its body ready as bytes
	 */
	static class Reply extends UnlinkedSignal {
		private final byte[] body;

		Reply(int sigNo, SignalOutputStream body) {
			super(sigNo);
			this.body = body.toByteArray();
		}

		protected void initSend() {
			try {
				getSignalOutputStream().write(body);
			} catch (IOException e) {
			}
		}
	}

	public NiajiService(int highestPV, String ipv4, String interfaceIPv4,
			String ipv6, String interfaceIPv6) {
		this.highestPV = highestPV;
		this.ipv4 = ipv4;
		this.interfaceIPv4 = interfaceIPv4;
		this.ipv6 = ipv6;
		this.interfaceIPv6 = interfaceIPv6;
	}

	public void start() {
		process = new OseProcess("IPOM_NIAJI_SERVICE_NAME");
		Thread thread = new Thread(this, "NiajiService");
		thread.setDaemon(true);
		thread.start();
	}

	public void stop() {
		process.kill();
	}

	public void run() {
		InSignal request = process.receive(REQUESTS, -1);
		while (request != null) {
			try {
				serve(request);
			} catch (IOException e) {
			}
			request = process.receive(REQUESTS, -1);
		}
	}

	private synchronized void serve(InSignal request) throws IOException {
		OseProcess sender = request.getSender();
		SignalOutputStream body = new SignalOutputStream();
		if (request instanceof InitiateServiceReq) {
			int[] wanted = ((InitiateServiceReq) request).wanted;
			int result = 1; // IPOM_NIAJI_INVALID_PV
			agreedPV = highestPV;
			for (int i = 0; i < wanted.length && result != 0; i++) {
				if (wanted[i] >= 1 && wanted[i] <= highestPV) {
					agreedPV = wanted[i];
					result = 0; // IPOM_NIAJI_OK
				}
			}
			body.writeU32(agreedPV);
			body.writeU32(result);
			sender.send(new Reply(IPOM_NIAJI_INITIATE_SERVICE_CFM, body), process);
		} else if (request instanceof IpomNiajiNotifySubscribeReq) {
			subscribers.add(sender);
		} else if (request instanceof IpomNiajiTerminateServiceReq) {
			subscribers.clear();
			sender.send(new IpomNiajiTerminateServiceCfm(), process);
		} else {
			body.writeU32(valid(ipv4));
			text(body, ipv4, 16);
			text(body, interfaceIPv4, 8);
			body.writeU32(valid(ipv6));
			text(body, ipv6, 48);
			text(body, interfaceIPv6, interfaceIPv6.length() + 1);
			sender.send(new Reply(IPOM_NIAJI_GET_NODE_IPADDRESSES_INFO_CFM, body), process);
		}
	}

	/**
	 * Sets the node's addresses and tells each subscriber: Change2Ind from
	 * PV 2 up, ChangeInd (IPv4 only) at PV 1.
	 */
	public synchronized void setAddresses(String ipv4, String interfaceIPv4,
			String ipv6, String interfaceIPv6) {
		SignalOutputStream body = new SignalOutputStream();
		int sigNo = IPOM_NIAJI_CHANGE2_IND;
		try {
			if (agreedPV >= 2) {
				body.writeU32(valid(ipv4));
				body.writeU32(ipv4.equals(this.ipv4) ? 0 : 1);
				text(body, ipv4, 16);
				text(body, interfaceIPv4, 8);
				body.writeU32(valid(ipv6));
				body.writeU32(ipv6.equals(this.ipv6) ? 0 : 1);
				text(body, ipv6, 48);
				text(body, interfaceIPv6, interfaceIPv6.length() + 1);
			} else {
				sigNo = IPOM_NIAJI_CHANGE_IND;
				String[] bytes = ipv4.split("\\.");
				int address = 0;
				for (int i = 0; valid(ipv4) == 1 && i < bytes.length; i++) {
					address = address << 8 | Integer.parseInt(bytes[i]);
				}
				body.writeU32(address);
				text(body, interfaceIPv4, interfaceIPv4.length() + 1);
			}
		} catch (IOException e) {
		}
		this.ipv4 = ipv4;
		this.interfaceIPv4 = interfaceIPv4;
		this.ipv6 = ipv6;
		this.interfaceIPv6 = interfaceIPv6;
		for (int i = 0; i < subscribers.size(); i++) {
			((OseProcess) subscribers.get(i)).send(new Reply(sigNo, body), process);
		}
	}

	/**
	 * An address is valid when it is not empty
	 */
	private static int valid(String address) {
		return address.length() > 0 ? 1 : 0;
	}

	/**
	 * Writes text in a field of size bytes, padded with NULs
	 */
	private static void text(SignalOutputStream out, String text, int size) throws IOException {
		byte[] bytes = text.getBytes("ISO-8859-1");
		out.write(bytes);
		out.write(new byte[size - bytes.length]);
	}
}
