/*
 * Reads US-ASCII text lines from an InputStream through an 8192-byte buffer, stripping the
 * trailing \n or \r\n. readLine first scans the buffered range [pos, limit) for a newline. If none
 * is found, it copies the leftover bytes into a growing byte stream and refills until a newline
 * arrives. readLine and close both lock on the input stream, and close drops the buffer so later
 * reads fail with IOException. End of stream throws EOFException, so an unterminated final line is
 * not returned.
 */
package app.reader;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class LineReader implements Closeable
{
    public final InputStream input;
    public final Charset charset;

    /**
     * Null once closed; readLine checks this to reject use after close.
     */
    public byte[] buffer;

    /**
     * pos is the next unread byte and limit is the end of valid data; pos >= limit means the
     * buffer is empty.
     */
    public int pos;
    public int limit;

    public LineReader(InputStream input, Charset charset)
    {
        if (charset == null) {
            // throw null raises NullPointerException; after that check, only StandardCharsets.US_ASCII is
            // accepted.
            throw null;
        } else if (!charset.equals(StandardCharsets.US_ASCII)) {
            throw new IllegalArgumentException("Unsupported encoding");
        }

        this.input = input;
        this.charset = charset;

        this.buffer = new byte[8192];
    }

    public final void fillBuffer() throws IOException
    {
        // A read may return fewer bytes than the buffer holds; limit records how many are valid.
        int len = input.read(buffer, 0, buffer.length);
        if (len == -1) {
            throw new EOFException();
        }
        pos = 0;
        limit = len;
    }

    public final String readLine() throws IOException
    {
        synchronized (input)
        {
            if (buffer == null) {
                throw new IOException("LineReader is closed");
            }
            // Refill only when everything buffered has been consumed, so unread bytes are never
            // overwritten.
            if (this.pos >= this.limit) {
                fillBuffer();
            }

            int pos = this.pos;
            for (int i = pos; i != limit; i++) {
                if (buffer[i] == '\n') {
                    int end = i;
                    // A \r is dropped only when it lies inside this line; the i != pos guard
                    // avoids reading before pos. E.g. bytes "ab\r\n" give "ab".
                    if (i != pos && buffer[i - 1] == '\r') {
                        end = i - 1;
                    }
                    // The charset name form can throw UnsupportedEncodingException, an
                    // IOException, though US-ASCII is always available.
                    String res = new String(this.buffer, pos, end - pos, this.charset.name());
                    // Skip past the \n so the next call starts on the following line.
                    this.pos = i + 1;
                    return res;
                }
            }

            int remaining = limit - this.pos;
            // Reserve the leftover bytes plus 80 for the rest of the line; e.g. 10 leftover bytes
            // reserve 90.
            int reservedCapacity = remaining + 80;
            // toString strips a trailing \r because a \r\n pair can be split across refills: \r
            // ends one chunk and \n starts the next.
            ByteArrayOutputStream out = new ByteArrayOutputStream(reservedCapacity) {
                @Override
                public String toString() {
                    // number of bytes written so far
                    int buf_len = this.count;

                    // check if the last byte in the buffer is \r
                    int last_len = buf_len;
                    // 13 is the byte value of \r.
                    if( buf_len > 0 && this.buf[buf_len-1] == 13 ) {
                        last_len = last_len - 1;
                    }

                    // convert the bytes buffer to string without the \r part
                    try {
                        return new String(this.buf, 0, last_len, charset.name());
                    } catch(UnsupportedEncodingException e) {
                        throw new AssertionError(e);
                    }
                }
            };
            while (true) {
                out.write(this.buffer, this.pos, this.limit - this.pos);
                // mark the line as unterminated in case fillBuffer throws
                this.limit = -1;
                fillBuffer();

                int pos2 = this.pos;
                for (int i2 = pos2; i2 != this.limit; i2++) {
                    if (this.buffer[i2] == '\n') {
                        // When \n is the first byte of the new chunk, nothing more is written, and
                        // toString removes any \r left at the end of the earlier chunk.
                        if (i2 != pos2) {
                            out.write(this.buffer, this.pos, i2 - this.pos);
                        }
                        // Bytes after the \n stay buffered for the next call.
                        this.pos = i2 + 1;
                        return out.toString();
                    }
                }
            }
        }
    }

    @Override
    public final void close() throws IOException
    {
        synchronized (input)
        {
            // A second close finds the buffer null and does not close the stream again.
            if (buffer != null) {
                buffer = null;
                input.close();
            }
        }
    }
}
