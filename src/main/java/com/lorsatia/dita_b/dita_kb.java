/*
 * Builds an exception whose message places the system ids of two tree nodes between three fixed
 * text pieces, and keeps both nodes for callers. The pieces are built once, when the class loads:
 * toChars turns each literal into a char array, then decode XORs each char with a key chosen by
 * its position and interns the result.
 */
package com.lorsatia.dita_b;

public class dita_kb extends DitaException {
  private static final long serialVersionUID = 1L;
  private static final int CODE = 110;
  private final com.lorsatia.dita_h.TreeNode first;
  private final com.lorsatia.dita_h.TreeNode second;
  /**
   * Filled in array order during class initialisation, before any constructor can read it.
   */
  private static final String[] STRINGS = {decode(toChars("")),
                                           decode(toChars("")),
                                           decode(toChars("")) };
  
  public dita_kb(com.lorsatia.dita_h.TreeNode first, com.lorsatia.dita_h.TreeNode second) {
    // The second node's id comes before the first's in the message; a null node throws
    // NullPointerException here, before either field is set.
    super(STRINGS[0] + second.getSystemId() + STRINGS[1] + first.getSystemId() + STRINGS[2], CODE,
          ErrorCategory.SECOND);
    this.first = first;
    this.second = second;
  }
  
  public com.lorsatia.dita_h.TreeNode getFirst() {
    return first;
  }
  
  public com.lorsatia.dita_h.TreeNode getSecond() {
    return second;
  }
  
  /**
   * Only a one-char input gets an extra XOR with 0x65, the key decode also uses at positions 4, 9,
   * and so on; at position 0 the two XORs combine to 0x65 ^ 0x75 = 0x10.
   */
  private static char[] toChars(String s) {
    char[] chars = s.toCharArray();
    
    if (chars.length == 1)
      chars[ 0 ] ^= 0x65;
        
    return chars;
  }
  
  /**
   * Changes the array in place, cycling five keys by i % 5: for i = 7, 7 % 5 = 2 selects 0x40.
   * Running it again with the same keys restores the input.
   */
  private static String decode(final char[] chars) {
    for (int i=0, len=chars.length; i<len; i++) {
      switch (i % 5) {
        case 0: 
          chars[ i ] ^= 0x75;
          break;
        case 1: 
          chars[ i ] ^= 0x29;
          break;
        case 2: 
          chars[ i ] ^= 0x40;
          break;
        case 3: 
          chars[ i ] ^= 0x21;
          break;
        default: 
          chars[ i ] ^= 0x65;
      }
    }
        
    return (new String(chars)).intern();
  }
}
