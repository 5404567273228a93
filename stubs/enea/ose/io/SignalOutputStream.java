package enea.ose.io;

/* -----------------------------------------------------------------------
 *
 *  STAND-IN for OSE's signal output stream (OSE can't be had here).
 *  Collects a signal's body as big-endian bytes.
 *
 * -----------------------------------------------------------------------
 */

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SignalOutputStream extends DataOutputStream {

	public SignalOutputStream() {
		super(new ByteArrayOutputStream());
	}

	public void writeU32(int value) throws IOException {
		writeInt(value);
	}

	public byte[] toByteArray() {
		return ((ByteArrayOutputStream) out).toByteArray();
	}
}
