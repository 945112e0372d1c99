/*
 * Compares two versions of a single DITA topic by passing two fixed strings from a static table to
 * DitaTopicCompareBase. A second constructor also passes a resolver and XML parsing flags and
 * properties. Errors are reported as LorsaTiaDitaError, and a version object is exposed.
 */
package com.lorsatia.dita;

import com.lorsatia.util.ResolverSettings;

import java.util.Map;

/**
 * <p>The DITA topic compare class, used to compare two versions of a DITA topic.</p>
 */
public final class DitaTopicCompare extends DitaTopicCompareBase {
  /**
   * Created per instance, so each DitaTopicCompare returns its own version object.
   */
  private DitaCompareVersion productVersion = new DitaCompareVersion();

  private static final String[] strings = {
    fromXorChars(toXorChars(""))
  , fromXorChars(toXorChars(""))
  };

  /**
   * Constructor using default configuration for underlying infrastructure.
   */
  public DitaTopicCompare() throws ParserException {
    super(strings[0], strings[1]);
  }

  DitaTopicCompare(final ResolverSettings resolver, final Map<String, Boolean> xmlParsingFlags,
    final Map<String, String> xmlParsingProperties) throws ParserException {
    super(strings[0], strings[1], resolver, xmlParsingFlags, xmlParsingProperties);
  }

  /**
   * @return the version of the product you are using.
   */
  public DitaCompareVersion getProductVersion() {
    return productVersion;
  }

  @Override
  Error createError(final String message, final Throwable cause) {
    return new LorsaTiaDitaError(message);
  }

  /**
   * Alters only a one-character string, by XORing it with 0x4f; fromXorChars then applies the
   * repeating five-key table.
   */
  private static char[] toXorChars(final String str) {
    final char[] arr = str.toCharArray();
    final int arrLen = arr.length;
    final int xor = 0x4f;
    if (arrLen == 1) {
      arr[0] = (char)(arr[0] ^ xor);
    }
    return arr;
  }

  private static String fromXorChars(final char[] arr) {
    final int xorLen = 5;
    for (int i=0, len=arr.length; i < len; i++) {
      arr[i] = (char)(arr[i] ^ getXorChar(i % xorLen));
    }
    return new String(arr).intern();
  }

  private static int getXorChar(int i) {
    switch (i) {
    case 0: return 0x56;
    case 1: return 0x2b;
    case 2: return 0x07;
    case 3: return 0x02;
    case 4: return 0x4f;
    default: return 0;
    }
  }
}
