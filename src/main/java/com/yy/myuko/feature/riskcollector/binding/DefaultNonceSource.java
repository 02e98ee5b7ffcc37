/*
 * Produces a 32-character lowercase hex nonce from two longs drawn from one SecureRandom shared by
 * all instances.
 */
package com.yy.myuko.feature.riskcollector.binding;

import com.yy.myuko.feature.riskcollector.NonceSource;

import java.security.SecureRandom;

import kotlin.ULong;
import kotlin.text.StringsKt;
import kotlin.text.UStringsKt;

public final class DefaultNonceSource implements NonceSource {

  private static final SecureRandom RANDOM = new SecureRandom();

  @Override
  public String next() {
    SecureRandom random = RANDOM;
    long first = random.nextLong();
    // Unsigned hex padded to 16 digits keeps a fixed width; for example 255 becomes
    // 00000000000000ff and -1 becomes ffffffffffffffff.
    String firstHex = StringsKt.padStart(Long.toUnsignedString(first, 16), 16, '0');
    long second = random.nextLong();
    return firstHex + StringsKt.padStart(Long.toUnsignedString(second, 16), 16, '0');
  }
}
