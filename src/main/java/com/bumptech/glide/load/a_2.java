package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;


public final class a_2 implements c_2.b_2 {
    public final ParcelFileDescriptorRewinder a;
    public final ArrayPool b;

    public a_2(ParcelFileDescriptorRewinder rewinder, ArrayPool arrayPool) {
        this.a = rewinder;
        this.b = arrayPool;
    }

    /**
     * Both the normal and the failing path close the stream, ignoring close errors, and call
     * this.a.rewindAndGet() again, so the parse result or the original throwable is what escapes.
     */
    public final ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
        RecyclableBufferedInputStream is = null;
        ImageHeaderParser.ImageType type;
        try {
            is = new RecyclableBufferedInputStream(new FileInputStream(this.a.rewindAndGet().getFileDescriptor()), this.b);
            type = parser.getType(is);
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
        return type;
    }
}
