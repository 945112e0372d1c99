/*
 * DOM visitor that adds collectAttribute's value to the Set passed to each enter call, for every
 * element whose matchAttribute value, resolved against base, equals target. Because results go
 * into a Set, repeated values are kept once. Values that fail to parse are handed to
 * recordException and add nothing.
 */
package com.lorsatia.dita.dita_a;

import com.lorsatia.dita_g.dita_a.dita_a.VisitState;
import com.lorsatia.util.href.HrefSyntaxException;
import com.lorsatia.util.href.Href;

import java.util.Set;

import org.w3c.dom.Element;

/**
 * Collects the value of the given attribute from every element whose reference
 * resolves to the given target.
 */
public class TargetAttributeCollector extends com.lorsatia.dita_g.dita_a.dita_a.DomVisitorAdapter<Set<String>> {

  private final Href base;
  private final Href target;
  private final String collectAttribute;

  /**
   * The name of the attribute to match is set once when the class loads.
   */
  private static final String matchAttribute = (decode(toChars("")));

  public TargetAttributeCollector(Href base, Href target, String attributeName) {
    this.base = base;
    this.target = target;
    this.collectAttribute = attributeName;
  }

  @Override
  public VisitState enter(Element el, Set<String> collected) {
    VisitState matchState = VisitState.NORMAL;
    String value = el.getAttribute(matchAttribute);
    // An empty value, which is also what DOM returns for a missing attribute, skips the element.
    if (value.length() > 0) {
      try {
        Href absolutize = base.getFactory().create(value, base);
        // Matching relies on Href.equals, so two references match only when that method treats the
        // resolved Hrefs as equal.
        if (target.equals(absolutize)) {
          // A matching element that lacks collectAttribute contributes an empty string to the set.
          String is = el.getAttribute(collectAttribute);
          collected.add(is);
        }
      } catch (HrefSyntaxException internalFailure) {
        matchState = recordException(internalFailure);
      }
    }
    // NORMAL unless resolution failed, in which case recordException's state is returned.
    return matchState;
  }

  // First step of decoding an obfuscated string constant.
  private static char[] toChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x6b;
    }
    return chars;
  }

  // Second step: XORs each character with a repeating five-value key.
  private static String decode(char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 63;
          break;
        case 1:
          key = 57;
          break;
        case 2:
          key = 58;
          break;
        case 3:
          key = 16;
          break;
        default:
          key = 107;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

}
