/*
 * Holds an output stream and bit counters for subclasses; flush repeats their flushByte, which
 * must lower bitCount or flush never returns.
 */
package unnamed;

import java.io.OutputStream;

public abstract class BitOutputBase
{
	protected final OutputStream out;
	protected int bitBuffer, bitCount, byteCount;

	public BitOutputBase(OutputStream os)
	{
		out = os;
	}

	protected abstract void flushByte();

	// Writes out the last partial byte.
	public final void flush()
	{
		while(bitCount > 0)
			flushByte();
	}
}
