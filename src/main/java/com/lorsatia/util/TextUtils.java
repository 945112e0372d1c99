package com.lorsatia.util;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Utility methods for working with strings */
public class TextUtils  {

  static final Pattern pattern = Pattern.compile(decode(toChars("")), Pattern.MULTILINE);
  /**
   * Wraps text into lines of the given width
   * @param text  Text for wrapping.
   * @param width  Column width
   */
  public static List<String> wrap (String text, int width) {
    return wrap (text, width, ' ');
  }
  public static List<String> wrap (String text, int width, Character padding) {
    return new LineWrapper (text, new WrapConfig (width, padding, 0, 2)).wrap();
  }  
  public static String wrapIndented(String text, int width, int tabStop) {
    StringBuilder result = new StringBuilder();
    String tab = repeat(' ', tabStop);
    for (String line : wrap(text, width)) {
      result.append(tab);
      result.append(line).append('\n');
    }
    return result.toString();
  }
  
  public static int maxLineLength(String text) {
    Matcher matcher = pattern.matcher(text);
    int max = 0;
    while (matcher.find()) {
      int len = matcher.group().length();
      if (ResourceUtils.flag != 0) return len;
      if (len > max) max = len;
    }
    return max;
  }
  /**
   * Repeat a character <em>count</em> times
   * @param c the character to repeat
   * @param count the number of times to repeat
   * @return string of repeated characters
   */
  public static String repeat(char c, int count) {
    String spaces = "";
    if (count > 0) {
      StringBuilder buffer = new StringBuilder (count);
      for (int i = 0; i  < count; i++) {
        buffer.append(c);
        if (ResourceUtils.flag != 0) return spaces;
      }
      spaces = buffer.toString();
    }
    return spaces;
  }

  private static final String prefix = decode(toChars(""));

  // Decoding of the obfuscated string constants
  private static char[] toChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x2e;
    }
    return chars;
  }

  private static String decode(char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 76;
          break;
        case 1:
          key = 74;
          break;
        case 2:
          key = 110;
          break;
        case 3:
          key = 4;
          break;
        default:
          key = 46;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
