package com.lorsatia.dita_b;

/**
 * Exception concerning two conflicting elements.
 */
public class ElementConflictException extends DitaException {
  private static final long serialVersionUID = 1L;

  private static final int CODE = 111;

  private final com.lorsatia.dita_h.TreeNode first;
  private final com.lorsatia.dita_h.TreeNode second;

  /**
   * Create an instance of <code>ElementConflictException</code>
   * @param first the first element
   * @param second the second element
   */
  public ElementConflictException(com.lorsatia.dita_h.TreeNode first, com.lorsatia.dita_h.TreeNode second) {
    super(STRINGS[1] + second.getSystemId() + STRINGS[2] + STRINGS[0] + first.getSystemId() + STRINGS[3],
            CODE, ErrorCategory.SECOND);
    this.first = first;
    this.second = second;
  }

  /**
   * The first element that caused this exception.
   * @return the first element that caused this exception.
   */
  public com.lorsatia.dita_h.TreeNode getFirst() {
    return first;
  }

  /**
   * The second element that caused this exception.
   * @return the second element that caused this exception.
   */
  public com.lorsatia.dita_h.TreeNode getSecond() {
    return second;
  }

  private static final String[] STRINGS = { 
    decode (toChars ("")),
    decode (toChars ("")),
    decode (toChars ("")),
    decode (toChars ("")),
  };
  
  private static char[] toChars (String string) {
    char[] chars = string.toCharArray ();
    if (chars.length == 1) {
      chars [0]^= 'q';
    }
    return chars;
  }
  
  // Decodes an obfuscated string with a repeating five-character XOR key.
  private static String decode (char[] chars) {
    int limit = chars.length;
    for (int i = 0, key = 0; limit > i; i++) {
      switch (i % 5) {
        case 0: key = 'f'; break;
        case 1: key = '\006'; break;
        case 2: key = '\003'; break;
        case 3: key = '='; break;
        default: key = 'q'; break;
      }
      chars [i]^= key;
    }
    return new String (chars).intern();
  }
  
}//end ElementConflictException
