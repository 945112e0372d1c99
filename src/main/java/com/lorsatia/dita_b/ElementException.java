package com.lorsatia.dita_b;

/**
 * Exception concerning a single element.
 */
public class ElementException extends DitaException {
  private static final long serialVersionUID = 1L;

  private static final int CODE = 107;

  private final com.lorsatia.dita_h.TreeNode element;

  /**
   * Create an instance of <code>ElementException</code>.
   * @param element the element concerned.
   */
  public ElementException(com.lorsatia.dita_h.TreeNode element) {
    super(STRINGS[0] + element.getSystemId() + STRINGS[1], CODE, ErrorCategory.SECOND);
    this.element = element;
  }

  /**
   * The element that caused this exception.
   * @return the element that caused this exception.
   */
  public com.lorsatia.dita_h.TreeNode getElement() {
    return element;
  }
  
  private static final String[] STRINGS = {
    decode(toChars("")),
    decode(toChars(""))
  };
  private static char[] toChars (String string) {
    char[] chars = string.toCharArray ();
    if (chars.length == 1) {
      chars [0]^= 'A';
    }
    return chars;
  }
  
  // Decodes an obfuscated string with a repeating five-character XOR key.
  private static String decode (char[] chars) {
    int limit = chars.length;
    for (int i = 0, key = 0; limit > i; i++) {
      switch (i % 5) {
        case 0: key = 'O'; break;
        case 1: key = '{'; break;
        case 2: key = 'A'; break;
        case 3: key = 'P'; break;
        default: key = 'A'; break;
      }
      chars [i]^= key;
    }
    return new String (chars).intern();
  }
  
}//end ElementException
