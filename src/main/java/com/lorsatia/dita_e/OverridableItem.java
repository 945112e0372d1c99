package com.lorsatia.dita_e;

/**
 * Like SortableItem&lt;T>, but a value of the same type can override the wrapped value for
 * comparison and display.
 */

public class OverridableItem<T extends Comparable<?>> extends SortableItem< T> {
  private T override;

  public OverridableItem(SortableItem< T> si) {
    this(si.key, si.value, si.text, null);
  }

  public OverridableItem(SortableItem< T> si, T override) {
    this(si.key, si.value, si.text, override);
  }

  private OverridableItem(String key, T value, String text, T override) {
    super(key, value, text);
    this.override = override;
  }

  public T getEffectiveValue() {
    return (override == null) ? value : override ;
  }

  public void setOverride(T override) {
    this.override = override;
  }

  @Override
  public int compareTo(SortableItem<?> other) {
    int result;
    result = key.compareTo(other.key);
    if (result == 0) {
      result = getClass().getCanonicalName().compareTo(other.getClass().getCanonicalName());
      if (result == 0) {
        result = compareValues(getEffectiveValue(), 
                               ((OverridableItem<?>)other).getEffectiveValue());
        if (result == 0) {
          result = compareValues(value, other.value);
          if (result == 0) {
            result = compareValues(text, other.text);
          }
        }
      }
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    Object printValue = getEffectiveValue();
    sb.append(key).append("").append((printValue == null) ? NULL_VALUE_TEXT : "" + printValue + "");
    return sb.toString();
  }
  
  private static final String NULL_VALUE_TEXT = xorString(toSeedChars(""));

  private static char[] toSeedChars(String s) {
    // a string shorter than two characters gets its first character XORed
    final char[] chars = s.toCharArray();
    if(chars.length == 1) {
      chars[0] = (char)(chars[0] ^ 46);
    }
    return chars;
  }
  
  private static String xorString(char[] chars) {
    // XORs each character with a repeating five-character key
    final char[] keyChars = new char[] {'#', 'e', 'z', '\u0007', '.'};
    for(int i=0, len=chars.length; i<len; i++) {
      char x = chars[i];
      x = (char)(x ^ keyChars[i % 5]);
      chars[i] = x;
    }
    return new String(chars).intern();
  }
}
