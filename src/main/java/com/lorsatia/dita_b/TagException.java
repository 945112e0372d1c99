package com.lorsatia.dita_b;

public class TagException extends DitaException {
  private static final long serialVersionUID = 1L;
  
  private static final int CODE = 52;
  
  private final String tag;

  
  /**
   * Create an instance of <code>TagException</code>.
   * @param tag the tag
   */
  public TagException(String tag) {
    super (STRINGS[1] + tag + STRINGS[0], CODE, ErrorCategory.SECOND);
    this.tag = tag;
  }

  /**
   * The tag that caused this exception.
   * @return the tag that caused this exception.
   */
  public String getTag() {
    return tag;
  }

  
  private static final String[] STRINGS = {
    decode (toChars ("")),
    decode (toChars ("")),
  };
  
  private static char[] toChars (String string) {
    char[] chars = string.toCharArray ();
    if (chars.length == 1) {
      chars [0]^= 24;
    }
    return chars;
  }
  
  // Decodes an obfuscated string with a repeating five-character XOR key.
  private static String decode (char[] chars) {
    int limit = chars.length;
    for (int i = 0, key = 0; limit > i; i++) {
     switch (i % 5) {
       case 0: key = 'r'; break;
       case 1: key = 'D'; break;
       case 2: key = '\\'; break;
       case 3: key = '4'; break;
       default: key = 24; break;
     }
     chars [i]^= key;
    }
    return new String (chars).intern();
  }
  
}//end TagException
