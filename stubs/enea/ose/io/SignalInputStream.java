package enea.ose.io;

/* -----------------------------------------------------------------------
 *
 *  STAND-IN for OSE's signal input stream (OSE can't be had here).
 *  Reads a signal's body from big-endian bytes.
 *
 * -----------------------------------------------------------------------
 */

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class SignalInputStream extends DataInputStream {

	public SignalInputStream(byte[] body) {
		super(new ByteArrayInputStream(body));
	}

	public long readU32() throws IOException {
		return readInt() & 0xFFFFFFFFL;
	}

	/**
	 * Reads a field of size bytes; the string ends at its first NUL.
	 */
	public String readString(int size) throws IOException {
		byte[] field = new byte[size];
		readFully(field);
		int length = 0;
		while (length < size && field[length] != 0) {
			length++;
		}
		return new String(field, 0, length, "ISO-8859-1");
	}

	/**
	 * Reads up to a NUL or the end of the body.
	 */
	public String readString() throws IOException {
		StringBuffer text = new StringBuffer();
		int c = read();
		while (c > 0) {
			text.append((char) c);
			c = read();
		}
		return text.toString();
	}
}
