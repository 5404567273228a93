package enea.ose.system;

/* -----------------------------------------------------------------------
 *
 *  STAND-IN for OSE (OSE can't be had here): a signal with no body.
 *
 * -----------------------------------------------------------------------
 */

public class EmptySignal extends InSignal {

	public EmptySignal(int sigNo) {
		super(sigNo);
	}
}
