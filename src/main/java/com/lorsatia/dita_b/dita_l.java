/*
 * Reports a problem between two tree nodes with a message built from both nodes' system ids, and
 * keeps the nodes. Its fixed text pieces are built at class load by toChars and then decode, which
 * XORs each char with one of five position-based keys.
 */
package com.lorsatia.dita_b;

public class dita_l extends DitaException {
  private static final long serialVersionUID = 1L;
  private static final int CODE = 116;
  private final com.lorsatia.dita_h.TreeNode first;
  private final com.lorsatia.dita_h.TreeNode second;
  /**
   * Used in reverse order by the constructor: index 2 opens the message and index 0 closes it.
   */
  private static final String[] STRINGS = {decode(toChars("")),
                                           decode(toChars("")),
                                           decode(toChars(""))};
  
  public dita_l(com.lorsatia.dita_h.TreeNode first, com.lorsatia.dita_h.TreeNode second) {
    // The second node's id is placed before the first's; a null node throws NullPointerException
    // before the fields are assigned.
    super(STRINGS[2] + second.getSystemId() + STRINGS[1] + first.getSystemId() + STRINGS[0], CODE, ErrorCategory.SECOND);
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
   * The extra XOR with 0x44 applies only to one-char input; together with decode's position-0 key
   * it gives 0x44 ^ 0x32 = 0x76.
   */
  private static char[] toChars(String s) {
    char[] chars = s.toCharArray();
    
    if (chars.length == 1)
      chars[ 0 ] ^= 0x44;
        
    return chars;
  }
  
  /**
   * Mutates the given array; i = 8 gives 8 % 5 = 3 and key 0x19. Because XOR is its own inverse, a
   * second pass undoes the first.
   */
  private static String decode(final char[] chars) {
    for (int i=0, len=chars.length; i<len; i++) {
      switch (i % 5) {
        case 0: 
          chars[ i ] ^= 0x32;
          break;
        case 1: 
          chars[ i ] ^= 0x35;
          break;
        case 2: 
          chars[ i ] ^= 0x0c;
          break;
        case 3: 
          chars[ i ] ^= 0x19;
          break;
        default: 
          chars[ i ] ^= 0x44;
      }
    }
        
    return (new String(chars)).intern();
  }
}
