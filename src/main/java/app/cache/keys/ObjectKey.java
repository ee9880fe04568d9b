/*
 * Glide cache key that wraps one non-null object: equality and hash come from that object, and the
 * disk cache digest gets the bytes of its toString text.
 */
package app.cache.keys;

import java.security.MessageDigest;
import java.util.Objects;

import com.bumptech.glide.load.Key;

public final class ObjectKey implements Key {

  public final Object b;

  public ObjectKey(Object object) {
    // Null is rejected here because equals, hashCode and the digest all dereference b.
    Objects.requireNonNull(object,"Argument must not be null");
    this.b = object;
  }

  public boolean equals(Object other) {
    return other instanceof ObjectKey?this.b.equals(((ObjectKey)other).b):false;
  }

  public String toString() {
    return "ObjectKey{object=" + this.b + '}';
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    messageDigest.update(this.b.toString().getBytes(Key.CHARSET));
  }

  public int hashCode() {
    return this.b.hashCode();
  }
}
