package com.lorsatia.dita.dita_a;

import java.util.Set;
import java.util.logging.Logger;

import org.w3c.dom.Element;

import com.lorsatia.dita_g.dita_a.dita_a.dita_b;
import com.lorsatia.util.href.dita_f;
import com.lorsatia.util.href.dita_h;

public class ReferenceCollector extends com.lorsatia.dita_g.dita_a.dita_a.dita_f<Set<dita_h>> {

  private static final Logger LOGGER = Logger.getLogger(unmask(toChars("")));
  private dita_h reference;
  private static final java.lang.String[] strings = {unmask(toChars("")), unmask(toChars(""))};

  public ReferenceCollector(dita_h reference) {
    setReference(reference);
  }

  public void setReference(dita_h reference) {
    this.reference = reference;
  }

  @Override
  public dita_b dita_a(Element e, Set<dita_h> referenceSet) {

    dita_b result = dita_b.NORMAL;
    final String hrefValue = e.getAttribute(strings[0]);
    if (hrefValue.length() > 0) {
      try {
        final com.lorsatia.dita.dita_c.dita_c classValue = com.lorsatia.dita.dita_c.dita_c.dita_a(e);
        if (dita_a.dita_a(classValue)) {
          if (!dita_a.dita_a(e, classValue)) {
            if (dita_a.dita_b(classValue)) {
              LOGGER.warning(strings[1]);
            }
            final dita_h refHref = reference.dita_v().dita_a(hrefValue, reference);
            referenceSet.add(refHref);
          }
        } 
      } catch (dita_f v) {
        result = dita_a(v);
      }
    }
    return result;
  }

  // decoding of the masked string constants
  private static char[] toChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length < 2) {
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
