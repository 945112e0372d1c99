package com.lorsatia.dita_b;

public class ContentException extends DitaException {
  private static final long serialVersionUID = 1L;

  private static final int CODE = 121;

  private final com.lorsatia.dita_h.TreeNode element;
  private final String name;

  /**
   * Create an instance of <code>ContentException</code>.
   * @param element the element concerned
   * @param name the name concerned
   */
  public ContentException(com.lorsatia.dita_h.TreeNode element, String name) {
    super(STRINGS[0] + name + " " + (STRINGS[2] + element.getSystemId() + STRINGS[1]), CODE, ErrorCategory.SECOND);
    this.element = element;
    this.name = name;
  }

  /**
   * The element that caused this exception.
   * @return the element that caused this exception.
   */
  public com.lorsatia.dita_h.TreeNode getElement() {
    return element;
  }

  /**
   * The name that caused this exception.
   * @return the name that caused this exception.
   */
  public String getName() {
    return name;
  }

  
  private static final String[] STRINGS = {
   decode(toChars("")),
   decode(toChars("")),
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
       case 0: key = '('; break;
       case 1: key = '`'; break;
       case 2: key = 'f'; break;
       case 3: key = ']'; break;
       default: key = 'u'; break;
     }
     chars [i]^= key;
   }
   return new String (chars).intern();
 }
  
}//end ContentException
