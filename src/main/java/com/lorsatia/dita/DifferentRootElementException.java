package com.lorsatia.dita;

/**
 * Thrown whenever two DITA trees do not have the same root elements.
 */
public class DifferentRootElementException extends LorsaTiaDitaException {
  private static final long serialVersionUID = 1L;

  private final String qName1;
  private final String qName2;
  private final String namespacedName1;
  private final String namespacedName2;

  private static final String[] messages = new String[] {
      decode(prepare("")), //
      decode(prepare("")), //
  };

  protected DifferentRootElementException(String qName1, String qName2, String namespacedName1, String namespacedName2) {
    super(messages[0] + namespacedName1 + messages[1] + namespacedName2);
    this.qName1 = qName1;
    this.qName2 = qName2;
    this.namespacedName1 = namespacedName1;
    this.namespacedName2 = namespacedName2;
  }

  /**
   * Returns the element name for the root element of the first input file.
   * 
   * @return A String
   */
  public String getQName1() {
    return qName1;
  }

  /**
   * Returns the element name for the root element of the second input file.
   * 
   * @return A String
   */
  public String getQName2() {
    return qName2;
  }

  /**
   * Returns the namespaced name for the root element of the first input file.
   * 
   * @return A String
   */
  public String getNamespacedName1() {
    return namespacedName1;
  }

  /**
   * Returns the namespaced name for the root element of the second input file.
   * 
   * @return A String
   */
  public String getNamespacedName2() {
    return namespacedName2;
  }

  // Decoding of the encoded message strings.
  private static char[] prepare(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x35;
    }
    return chars;
  }

  private static String decode(char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 66;
          break;
        case 1:
          key = 121;
          break;
        case 2:
          key = 30;
          break;
        case 3:
          key = 75;
          break;
        default:
          key = 53;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
