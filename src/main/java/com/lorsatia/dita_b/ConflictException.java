package com.lorsatia.dita_b;

/**
 * Exception concerning two conflicting operations.
 */
public class ConflictException extends DitaException {
  private static final long serialVersionUID = 1L;

  private static final int CODE = 49;

  private final String left;
  private final String right;

  /**
   * Create an instance of <code>ConflictException</code>.
   * @param left the first operation
   * @param right the second operation
   */
  public ConflictException(String left, String right) {
    super(STRINGS[0] + right + STRINGS[2] + left + STRINGS[1], CODE, ErrorCategory.SECOND);
    this.left = left;
    this.right = right;
  }

  /**
   * The left operation that caused this exception.
   * @return the left operation that caused this exception.
   */
  public String getLeft() {
    return left;
  }

  /**
   * The right operation that caused this exception.
   * @return the right operation that caused this exception.
   */
  public String getRight() {
    return right;
  }
  

  private static final String[] STRINGS = {
     decode (toChars ("")),
     decode (toChars("")),
     decode(toChars(""))
   };
  
  private static char[] toChars (String string) {
    char[] chars = string.toCharArray ();
    if (chars.length == 1) {
      chars [0]^= 'u';
    }
    return chars;
  }
  
  // Decodes an obfuscated string with a repeating five-character XOR key.
  private static String decode (char[] chars) {
    int limit = chars.length;
    for (int i = 0, key = 0; limit > i; i++) {
       switch (i % 5) {
         case 0: key = '6'; break;
         case 1: key = ':'; break;
         case 2: key = '('; break;
         case 3: key = '\026'; break;
         default: key = 'u'; break;
       }
       chars [i]^= key;
    }
    return new String (chars).intern();
  }
  
}//end ConflictException
