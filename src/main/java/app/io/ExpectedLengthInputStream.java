/*
 * Wraps a stream whose length is known in advance and throws an IOException when end of stream
 * comes before that many bytes were read. Every read passes its count through checkReadCount,
 * which tallies the bytes and checks for a shortfall at end of stream.
 */
package app.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ExpectedLengthInputStream extends FilterInputStream {
    public final long    expectedLength;
    public int        bytesRead;

    public ExpectedLengthInputStream(final InputStream stream, long expectedLength) {
        super(stream);
        this.expectedLength = expectedLength;
    }

    /**
     * A negative count means end of stream. For example, expected 100 and read 80 leaves a
     * shortfall of 20 and throws. Reading past the expected length is not an error.
     */
    public final int    checkReadCount(int count) throws IOException {
        if(count < 0) {
            if((this.expectedLength - ((long)this.bytesRead)) > 0L) {
                StringBuilder  message = new StringBuilder("Failed to read all expected data, expected: ");
                message.append(this.expectedLength);
                message.append(", but read: ");
                message.append(this.bytesRead);

                throw new IOException(message.toString());
            }
        }
        else {
            this.bytesRead += count;
        }

        return count;
    }

    public final synchronized int    read() throws IOException {
        int value = super.read();
        // The single-byte result is mapped to a count of 1, or -1 at end of stream.
        this.checkReadCount(value < 0 ? -1 : 1);
        return value;
    }

    public final int    read(byte[] buffer) throws IOException {
        return this.read(buffer, 0, buffer.length);
    }

    public final synchronized int    read(byte[] buffer, int offset, int length) throws IOException {
        return this.checkReadCount(super.read(buffer, offset, length));
    }

    public final synchronized int    available() throws IOException {
        return (int)Math.max(this.expectedLength - ((long)this.bytesRead), ((long)this.in.available()));
    }
}
