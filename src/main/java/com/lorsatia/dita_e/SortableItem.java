package com.lorsatia.dita_e;

/**
 * A keyed item holding a comparable value and an optional text. Items are ordered by key, then by
 * class name, value and text.
 */

public class SortableItem<T extends Comparable<?>> implements Comparable<SortableItem<?>> {
  protected final String key;
  protected T value; 
  protected String text;
  
  public SortableItem(String key, T value, String text) {
    this.key = key;
    this.value = value;
    this.text = text;
  }

  public String getKey() {
    return key;
  }

  public T getValue() {
    return value;
  }

  /**
   * Obtain the text value or the empty string (never null).
   */
  public String getText() {
    return (text == null) ? "" : text;
  }

  public void setText(String text) {
    this.text = text;
  }

  @SuppressWarnings("unchecked")
  protected static int compareValues(Comparable one, Comparable two) {
    int result;
    if (one == null) {
      result = (two == null) ? 0 : -1;
    } 
    else if (two == null) {
      result = 1;
    }
    else {
      result = one.getClass().getCanonicalName().compareTo(two.getClass().getCanonicalName());
      if (result == 0) {
        result = one.compareTo(two);
      }
    }
    return result;
  }

  @Override
  public int compareTo(SortableItem<?> other) {
    int result;
    result = key.compareTo(other.key);
    if (result == 0) {
      result = getClass().getCanonicalName().compareTo(other.getClass().getCanonicalName());
      if (result == 0) {
        result = compareValues(value, other.value);
        if (result == 0) {
          result = compareValues(text, other.text);
        }
      }
    }
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    boolean result = (obj != null) && (getClass() == obj.getClass());
    if (result) {
      result = compareTo(((SortableItem<?>)obj)) == 0;
    }
    return result;
  }

  @Override
  public int hashCode() {
    return key.hashCode();
  }

  private static final String NULL_VALUE_TEXT = xorString(toSeedChars(""));

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append(key).append("").append((value == null) ? NULL_VALUE_TEXT : "" + value + "");
    return sb.toString();
  }
  
  private static char[] toSeedChars(String s) {
    // a string shorter than two characters gets its first character XORed
    final char[] chars = s.toCharArray();
    if(chars.length == 1) {
      chars[0] = (char)(chars[0] ^ 116);
    }
    return chars;
  }
  
  private static String xorString(char[] chars) {
    // XORs each character with a repeating five-character key
    final char[] keyChars = new char[] {'e', '6', 'z', 'G', 't'};
    for(int i=0, len=chars.length; i<len; i++) {
      char x = chars[i];
      x = (char)(x ^ keyChars[i % 5]);
      chars[i] = x;
    }
    return new String(chars).intern();
  }
}
