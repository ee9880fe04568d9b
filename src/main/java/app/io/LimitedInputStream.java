/*
 * Caps how far a caller can read past a mark, so that a later reset stays within the mark's read
 * limit. mark records the limit, and each read and skip shrinks it by the bytes consumed. Once it
 * reaches zero, reads report end of stream and skips return 0. reset restores the wrapped position
 * and lifts the cap.
 */
package app.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class LimitedInputStream extends FilterInputStream {
    // Integer.MIN_VALUE means no mark is set.
    public int    markLimit;

    public LimitedInputStream(InputStream stream) {
        super(stream);
        this.markLimit = -2147483648;
    }

    public int    available() throws IOException {
        int limit = this.markLimit;
        if(limit == -2147483648) {
            limit = super.available();
        }
        else {
            limit = Math.min(limit, super.available());
        }

        return limit;
    }

    public final void    consume(long count) {
        int limit = this.markLimit;
        // A count of -1, from a read at end of stream, leaves the limit unchanged.
        if((limit != -2147483648) && (count != -1L)) {
            this.markLimit = ((int)(((long)limit) - count));
        }
    }

    public synchronized void    mark(int readLimit) {
        super.mark(readLimit);
        this.markLimit = readLimit;
    }

    public int    read() throws IOException {
        if(this.limitedLength(1L) == -1L) {
            return -1;
        }

        int value = super.read();
        this.consume(1L);
        return value;
    }

    /**
     * Returns the request trimmed to the remaining limit, or -1 when the limit is used up. For
     * example, limit 10 and request 64 give 10; the next call, with limit 0, gives -1.
     */
    public final long    limitedLength(long requested) {
        int limit = this.markLimit;
        if(limit == 0) {
            requested = -1L;
        }
        else if((limit != -2147483648) && (requested > ((long)limit))) {
            requested = ((long)limit);
        }

        return requested;
    }

    public synchronized void    reset() throws IOException {
        super.reset();
        this.markLimit = -2147483648;
    }

    public long    skip(long count) throws IOException {
        count = this.limitedLength(count);
        if(count == -1L) {
            return 0;
        }

        count = super.skip(count);
        this.consume(count);
        return count;
    }

    public int    read(byte[] buffer, int offset, int length) throws IOException {
        length = ((int)(this.limitedLength(((long)length))));
        if(length == -1) {
            return -1;
        }

        int read = super.read(buffer, offset, length);
        this.consume(((long)read));
        return read;
    }
}
