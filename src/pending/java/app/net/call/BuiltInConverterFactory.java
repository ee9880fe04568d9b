/*
 * Chooses built-in converters for request and response bodies by exact type, and returns null
 * where it has none. On the request side, a type whose raw class is assignable to b0_2 is passed
 * through unchanged. A d0_2 response is either handed over still open, when the annotations
 * include ResponseStreamingMarker, or read into a String and closed. Void and k_2 responses are
 * closed and dropped. Each converter is a stateless shared INSTANCE.
 */
package app.net.call;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import qh.k_2;

import routing.ResponseStreamingMarker;

import ti.b0_2;
import ti.d0_2;

public final class BuiltInConverterFactory extends Converter.ConverterFactory
{
    /**
     * Cleared once k_2 fails to load, so later calls skip that check and return null at once.
     */
    public boolean unitSupported = true;

    @Override
    public final Converter<?, b0_2> requestBodyConverter(Type type)
    {
        Class rawType = ConverterUtils.getRawType(type);
        return b0_2.class.isAssignableFrom(rawType) ? RawBodyConverter.INSTANCE : null;
    }

    @Override
    public final Converter<d0_2, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit)
    {
        if(type == d0_2.class)
        {
            // With the streaming marker the body stays open and the receiver must close it;
            // without it, the body is read fully and closed.
            return ConverterUtils.hasAnnotation(annotations, ResponseStreamingMarker.class) ? IdentityBodyConverter.INSTANCE : BodyReadConverter.INSTANCE;
        }
        else if(type == Void.class)
        {
            return VoidBodyConverter.INSTANCE;
        }
        else if(this.unitSupported)
        {
            try
            {
                // Comparing against k_2.class resolves that class, which is where
                // NoClassDefFoundError can arise.
                if(type == k_2.class)
                {
                    return UnitBodyConverter.INSTANCE;
                }
            }
            catch(NoClassDefFoundError e)
            {
                // The unit type is not on the classpath.
                this.unitSupported = false;
            }

            // Any other type yields null, meaning this factory offers no converter.
            return null;
        }
        else
        {
            return null;
        }
    }

    public static final class IdentityBodyConverter implements Converter<d0_2, d0_2>
    {
        public static final IdentityBodyConverter INSTANCE = new IdentityBodyConverter();

       @Override
       public final d0_2 convert(d0_2 body) throws IOException
       {
           // Returns the same open body without reading any bytes.
           return body;
       }
    }

    public static final class BodyReadConverter implements Converter<d0_2, String>
    {

        public static final BodyReadConverter INSTANCE = new BodyReadConverter();

        @Override
        public final String convert(d0_2 body) throws IOException
        {
            try
            {
                return ConverterUtils.readBody(body);
            }
            finally
            {
                // The finally block releases the body even when reading throws.
                body.close();
            }
        }
    }

    public static final class VoidBodyConverter implements Converter<d0_2, Void>
    {
        public static final VoidBodyConverter INSTANCE = new VoidBodyConverter();

        @Override
        public final Void convert(d0_2 body) throws IOException
        {
            // Closing without reading discards the content; the result is always null.
            body.close();
            return null;
        }
    }

    public static final class UnitBodyConverter implements Converter<d0_2, k_2>
    {

        public static final UnitBodyConverter INSTANCE = new UnitBodyConverter();

        @Override
        public final k_2 convert(d0_2 body) throws IOException
        {
            body.close();
            // Returns the shared k_2.a value after releasing the body.
            return k_2.a;
        }
    }

    public static final class StringBodyConverter implements Converter<Object, String>
    {
        public static final StringBodyConverter INSTANCE = new StringBodyConverter();

        @Override
        public final String convert(Object body) throws IOException
        {
            // Converts any value by calling its toString.
            return body.toString();
        }
    }

    public static final class RawBodyConverter implements Converter<b0_2, b0_2>
    {

        public static final RawBodyConverter INSTANCE = new RawBodyConverter();

        @Override
        public final b0_2 convert(b0_2 body) throws IOException
        {
            // Identity conversion: the b0_2 is passed on as given.
            return body;
        }
    }
}
