package enea.ose.system;

/* -----------------------------------------------------------------------
 *
 *  STAND-IN for OSE (OSE can't be had here): a signal with a body that
 *  its subclass writes in initSend() and reads in initReceive().
 *
 * -----------------------------------------------------------------------
 */

public abstract class UnlinkedSignal extends InSignal {

	protected UnlinkedSignal(int sigNo) {
		super(sigNo);
	}
}
