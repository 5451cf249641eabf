/*
 * Packs bit fields least-significant-first into the stream, writing a byte whenever more than
 * eight bits are pending.
 */
package unnamed;

import java.io.OutputStream;

public final class BitWriter extends BitOutputBase
{
    public BitWriter(OutputStream os)
    {
        super(os);
    }

    public final void skipBits(int n)
    {
        bitCount += n;
    }

    public final void writeBits(int word, int size)
    {
        // Each field sits above the pending bits; with three pending, a three-bit word fills bits
        // three to five.
        bitBuffer |= (word << bitCount);
        bitCount += size;

        // Exactly eight pending bits stay buffered.
        while(bitCount > 8)
            flushByte();
    }

    protected final void flushByte()
    {
        try
        {
            out.write(bitBuffer & 0xFF);
            byteCount++;
            bitBuffer >>>= 8;
            bitCount -= 8;
        }
        catch(Throwable e)
        {
            // Stream exceptions escape without a throws clause.
            throw rethrow(e);
        }
    }

    // Rethrows any throwable unchecked, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
