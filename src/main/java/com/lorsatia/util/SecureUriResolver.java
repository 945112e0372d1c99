/*
 * Resolves hrefs that end in either of two suffixes through the decrypting opener, and any other
 * href, or one the secure attempt could not resolve, through the base class's default path.
 */
package com.lorsatia.util;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;

public class SecureUriResolver extends UriResolverBase {
  /**
   * Set in a field initializer, so it runs after the base constructor has already set catalog and
   * defaultOpener.
   */
  protected final StreamOpener secureOpener = new SecureStreamOpener(this);
  private static final String[] STRINGS = {decode(toChars("")), decode(toChars(""))};
  public SecureUriResolver () {
  }
  public SecureUriResolver (UrlHandler catalog) {
    super(catalog);
  }
  
  public Source resolve(String href, String base) throws TransformerException {
    Source result = null;
    if (href.endsWith(STRINGS[0]) || href.endsWith(STRINGS[1])) {
      // An href ending in the first suffix gets the second appended, so the secure lookup always
      // uses a name ending in the second; with suffixes s0 and s1, a.s0 becomes a.s0s1.
      String key = href.endsWith(STRINGS[1]) ?  
          href :
          href+STRINGS[1];
      // Passing true forces URL resolution even when no catalog is set.
      result = super.resolveSource(key, base, secureOpener, true);
    }
    if (result == null) {
      // This plain attempt returns null when no catalog is set.
      result = super.resolveSource(href, base, defaultOpener, false);
    }
    return result;
  }

  // Decoding of the obfuscated string constants
  private static char[] toChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0xe;
    }
    return chars;
  }

  private static String decode(char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 73;
          break;
        case 1:
          key = 25;
          break;
        case 2:
          key = 5;
          break;
        case 3:
          key = 118;
          break;
        default:
          key = 14;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
