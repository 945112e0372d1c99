/*
 * Reports a problem tied to one tree node, putting its system id between two fixed pieces built at
 * class load by toChars and decode.
 */
package com.lorsatia.dita_b;

public class dita_mb extends DitaException {
  private static final long serialVersionUID = 1L;
  private static final int CODE = 340;
  private final com.lorsatia.dita_h.TreeNode source;
  private static final String[] STRINGS = {decode(toChars("")),
                                           decode(toChars("")) };
  
  public dita_mb(com.lorsatia.dita_h.TreeNode source) {
    // Index 1 precedes the id and index 0 follows it; a null node throws NullPointerException at
    // this call.
    super(STRINGS[1] + source.getSystemId() + STRINGS[0], CODE, ErrorCategory.SECOND);
    this.source = source;
  }
  
  /**
   * Returns the node's id, not the node, and asks the node again on every call.
   */
  public String getSource() {
    return source.getSystemId();
  }
  
  /**
   * The XOR with 0x69 applies only to one-char input; with decode's first key it nets 0x69 ^ 0x78
   * = 0x11.
   */
  private static char[] toChars(String s) {
    char[] chars = s.toCharArray();
    
    if (chars.length == 1)
      chars[ 0 ] ^= 0x69;
        
    return chars;
  }
  
  /**
   * Works in place; i = 4 falls to the default case and uses 0x69.
   */
  private static String decode(final char[] chars) {
    for (int i=0, len=chars.length; i<len; i++) {
      switch (i % 5) {
        case 0: 
          chars[ i ] ^= 0x78;
          break;
        case 1: 
          chars[ i ] ^= 0x52;
          break;
        case 2: 
          chars[ i ] ^= 0x76;
          break;
        case 3: 
          chars[ i ] ^= 0x16;
          break;
        default: 
          chars[ i ] ^= 0x69;
      }
    }
        
    return (new String(chars)).intern();
  }
}
