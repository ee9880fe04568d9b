package com.bumptech.glide.load;

import f5.r_2;

import java.io.FileInputStream;
import java.io.IOException;

import w4.l_2;

public final class a_2 implements c_2.b_2 {
    public final l_2 a;
    public final z4.b_2 b;

    public a_2(l_2 rewinder, z4.b_2 arrayPool) {
        this.a = rewinder;
        this.b = arrayPool;
    }

    /**
     * Both the normal and the failing path close the stream, ignoring close errors, and call
     * this.a.a() again, so the parse result or the original throwable is what escapes.
     */
    public final ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
        r_2 is = null;
        ImageHeaderParser.ImageType type;
        try {
            is = new r_2(new FileInputStream(this.a.a().getFileDescriptor()), this.b);
            type = parser.c(is);
        } catch (Throwable th) {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e2) {
                }
            }
            this.a.a();
            throw th;
        }
        try {
            is.close();
        } catch (IOException e) {
        }
        this.a.a();
        return type;
    }
}
