/*
 * Builds an exception from one text and a flag: the flag chooses the error code, and the text
 * fills the message between fixed pieces built at class load by toChars and decode. Both values
 * are kept for callers.
 */
package com.lorsatia.dita_b;

public class dita_o extends DitaException {
  private static final long serialVersionUID = 1L;
  private static final int CODE_TRUE = 68;
  private static final int CODE_FALSE = 55;
  private final boolean flag;
  private final String text;
  private static final String[] STRINGS = {decode(toChars("")),
                                           decode(toChars("")),
                                           decode(toChars("")) };
  
  public dita_o(boolean flag, String text) {
    // The message ignores the flag, which only switches the code between 68 (true) and 55 (false);
    // pieces are appended in the order 1, text, 2, 0.
    super(STRINGS[1] + text + STRINGS[2] + STRINGS[0], flag ? CODE_TRUE : CODE_FALSE, ErrorCategory.SECOND);
    this.text = text;
    this.flag = flag;
  }
  
  /**
   * Returns the flag that selected the code.
   */
  public boolean dita_d() {
    return flag;
  }
  
  public String getText() {
    return text;
  }
  
  /**
   * Extra XOR with 0x43 for one-char input only, netting 0x43 ^ 0x2e = 0x6d with decode's first
   * key.
   */
  private static char[] toChars(String s) {
    char[] chars = s.toCharArray();
    
    if (chars.length == 1)
      chars[ 0 ] ^= 0x43;
        
    return chars;
  }
  
  /**
   * In place, keyed by i % 5; i = 9 gives 4, which takes the default key 0x43.
   */
  private static String decode(final char[] chars) {
    for (int i=0, len=chars.length; i<len; i++) {
      switch (i % 5) {
        case 0: 
          chars[ i ] ^= 0x2e;
          break;
        case 1: 
          chars[ i ] ^= 0x24;
          break;
        case 2: 
          chars[ i ] ^= 0x73;
          break;
        case 3: 
          chars[ i ] ^= 0x27;
          break;
        default: 
          chars[ i ] ^= 0x43;
      }
    }
        
    return (new String(chars)).intern();
  }
}
