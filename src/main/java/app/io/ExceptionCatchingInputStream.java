/*
 * Wraps another stream and turns IOExceptions from read and skip into end-of-stream results,
 * keeping the exception in a field for the caller to check afterwards. On failure, read returns -1
 * and skip returns 0. available, close, mark, markSupported and reset still throw. wrapped must be
 * set before use, since every method dereferences it.
 */
package app.io;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;

public final class ExceptionCatchingInputStream extends InputStream {
    /**
     * Holds the most recently caught exception. Nothing here clears it, so a later successful read
     * leaves it set.
     */
    public IOException    exception;
    public InputStream            wrapped;
    public static final ArrayDeque    POOL;

    static {
        char[] chars = Utils.CHAR_ARRAY;
        POOL = new ArrayDeque(0);
    }

    public ExceptionCatchingInputStream() {
        super();
    }

    public final int    available() throws IOException {
        return this.wrapped.available();
    }

    public final void    close() throws IOException {
        this.wrapped.close();
    }

    public final void    mark(int readLimit) {
        this.wrapped.mark(readLimit);
    }

    public final boolean    markSupported() {
        return this.wrapped.markSupported();
    }

    public final int    read() {
        try {
            return this.wrapped.read();
        }
        catch(IOException e) {
            // Callers can't tell this -1 from a real end of stream without checking exception.
            this.exception = e;
            return -1;
        }
    }

    public final int    read(byte[] buffer, int offset, int length) {
        try {
            return this.wrapped.read(buffer, offset, length);
        }
        catch(IOException e) {
            this.exception = e;
            return -1;
        }
    }

    public final int    read(byte[] buffer) {
        try {
            return this.wrapped.read(buffer);
        }
        catch(IOException e) {
            this.exception = e;
            return -1;
        }
    }

    public final synchronized void    reset() throws IOException {
        this.wrapped.reset();
    }

    public final long    skip(long count) {
        try {
            return this.wrapped.skip(count);
        }
        catch(IOException e) {
            this.exception = e;
            return 0L;
        }
    }
}
