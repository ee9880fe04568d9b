package app.cache.keys;

import java.security.MessageDigest;

import v4.e_2;

/**
 * Shared instance whose a() writes nothing to the digest.
 */
public final class EmptySignature implements e_2 {

  public static final EmptySignature b = new EmptySignature();

  @Override
  public final void a(MessageDigest messageDigest) {
  }

  public String toString() {
    return "EmptySignature";
  }
}
