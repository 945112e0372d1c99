package com.lorsatia.dita_b;

/**
 * Exception concerning a link.
 */
public class LinkException extends ItemException {
  private static final long serialVersionUID = 1L;
  
  private static final int CODE = 10;

  private final String source;
  private final String target;

  /**
   * Creates a new instance of <code>LinkException</code>.
   * @param source the source of the link
   * @param target the target of the link
   */
  public LinkException(String source, String target) {
    super(STRINGS[1] + source + STRINGS[0] + target + "", CODE, ErrorCategory.SECOND);
    this.source = source;
    this.target = target;
  }

  /**
   * The link source that caused this exception.
   * @return the link source that caused this exception.
   */
  public String getSource() {
    return source;
  }

  /**
   * The link target that caused this exception.
   * @return the link target that caused this exception.
   */
  public String getTarget() {
    return target;
  }

  private static final String[] STRINGS = {
   decode(toChars("")),
   decode(toChars(""))
 };
 
 private static char[] toChars (String string) {
   char[] chars = string.toCharArray ();
   if (chars.length == 1) {
     chars [0]^= 'D';
   }
   return chars;
 }
 
 // Decodes an obfuscated string with a repeating five-character XOR key.
 private static String decode (char[] chars) {
   int limit = chars.length;
   for (int i = 0, key = 0; limit > i; i++) {
     switch (i % 5) {
       case 0: key = '('; break;
       case 1: key = '\"'; break;
       case 2: key = '\t'; break;
       case 3: key = 'j'; break;
       default: key = 'D'; break;
     }
     chars [i]^= key;
   }
   return new String (chars).intern();
 }
  
}//end LinkException
