package com.lorsatia.dita.dita_c;

import java.util.WeakHashMap;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

/**
 * The tokens of an attribute value. Instances are looked up in a weak cache by their trimmed value.
 */
public final class AttributeTokens {

  private static final WeakHashMap<String, AttributeTokens> cache = new WeakHashMap<>();

  private final String value;
  private final String [] tokens;

  private static final String[] strings = {unmask(toChars("")), unmask(toChars("")), unmask(toChars(""))};

 private AttributeTokens (String value) { 
   this.value = value; 
   this.tokens = value.split(strings[0]); 
 }

  /**
   * 
   * @param str clean this String of spaces, and create new AttributeTokens if isn't already there.
   * @return the cached AttributeTokens for the trimmed string, or a new one if there was none
   */  
  public static AttributeTokens of(String str) {
    AttributeTokens ret = cache.get(str.trim());
    if (ret == null) {
      ret = new AttributeTokens(str.trim());
      cache.put(ret.value, ret);
    }
    return ret;
  }

  /**
   * Tokens of the element's attribute value, or of a default value when the attribute is absent.
   * 
   * @param element the element to read the attribute from.
   * @return att the tokens of the attribute value.
   */

  public static AttributeTokens of(Element element) {
    Attr attrType=element.getAttributeNode(strings[2]); 
    return attrType == null ? of(strings[1]) : of(attrType.getValue()); 
  }

  public boolean containsAny(String... str) {
    for (int i=0; i<tokens.length; i++) {
      for (String s : str) {
        if (tokens[i].equals(s)) {
          return true;
        }
      }
    } 
    return false;
  }


  public boolean isSameAs(Object o) {
    return this == o;
  }

  @Override
  public int hashCode() { return value.hashCode() ; }

  @Override
  public String toString() { return value; }

  private static char[] toChars(String s) {
    char[] cs = s.toCharArray();
    if (cs.length == 1) {
      cs[0] ^= 0x22;
    }
    return cs;
  }

  // Undoes the XOR masking of the string constants
  private static String unmask(char[] cs) {
    for (int i = 0; i < cs.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 78;
          break;
        case 1:
          key = 78;
          break;
        case 2:
          key = 16;
          break;
        case 3:
          key = 9;
          break;
        default:
          key = 34;
          break;
      }
      cs[i] = (char) (cs[i] ^ key);
    }
    return new String(cs).intern();
  }

}
