package enea.ose.system;

/* -----------------------------------------------------------------------
 *
 *  STAND-IN for OSE (OSE can't be had here): the signal that a process
 *  gets when a process it is attached to dies.
 *
 * -----------------------------------------------------------------------
 */

public class AttachSignal extends InSignal {

	public AttachSignal() {
		super(-1);
	}
}
