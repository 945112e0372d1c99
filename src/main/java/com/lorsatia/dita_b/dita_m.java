/*
 * Builds an exception message from two caller strings set between three fixed pieces, in argument
 * order, and keeps both strings. toChars followed by decode produce those pieces once, when the
 * class is initialised.
 */
package com.lorsatia.dita_b;

public class dita_m extends DitaException {
  private static final long serialVersionUID = 1L;
  private static final int CODE = 57;
  private final String first;
  private final String second;
  private static final String[] STRINGS = {decode(toChars("")),
                                           decode(toChars("")),
                                           decode(toChars("")) };
  
  public dita_m(String first, String second) {
    // A null argument appears as "null" in the message through string concatenation, yet its
    // getter returns null.
    super(STRINGS[0] + first + STRINGS[1] + second + STRINGS[2], CODE, ErrorCategory.SECOND);
    this.first = first;
    this.second = second;
  }
  
  public String getFirst() {
    return first;
  }
  
  public String getSecond() {
    return second;
  }
  
  /**
   * Only a single-char input is XORed with 0x40; decode's position-0 key then applies as well,
   * giving 0x40 ^ 0x78 = 0x38 in total.
   */
  private static char[] toChars(String s) {
    char[] chars = s.toCharArray();
    
    if (chars.length == 1)
      chars[ 0 ] ^= 0x40;
        
    return chars;
  }
  
  /**
   * Cycles five keys over the array in place; e.g. i = 6 gives 6 % 5 = 1 and key 0x5f. Interning
   * makes equal results share one String instance.
   */
  private static String decode(final char[] chars) {
    for (int i=0, len=chars.length; i<len; i++) {
      switch (i % 5) {
        case 0: 
          chars[ i ] ^= 0x78;
          break;
        case 1: 
          chars[ i ] ^= 0x5f;
          break;
        case 2: 
          chars[ i ] ^= 0x27;
          break;
        case 3: 
          chars[ i ] ^= 0x3e;
          break;
        default: 
          chars[ i ] ^= 0x40;
      }
    }
        
    return (new String(chars)).intern();
  }
}
