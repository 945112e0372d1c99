package com.lorsatia.dita_b;

/**
 * An ErrorCategory is used to categorize each Exception.
 * Three instances are provided.
 */
public class ErrorCategory {
  /**
   * The first category; the default for a DitaException.
   */
  public static final ErrorCategory FIRST = new ErrorCategory( decode (toChars ("")));

  /**
   * The second category.
   */
  public static final ErrorCategory SECOND = new ErrorCategory(decode (toChars ("")));

  /**
   * The third category.
   */
  public static final ErrorCategory THIRD = new ErrorCategory(decode (toChars ("")));

  private final String label;

  private ErrorCategory(String label) {
    this.label = label;
  }

  @Override
  public String toString() {
    return label;
  }

  private static char[] toChars (String string) {
    char[] chars = string.toCharArray ();
    if (chars.length == 1) {
      chars [0]^= 43;
    }
    return chars;
  }
  
  // Decodes an obfuscated string with a repeating five-character XOR key.
  private static String decode (char[] chars) {
    int limit = chars.length;
    for (int i = 0, key = 0; limit > i; i++) {
      switch (i % 5) {
        case 0: key = 'S'; break;
        case 1: key = 5; break;
        case 2: key = '5'; break;
        case 3: key = ','; break;
        default: key = 43; break;
      }
      chars [i]^= key;
    }
    return new String (chars).intern();
  }
  
}//end ErrorCategory
