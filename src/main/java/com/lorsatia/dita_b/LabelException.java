package com.lorsatia.dita_b;

/**
 * Exception concerning a label.
 */
public class LabelException extends ItemException {
  private static final long serialVersionUID = 1L;
  
  private static final int CODE = 8;

  private final String label;

  /**
   * Create an instance of <code>LabelException</code>.
   * @param label the label
   */
  public LabelException(String label) {
    super (STRINGS[1] + label + STRINGS[0], CODE, ErrorCategory.SECOND);
    this.label = label;
  }

  /**
   * The label that caused this exception.
   * @return the label that caused this exception.
   */
  public String getLabel() {
    return label;
  }
  

  private static final String[] STRINGS = {
    decode (toChars ("")),
    decode (toChars (""))
  };
  
  private static char[] toChars (String string) {
    char[] chars = string.toCharArray ();
    if (chars.length == 1) {
      chars [0]^= 't';
    }
    return chars;
  }
  
  // Decodes an obfuscated string with a repeating five-character XOR key.
  private static String decode (char[] chars) {
   int limit = chars.length;
   for (int i = 0, key = 0; limit > i; i++) {
     switch (i % 5) {
       case 0: key = 'e'; break;
       case 1: key = 'M'; break;
       case 2: key = '\r'; break;
       case 3: key = '#'; break;
       default: key = 't'; break;
     }
     chars [i]^= key;
   }
   return new String (chars).intern();
  }
  
}//end LabelException
