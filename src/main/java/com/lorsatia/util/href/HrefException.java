/*
 * Carries an I/O failure together with the handles it concerns, appending a description of each
 * handle from Hrefs.describe to the message. The message is built once, in the constructor, and
 * the handles are kept for getHrefs. Subclasses supply one or two handles through the varargs
 * constructors.
 */
package com.lorsatia.util.href;

import java.io.IOException;

/**
 * Raised as a side-effect of processing a {@linkplain Href URL handle}.
 */
public class HrefException extends IOException {

  /**
   * Shared by the constructors without handles, so getHrefs returns an empty array, not null, for
   * those exceptions.
   */
  private static final Href[] EMPTY = new Href[0];

  private final Href[] hrefs;

  /** @serial */
  private static final long serialVersionUID = 1L;

  /**
   * When set, the message lists only the first two hrefs.
   */
  public static boolean verbose;

  /**
   * Separators for buildMessage: index 1 goes between the message and the first handle, index 0
   * before each later handle.
   */
  private static final String[] parts =
    new String[]{ unscramble(toChars("")), unscramble(toChars("")) };

  HrefException(String message) {
    super(message);
    hrefs = EMPTY;
  }

  HrefException(String message, Throwable cause) {
    super(message, cause);
    hrefs = EMPTY;
  }

  HrefException(String message, Href... hrefs1) {
    super(buildMessage(message, hrefs1));
    hrefs = hrefs1;
  }

  HrefException(String message, Throwable cause, Href... hrefs1) {
    super(buildMessage(message, hrefs1), cause);
    hrefs = hrefs1;
  }

  private static String buildMessage(String message, Href[] hrefs) {
    boolean verbose = HrefException.verbose;
    if (hrefs == null || hrefs.length == 0) { return message; }
    StringBuilder sb = new StringBuilder();
    sb.append(message);
    sb.append(parts[1]);
    sb.append(Hrefs.describe(hrefs[0]));
    for (int i = 1; i < hrefs.length; i++) {
      sb.append(parts[0]);
      sb.append(Hrefs.describe(hrefs[i]));
      // Example with three handles gives the message, parts[1], h0, parts[0], h1 and then, only
      // when verbose is off, parts[0], h2.
      if (verbose) { break; }
    }
    return sb.toString();
  }

  /**
   * Returns the {@linkplain Href handles} this exception was raised for.
   */
  public Href[] getHrefs() {
    return hrefs;
  }

  private static char[] toChars(String text) {
    char[] chars = text.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x39;
    }
    return chars;
  }

  private static String unscramble(char[] chars) {
    for (int i = 0, len = chars.length; i < len; i++) {
      int data = chars[i];
      int hash;
      switch (i % 5) {
        case 0: hash = 0x26; break;
        case 1: hash = 0x2f; break;
        case 2: hash = 0x72; break;
        case 3: hash = 0x60; break;
        default: hash = 0x39; break;
      }
      chars[i] = (char)(data ^ hash);
    }
    return new String(chars).intern();
  }
}
