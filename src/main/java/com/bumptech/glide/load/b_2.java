/*
 * Reads the orientation of an image held in a file descriptor, one header parser per call to a:
 * the rewinder supplies the descriptor, which is wrapped in a pool-backed buffered stream for the
 * parser, and c_2.b calls a for each parser in turn until one gives a value other than -1.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;


public final class b_2 implements c_2.a_2 {
    /**
     * Supplies the descriptor; each call to a asks for it again before reading and after, so every
     * parser starts from the same place.
     */
    public final ParcelFileDescriptorRewinder a;
    public final ArrayPool b;

    public b_2(ParcelFileDescriptorRewinder rewinder, ArrayPool arrayPool) {
        this.a = rewinder;
        this.b = arrayPool;
    }

    /**
     * As in a_2, both paths close the stream, ignoring close errors, and call this.a.rewindAndGet() again;
     * the pool is also handed to parser.b.
     */
    public final int a(ImageHeaderParser parser) throws IOException {
        RecyclableBufferedInputStream is = null;
        int orientation;
        try {
            is = new RecyclableBufferedInputStream(new FileInputStream(this.a.rewindAndGet().getFileDescriptor()), this.b);
            orientation = parser.getOrientation(is, this.b);
        } catch (Throwable th) {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e2) {
                }
            }
            this.a.rewindAndGet();
            throw th;
        }
        try {
            is.close();
        } catch (IOException e) {
        }
        this.a.rewindAndGet();
        return orientation;
    }
}
