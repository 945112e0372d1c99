package com.lorsatia.dita.dita_a;

import java.util.Map;

import org.w3c.dom.Element;

import com.lorsatia.dita_g.dita_a.dita_a.VisitState;
import com.lorsatia.util.href.HrefSyntaxException;
import com.lorsatia.util.href.Href;
import com.lorsatia.util.href.HrefFactory;

/**
 * Element visitor that is passed a map associating the fully resolved
 * reference of each file with the new value that references to it
 * should use.
 * <p>
 * When the reference attribute of a visited element resolves to a key in
 * the map, the attribute is rewritten with the mapped value.
 */
public class HrefResolver extends com.lorsatia.dita_g.dita_a.dita_a.DomVisitorAdapter<Void> {

  private final Href baseReference;
  private static final java.lang.String[] strings = {unmask(toChars("")), unmask(toChars("")),
      unmask(toChars(""))};
  private final Map<Href,String> resolvedMap;


  
  public HrefResolver(Href baseReference, Map<Href,String> resolvedMap) {
    this.baseReference = baseReference;
    this.resolvedMap = resolvedMap;
  }

  
  /**
   * Rewrites the reference attribute when the element is processed normally.
   */
  @Override
  public VisitState exit(Element d, Void ignore, VisitState r) {

    if (r == VisitState.NORMAL) {

      final String hrefValue = d.getAttribute(strings[1]);
      final HrefFactory hrefFactory = baseReference.getFactory();

      if (hrefValue.length() > 0) {
        try {

          final Href reference = hrefFactory.create(hrefValue, baseReference);

          final String newHrefValue = resolvedMap.get(reference);
          if (newHrefValue != null) {
            d.setAttributeNS(strings[2], strings[0], newHrefValue);
          } 
          
        } catch (HrefSyntaxException v) {
          r = recordException(v);
        }

      }
    }
    return r;
  }

  // decoding of the masked string constants
  private static char[] toChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 7;
    }
    return chars;
  }

  private static String unmask(char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 7;
          break;
        case 1:
          key = 64;
          break;
        case 2:
          key = 14;
          break;
        case 3:
          key = 79;
          break;
        default:
          key = 7;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

}
