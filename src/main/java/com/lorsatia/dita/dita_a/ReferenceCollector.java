/*
 * Gathers into a caller-supplied set the resolved references of elements whose class tokens
 * satisfy isFlagA and fail hasMatchingAttribute. Values are resolved against the current
 * reference, which setReference can change between visits, so one collector and one set can serve
 * several documents. Elements that also satisfy isFlagB log a fixed warning before their reference
 * is added.
 */
package com.lorsatia.dita.dita_a;

import java.util.Set;
import java.util.logging.Logger;

import org.w3c.dom.Element;

import com.lorsatia.dita_g.dita_a.dita_a.VisitState;
import com.lorsatia.util.href.HrefSyntaxException;
import com.lorsatia.util.href.Href;

public class ReferenceCollector extends com.lorsatia.dita_g.dita_a.dita_a.DomVisitorAdapter<Set<Href>> {

  /**
   * The logger name and both string constants are produced at class load by the helpers below.
   */
  private static final Logger LOGGER = Logger.getLogger(unmask(toChars("")));
  private Href reference;
  private static final java.lang.String[] strings = {unmask(toChars("")), unmask(toChars(""))};

  public ReferenceCollector(Href reference) {
    setReference(reference);
  }

  /**
   * Only later calls to enter use the new base; references already in the set keep the base they
   * were resolved against.
   */
  public void setReference(Href reference) {
    this.reference = reference;
  }

  @Override
  public VisitState enter(Element e, Set<Href> referenceSet) {

    VisitState result = VisitState.NORMAL;
    final String hrefValue = e.getAttribute(strings[0]);
    if (hrefValue.length() > 0) {
      try {
        final com.lorsatia.dita.dita_c.AttributeTokens classValue = com.lorsatia.dita.dita_c.AttributeTokens.of(e);
        if (DitaChecks.isFlagA(classValue)) {
          if (!DitaChecks.hasMatchingAttribute(e, classValue)) {
            if (DitaChecks.isFlagB(classValue)) {
              LOGGER.warning(strings[1]);
            }
            final Href refHref = reference.getFactory().create(hrefValue, reference);
            referenceSet.add(refHref);
          }
        } 
      } catch (HrefSyntaxException v) {
        // A value that fails to parse is not added to the set, and the state returned by
        // recordException replaces NORMAL.
        result = recordException(v);
      }
    }
    return result;
  }

  // decoding of the masked string constants
  private static char[] toChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 8;
    }
    return chars;
  }

  private static String unmask(char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 122;
          break;
        case 1:
          key = 21;
          break;
        case 2:
          key = 72;
          break;
        case 3:
          key = 32;
          break;
        default:
          key = 8;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
