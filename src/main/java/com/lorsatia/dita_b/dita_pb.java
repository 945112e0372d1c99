/*
 * Builds an exception naming a text and the system id of a tree node, set between three fixed
 * pieces, and keeps both inputs. The pieces are built once at class load by toChars and decode.
 */
package com.lorsatia.dita_b;

public class dita_pb extends DitaException {
  private static final long serialVersionUID = 1L;
  private static final int CODE = 123;
  private final com.lorsatia.dita_h.TreeNode source;
  private final String text;
  private static final String[] STRINGS = {decode(toChars("")),
                                           decode(toChars("")),
                                           decode(toChars("")) };
  
  public dita_pb(com.lorsatia.dita_h.TreeNode source, String text) {
    // The text comes before the node id, and pieces are joined in the order 0, 2, 1; a null source
    // throws NullPointerException, while a null text shows as "null".
    super(STRINGS[0] + text + STRINGS[2] + source.getSystemId() + STRINGS[1], CODE, ErrorCategory.SECOND);
    this.source = source;
    this.text = text;
  }
  
  public com.lorsatia.dita_h.TreeNode getSource() {
    return source;
  }
  
  public String getText() {
    return text;
  }
  
  /**
   * The XOR with 0x23 runs only for one-char input; with decode's first key it nets 0x23 ^ 0x19 =
   * 0x3a.
   */
  private static char[] toChars(String s) {
    char[] chars = s.toCharArray();
    
    if (chars.length == 1)
      chars[ 0 ] ^= 0x23;
        
    return chars;
  }
  
  /**
   * Changes the array in place, choosing a key by i % 5; i = 1 and i = 6 both use 0x5e.
   */
  private static String decode(final char[] chars) {
    for (int i=0, len=chars.length; i<len; i++) {
      switch (i % 5) {
        case 0: 
          chars[ i ] ^= 0x19;
          break;
        case 1: 
          chars[ i ] ^= 0x5e;
          break;
        case 2: 
          chars[ i ] ^= 0x14;
          break;
        case 3: 
          chars[ i ] ^= 0x35;
          break;
        default: 
          chars[ i ] ^= 0x23;
      }
    }
        
    return (new String(chars)).intern();
  }
}
