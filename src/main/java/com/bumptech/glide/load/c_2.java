/*
 * Runs a list of image header parsers in order to find an image's orientation or type, stopping at
 * the first answer that is not -1 or UNKNOWN and returning -1 or UNKNOWN when none is found or the
 * list is empty. a and c share one stream, marked once and reset after every parser; b and d
 * instead hand each parser to a descriptor reader that reopens the data on every call.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public final class c_2 {

    public interface a_2 {
    }

    public interface b_2 {
    }

    public static int a(List<ImageHeaderParser> list, InputStream is, ArrayPool byteArrayPool) throws IOException {
        if (is == null) {
            return -1;
        }
        // Every parser is given the same stream, so one without mark/reset support is wrapped in a
        // buffered stream that takes its buffers from the pool.
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }
        // A mark limit of 5242880 bytes lets a parser read that much and still reset to the start.
        is.mark(5242880);
        int size = list.size();
        int result = -1;
        for (int i = 0; i < size; i++) {
            ImageHeaderParser parser = list.get(i);
            int rotation;
            try {
                rotation = parser.getOrientation(is, byteArrayPool);
            } finally {
                // Resetting in finally rewinds the stream even if the parser throws, so a caller
                // that catches the exception finds it back at the mark.
                is.reset();
            }
            if (rotation != -1) {
                result = rotation;
                break;
            }
        }
        return result;
    }

    public static int b(List<ImageHeaderParser> list, a_2 retriever) throws IOException {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            int rotation = ((com.bumptech.glide.load.b_2) retriever).a(list.get(i));
            if (rotation != -1) {
                return rotation;
            }
        }
        return -1;
    }

    public static ImageHeaderParser.ImageType c(List<ImageHeaderParser> list, InputStream is, ArrayPool byteArrayPool) throws IOException {
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }
        is.mark(5242880);
        int size = list.size();
        ImageHeaderParser.ImageType iv;
        for (int i = 0; i < size; i++) {
            ImageHeaderParser parser = list.get(i);
            try {
                iv = parser.getType(is);
            } finally {
                is.reset();
            }
            if (iv != ImageHeaderParser.ImageType.UNKNOWN) {
                return iv;
            }
        }
        iv = ImageHeaderParser.ImageType.UNKNOWN;
        return iv;
    }

    public static ImageHeaderParser.ImageType d(List<ImageHeaderParser> list, b_2 retriever) throws IOException {
        ImageHeaderParser.ImageType type;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser parser = list.get(i);
            type = ((com.bumptech.glide.load.a_2) retriever).a(parser);
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        type = ImageHeaderParser.ImageType.UNKNOWN;
        return type;
    }
}
