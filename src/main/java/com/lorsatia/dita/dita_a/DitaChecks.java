/*
 * Static checks that test an AttributeTokens set against fixed tokens from the strings table,
 * which is filled once when the class loads. hasMatchingAttribute also reads one attribute of a
 * DOM element and, as a side effect, can flip a shared flag in WrappedException.
 */
package com.lorsatia.dita.dita_a;

import org.w3c.dom.Element;

public final class DitaChecks {

  private static final String[] strings = new String[]{
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars(""))
  };

  private DitaChecks () {
    // Private to prevent construction
  }

  /**
   * True when node holds the strings[1] token, the same token that the second test in
   * hasMatchingAttribute needs.
   */
  public static boolean isFlagA(com.lorsatia.dita.dita_c.AttributeTokens node) {
    return node.containsAny(new String[]{strings[1]});
  }

  public static boolean isFlagB(com.lorsatia.dita.dita_c.AttributeTokens node) {
    return node.containsAny(new String[]{strings[4]});
  }
  
  /**
   * True if node holds strings[3], or if it holds strings[1] and the element's strings[2]
   * attribute equals strings[0]; a DOM element with no such attribute gives an empty string.
   */
  public static boolean hasMatchingAttribute(Element el, com.lorsatia.dita.dita_c.AttributeTokens node) {
    int flag = DitaDocumentFactory.debugFlag;
    String attribute = el.getAttribute(strings[2]);
    // both checks are always evaluated
    boolean retVal = node.containsAny(new String[]{strings[3]})
        | (node.containsAny(new String[]{strings[1]}) && strings[0].equals(attribute));
    
    // debugFlag is read once at the start of the call. While it is nonzero, every call flips
    // WrappedException.enabled, so the flag's final value depends on how many calls were made.
    if (flag != 0) {
      com.lorsatia.dita_b.WrappedException.enabled = !com.lorsatia.dita_b.WrappedException.enabled;
    }
    return retVal;
  }

  // First step of decoding an obfuscated string constant.
  private static char[] toChars(String s) {
    char[] chars = s.toCharArray();
    // Only a one-character input gets this extra XOR, and decode then applies its own key on top.
    if (chars.length == 1) {
      chars[0] ^= 0x5e;
    }
    return chars;
  }

  // Second step: XORs each character with a repeating five-value key.
  private static String decode(char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      int key;
      // The key is picked by position modulo 5, so position 7 uses the case 2 key, as position 2
      // does.
      switch (i % 5) {
        case 0:
          key = 3;
          break;
        case 1:
          key = 16;
          break;
        case 2:
          key = 119;
          break;
        case 3:
          key = 113;
          break;
        default:
          key = 94;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
