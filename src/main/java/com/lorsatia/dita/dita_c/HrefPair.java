package com.lorsatia.dita.dita_c;

import java.util.Map;

import com.lorsatia.util.href.dita_h;
import com.lorsatia.util.href.dita_o;

/**
 * Represents an object pairing hrefs from each side of a compare.
 * */
public class HrefPair {
  
  private final dita_h left;
  private final dita_h right;
  
  /**
   * Construct a pair from the two supplied hrefs, one of which may be null,
   * but not both.
   * 
   * @param left the left hand link
   * @param right the right hand link
   */
  public HrefPair(dita_h left, dita_h right) {
    this.left = left;
    this.right = right;
    if ((left == null) && (right == null)) {
      throw new IllegalArgumentException(strings[6]);
    }
  }
  
  public dita_h left() { return left; }
  
  public dita_h right() { return right; }

  public static Iterable<HrefPair> pairs(Map<String, dita_h> left_h,
      Map<String, dita_h> right_h, boolean keepChangingLinksTogether) {
    return HrefPairList.build(left_h, right_h, keepChangingLinksTogether);
  }
  
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    return sb.append(strings[1]).append(strings[3]).append(left).append(strings[0]).append(dita_o.dita_a(left)).append(strings[2]).append(right).append(strings[4]).append(dita_o.dita_a(right)).append(strings[5]).toString();
  }

private static char[] toChars(String string) {
		char[] chars = string.toCharArray();
		if (chars.length < 2)
		  chars[0] ^= ':';
		return chars;
		}
	
private static String decode(char[] chars) {
	    for (int i = 0, l = chars.length; i < l; ++i) {
	    	chars[i] ^= "_UNH:".charAt(i % 5);
	        }
	    return new String(chars).intern();
	    }

 private static final String[] strings = {
	  decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
	  decode(toChars("")), decode(toChars("")),
	  decode(toChars(""))};
}
