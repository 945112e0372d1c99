package com.lorsatia.dita.dita_c;

import java.util.Map;

import com.lorsatia.util.href.Href;
import com.lorsatia.util.href.Hrefs;

/**
 * Represents an object pairing hrefs from each side of a compare.
 * */
public class HrefPair {
  
  private final Href left;
  private final Href right;
  
  /**
   * Construct a pair from the two supplied hrefs, one of which may be null,
   * but not both.
   * 
   * @param left the left hand link
   * @param right the right hand link
   */
  public HrefPair(Href left, Href right) {
    this.left = left;
    this.right = right;
    if ((left == null) && (right == null)) {
      throw new IllegalArgumentException(strings[6]);
    }
  }
  
  public Href left() { return left; }
  
  public Href right() { return right; }

  public static Iterable<HrefPair> pairs(Map<String, Href> leftHrefs,
      Map<String, Href> rightHrefs, boolean keepChangingLinksTogether) {
    return HrefPairList.build(leftHrefs, rightHrefs, keepChangingLinksTogether);
  }
  
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    return sb.append(strings[1]).append(strings[3]).append(left).append(strings[0]).append(Hrefs.toExternalForm(left)).append(strings[2]).append(right).append(strings[4]).append(Hrefs.toExternalForm(right)).append(strings[5]).toString();
  }

private static char[] toChars(String string) {
		char[] chars = string.toCharArray();
		if (chars.length == 1)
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
