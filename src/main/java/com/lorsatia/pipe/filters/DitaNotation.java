/*
 * A notation declaration item: it keeps the public and system identifiers and adds each present
 * one as an attribute after the parent's ones, both with the same type string. Its value is a
 * table prefix followed by the notation name, and its kind is one fixed string.
 */
package com.lorsatia.pipe.filters;

import org.xml.sax.helpers.AttributesImpl;

class DitaNotation extends DitaItem {
  
  private final String systemId;
  private final String publicId;
  private final static String[] strings = { decode(prepare("")),
                                            decode(prepare("")),
                                            decode(prepare("")),
                                            decode(prepare("")),
                                            decode(prepare("")) };

  public DitaNotation(String localName, String publicId, String systemId) {
    super(localName, true);
    this.systemId = systemId;
    this.publicId = publicId;
  }
  
  public @Override AttributesImpl toAttributes() {
    AttributesImpl atts = super.toAttributes();
    // Public id comes before system id; a null identifier is left out, not written empty, so a
    // notation with neither has only the inherited attributes.
    if (publicId != null){
      atts.addAttribute("", strings[2], strings[2], strings[3], publicId);
    }
    if (systemId != null){
      atts.addAttribute("", strings[1], strings[1], strings[3], systemId);
    }
    return atts;
  }

  public @Override String getValue() {
    return strings[4]+name;
  }

  public @Override String getKind() {
    return strings[0];
  }

  private static char[] prepare(String s) {
    char[] ca = s.toCharArray();
    if (ca.length == 1) { 
      ca[0] = (char)(ca[0] ^ 77);
    }
    return ca;
  }

  private static String decode(char[] chars) {
    for (int i=0, l=chars.length ; i < l ; i++) {
      chars[i] ^= (i % 5 == 0) ? 28 :
                  (i % 5 == 1) ? 104 :
                  (i % 5 == 2) ? 76 :
                  (i % 5 == 3) ? 33 :
                  77 ;
    }
    return new String(chars).intern();
  }

}
