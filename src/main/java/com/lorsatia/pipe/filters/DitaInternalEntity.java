/*
 * An internal entity declaration item that keeps the declared replacement value and adds it,
 * passed through DitaFilter.sanitize, as one more attribute after those the parent class builds.
 */
package com.lorsatia.pipe.filters;

import org.xml.sax.helpers.AttributesImpl;

class DitaInternalEntity extends DitaParamItem {
  
  private final String value;
  private final static String[] strings = { decode(prepare("")),
                                            decode(prepare("")),
                                            decode(prepare("")),
                                            decode(prepare("")) };

  public DitaInternalEntity(String localName, String value) {
    super(localName, true);
    this.value = value;
  }
  
  public @Override AttributesImpl toAttributes() {
    AttributesImpl atts = super.toAttributes();
    // A null value adds nothing, leaving the parent's attributes as they are; the new attribute
    // has no namespace and uses one table string as both local and qualified name.
    if (value != null){
      atts.addAttribute("", strings[0], strings[0], strings[1], DitaFilter.sanitize(value));
    }
    return atts;
  }

  public @Override String getKind() {
    return parameter ?  strings[2] : strings[3];
  }

  private static char[] prepare(String s) {
    char[] ca = s.toCharArray();
    if (ca.length == 1) { 
      ca[0] = (char)(ca[0] ^ 34);
    }
    return ca;
  }

  private static String decode(char[] chars) {
    for (int i=0, l=chars.length ; i < l ; i++) {
      chars[i] ^= (i % 5 == 0) ? 34 :
                  (i % 5 == 1) ? 118 :
                  (i % 5 == 2) ? 119 :
                  (i % 5 == 3) ? 19 :
                  34 ;
    }
    return new String(chars).intern();
  }

}
