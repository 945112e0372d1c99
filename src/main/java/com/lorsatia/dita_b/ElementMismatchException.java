package com.lorsatia.dita_b;

/**
 * Exception concerning two mismatched elements.
 */
public class ElementMismatchException extends DitaException {
  private static final long serialVersionUID = 1L;

  private static final int CODE = 357;

  private final com.lorsatia.dita_h.TreeNode first;
  private final com.lorsatia.dita_h.TreeNode second;

  /**
   * Create an instance of <code>ElementMismatchException</code>
   * @param first the first element
   * @param second the second element
   */
  public ElementMismatchException(com.lorsatia.dita_h.TreeNode first, com.lorsatia.dita_h.TreeNode second) {
    super(STRINGS[1] + first.getSystemId() + STRINGS[0] + STRINGS[2] + second.getSystemId() + STRINGS[3],
            CODE, ErrorCategory.SECOND);
    this.first = first;
    this.second = second;
  }

  /**
   * The first element that caused this exception.
   * @return the first element that caused this exception.
   */
  public String getFirst() {
    return first.getSystemId();
  }

  /**
   * The second element that caused this exception.
   * @return the second element that caused this exception.
   */
  public String getSecond() {
    return second.getSystemId();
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
      chars [0]^= 39;
    }
    return chars;
  }
  
  // Decodes an obfuscated string with a repeating five-character XOR key.
  private static String decode (char[] chars) {
    int limit = chars.length;
    for (int i = 0, key = 0; limit > i; i++) {
      switch (i % 5) {
        case 0: key = '\026'; break;
        case 1: key = 'W'; break;
        case 2: key = '?'; break;
        case 3: key = 'n'; break;
        default: key = 39; break;
      }
      chars [i]^= key;
    }
    return new String (chars).intern();
  }

}
