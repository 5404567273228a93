/*
 * Checks the two outcomes of sendAndReceiveAttachedClean that are not replies: the AttachSignal
 * when the target dies after taking the request, and null when nothing answers within the timeout.
 */
package se.elnolia.cello.support.sigutil;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import enea.ose.system.AttachSignal;
import enea.ose.system.OseProcess;

import org.junit.Test;

import se.elnolia.cello.nia.proxy.IpomNiajiTerminateServiceCfm;
import se.elnolia.cello.nia.proxy.IpomNiajiTerminateServiceReq;

public class SignalHelperTest {

	@Test
	public void givesTheAttachSignalWhenTheTargetDiesBeforeAnswering() {
		final OseProcess target = new OseProcess(null);
		new Thread() {
			public void run() {
				// The target takes the request and then dies without replying, so the helper's
				// attached process gets an AttachSignal instead of a Cfm.
				target.receive(new Class[] { IpomNiajiTerminateServiceReq.class }, 5000);
				target.kill();
			}
		}.start();

		assertTrue(SignalHelper.sendAndReceiveAttachedClean(target,
				new IpomNiajiTerminateServiceReq(),
				IpomNiajiTerminateServiceCfm.class, 5000) instanceof AttachSignal);
	}

	@Test
	public void givesNullWhenNothingAnswersInTime() {
		OseProcess target = new OseProcess(null);

		assertNull(SignalHelper.sendAndReceiveAttachedClean(target,
				new IpomNiajiTerminateServiceReq(),
				IpomNiajiTerminateServiceCfm.class, 200));
		target.kill();
	}
}
