/*
 * Error with code 15 in the second category for input that failed to parse. It keeps the text and
 * the cause, and its message places the text between the two STRINGS entries.
 */
package com.lorsatia.dita_b;

public class InputParseException extends DitaException {
  private static final long serialVersionUID = 1L;
  private static final int CODE = 15;
  private final String text;
  private static final String[] STRINGS = {decode(toChars("")),
                                           decode(toChars("")) };
  
  public InputParseException(String text, Throwable cause) {
    super(STRINGS[0] + text + STRINGS[1], cause, CODE, ErrorCategory.SECOND);
    this.text = text;
  }
  
  public String getText() {
    return text;
  }
  
  private static char[] toChars(String s) {
    char[] chars = s.toCharArray();
    
    if (chars.length == 1)
      chars[ 0 ] ^= 0x46;
        
    return chars;
  }
  
  /**
   * XORs each char in place with one of five keys chosen by index mod 5, so index 6 takes the
   * index-1 key, then interns the result. toChars applies the last key first to one-character
   * inputs.
   */
  private static String decode(final char[] chars) {
    for (int i=0, len=chars.length; i<len; i++) {
      switch (i % 5) {
        case 0: 
          chars[ i ] ^= 0x79;
          break;
        case 1: 
          chars[ i ] ^= 0x68;
          break;
        case 2: 
          chars[ i ] ^= 0x5c;
          break;
        case 3: 
          chars[ i ] ^= 0x64;
          break;
        default: 
          chars[ i ] ^= 0x46;
      }
    }
        
    return (new String(chars)).intern();
  }
}
