package com.bumptech.glide.load;

import f5.r_2;

import java.io.FileInputStream;
import java.io.IOException;

import w4.l_2;

public final class b_2 implements c_2.a_2 {
    public final l_2 a;
    public final z4.b_2 b;

    public b_2(l_2 rewinder, z4.b_2 arrayPool) {
        this.a = rewinder;
        this.b = arrayPool;
    }

    /**
     * As in a_2, both paths close the stream, ignoring close errors, and call this.a.a() again;
     * the pool is also handed to parser.b.
     */
    public final int a(ImageHeaderParser parser) throws IOException {
        r_2 is = null;
        int orientation;
        try {
            is = new r_2(new FileInputStream(this.a.a().getFileDescriptor()), this.b);
            orientation = parser.b(is, this.b);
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
        return orientation;
    }
}
