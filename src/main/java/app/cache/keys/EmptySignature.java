/*
 * Glide cache key that adds no bytes to the disk cache digest and is shared through one static
 * instance.
 */
package app.cache.keys;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

public final class EmptySignature implements Key {

  public static final EmptySignature b = new EmptySignature();

  @Override
  public final void updateDiskCacheKey(MessageDigest messageDigest) {
  }

  public String toString() {
    return "EmptySignature";
  }
}
