/*
 * Wraps a caller-supplied text between two fixed pieces to form the exception message, with code
 * 50, and keeps the raw text. The pieces come from toChars then decode at class load.
 */
package com.lorsatia.dita_b;

public class dita_lb extends DitaException {
  private static final long serialVersionUID = 1L;
  private static final int CODE = 50;
  private final String text;
  private static final String[] STRINGS = {decode(toChars("")),
                                           decode(toChars("")) };
  
  public dita_lb(String text) {
    // Index 1 comes first and index 0 last; a null text shows as "null" through string
    // concatenation but is stored as null.
    super(STRINGS[1] + text + STRINGS[0], CODE, ErrorCategory.SECOND);
    this.text = text;
  }
  
  public String getText() {
    return text;
  }
  
  /**
   * XORs with 0x64 only when the input is one char; combined with decode's first key that char
   * sees 0x64 ^ 0x24 = 0x40.
   */
  private static char[] toChars(String s) {
    char[] chars = s.toCharArray();
    
    if (chars.length == 1)
      chars[ 0 ] ^= 0x64;
        
    return chars;
  }
  
  /**
   * Edits the array in place; for i = 3 the key is 0x17, and i = 5 wraps back to 0x24.
   */
  private static String decode(final char[] chars) {
    for (int i=0, len=chars.length; i<len; i++) {
      switch (i % 5) {
        case 0: 
          chars[ i ] ^= 0x24;
          break;
        case 1: 
          chars[ i ] ^= 0x2f;
          break;
        case 2: 
          chars[ i ] ^= 0x6d;
          break;
        case 3: 
          chars[ i ] ^= 0x17;
          break;
        default: 
          chars[ i ] ^= 0x64;
      }
    }
        
    return (new String(chars)).intern();
  }
}
