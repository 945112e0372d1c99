/*
 * Opens a URL through the owning resolver's default opener and passes the stream through
 * ResourceCipher.decryptInput. A GeneralSecurityException from that step is rethrown as an
 * IOException naming the URL and the cause, so callers see only the StreamOpener contract.
 */
package com.lorsatia.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.GeneralSecurityException;

class SecureStreamOpener implements StreamOpener {
  private static final String[] STRINGS = {decode(toChars("")), decode(toChars(""))};
  private final SecureUriResolver resolver;
  SecureStreamOpener (SecureUriResolver resolver) {
    this.resolver = resolver;
  }
  
  public InputStream open(URL url) throws IOException {
    try {
      // defaultOpener is read at call time, so it reflects the resolver's current catalog.
      return ResourceCipher.decryptInput(resolver.defaultOpener.open(url));
    } catch (GeneralSecurityException e) {
      throw new IOException(STRINGS[0]+url.toExternalForm()+STRINGS[1]+e);
    }
  }

  // Decoding of the obfuscated string constants
  private static char[] toChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x6e;
    }
    return chars;
  }

  /**
   * Same per-index XOR scheme as the other classes, with its own five keys.
   */
  private static String decode(char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 121;
          break;
        case 1:
          key = 50;
          break;
        case 2:
          key = 1;
          break;
        case 3:
          key = 96;
          break;
        default:
          key = 110;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
