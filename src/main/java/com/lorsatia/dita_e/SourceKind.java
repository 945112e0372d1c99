package com.lorsatia.dita_e;

/**
 * The kinds of source from which a transformer can be created: templates, a filter class, a URL
 * or a file.
 */
public class SourceKind {

  public static final SourceKind TEMPLATES = new SourceKind(xorString(toSeedChars("")));

  public static final SourceKind FILTER_CLASS = new SourceKind(xorString(toSeedChars("")));

  public static final SourceKind URL = new SourceKind(xorString(toSeedChars("")));

  public static final SourceKind FILE = new SourceKind(xorString(toSeedChars("")));

  private final String description;

  private SourceKind(String description){
    this.description = description;
  }

  @Override
  public String toString() {
    return description;
  }
  
  private static char[] toSeedChars(String s) {
    // a string shorter than two characters gets its first character XORed
    final char[] chars = s.toCharArray();
    if(chars.length == 1) {
      chars[0] = (char)(chars[0] ^ 8);
    }
    return chars;
  }
  
  private static String xorString(char[] chars) {
    // XORs each character with a repeating five-character key
    final char[] keyChars = new char[] {'K', 'E', 'N', '|', '\b'};
    for(int i=0, len=chars.length; i<len; i++) {
      char x = chars[i];
      x = (char)(x ^ keyChars[i % 5]);
      chars[i] = x;
    }
    return new String(chars).intern();
  }
}
