/*
 * Wraps one text between two fixed pieces to build the message, with code 53, and stores the text.
 * toChars and decode build those pieces once at class load.
 */
package com.lorsatia.dita_b;

public class dita_ob extends DitaException {
  private static final long serialVersionUID = 1L;
  private static final int CODE = 53;
  private final String text;
  private static final String[] STRINGS = {decode(toChars("")), decode(toChars("")) };
  
  public dita_ob(String text) {
    // A null text becomes "null" in the message but is still returned as null by getText.
    super(STRINGS[0] + text + STRINGS[1], CODE, ErrorCategory.SECOND);
    this.text = text;
  }
  
  public String getText() {
    return text;
  }
  
  /**
   * Only one-char input is XORed with 0x2e; with decode's first key the char sees 0x2e ^ 0x35 =
   * 0x1b.
   */
  private static char[] toChars(String s) {
    char[] chars = s.toCharArray();
    
    if (chars.length == 1)
      chars[ 0 ] ^= 0x2e;
        
    return chars;
  }
  
  /**
   * Positions with i % 5 equal to 2 or 3 share the key 0x6d; the array is changed in place.
   */
  private static String decode(final char[] chars) {
    for (int i=0, len=chars.length; i<len; i++) {
      switch (i % 5) {
        case 0: 
          chars[ i ] ^= 0x35;
          break;
        case 1: 
          chars[ i ] ^= 0x37;
          break;
        case 2: 
          chars[ i ] ^= 0x6d;
          break;
        case 3: 
          chars[ i ] ^= 0x6d;
          break;
        default: 
          chars[ i ] ^= 0x2e;
      }
    }
        
    return (new String(chars)).intern();
  }
}
