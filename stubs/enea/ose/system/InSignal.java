package enea.ose.system;

/* -----------------------------------------------------------------------
 *
 *  STAND-IN for OSE (OSE can't be had here): a signal as a receiver gets it.
 *
 * -----------------------------------------------------------------------
 */

public class InSignal extends Signal {

	protected InSignal(int sigNo) {
		super(sigNo);
	}
}
