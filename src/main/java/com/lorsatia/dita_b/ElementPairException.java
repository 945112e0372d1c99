package com.lorsatia.dita_b;

/**
 * Exception concerning a pair of elements.
 */
public class ElementPairException extends DitaException {
  private static final long serialVersionUID = 1L;

  private static final int CODE = 362;
  
  private final com.lorsatia.dita_h.TreeNode first;
  private final com.lorsatia.dita_h.TreeNode second;
  
  /**
   * Create an instance of <code>ElementPairException</code>.
   * @param first the first element
   * @param second the second element
   */
  public ElementPairException(com.lorsatia.dita_h.TreeNode first, com.lorsatia.dita_h.TreeNode second) {
    super(STRINGS[3] + first.getSystemId() + STRINGS[0] + (STRINGS[2] + second.getSystemId() + STRINGS[1]), CODE, ErrorCategory.SECOND);
    this.first = first;
    this.second = second;
  }
  
  /**
   * The first element of this exception.
   * @return the first element.
   */
  public String getFirst() {
    return this.first.getSystemId();
  }
  
  /**
   * The second element of this exception.
   * @return the second element.
   */
  public String getSecond() {
    return this.second.getSystemId();
  }
  
  private static final String[] STRINGS = { 
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars(""))
  };
  
  private static char[] toChars (String string) {
    char[] chars = string.toCharArray ();
    if (chars.length == 1) {
      chars [0]^= 27;
    }
    return chars;
  }
  
  // Decodes an obfuscated string with a repeating five-character XOR key.
  private static String decode (char[] chars) {
    int limit = chars.length;
    for (int i = 0, key = 0; limit > i; i++) {
      switch (i % 5) {
        case 0: key = '1'; break;
        case 1: key = 'G'; break;
        case 2: key = '['; break;
        case 3: key = 'K'; break;
        default: key = 27; break;
      }
      chars [i]^= key;
    }
    return new String (chars).intern();
  }
  
}//end ElementPairException
