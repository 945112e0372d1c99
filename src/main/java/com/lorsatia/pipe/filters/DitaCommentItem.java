/*
 * Base for comment and processing-instruction items: it records the document part an item came
 * from and its text, and gives its name as both value and kind. It always builds the same single
 * attribute from the class's static string table. Other classes of the package read part and text
 * through the static partOf and textOf.
 */
package com.lorsatia.pipe.filters;

import org.xml.sax.helpers.AttributesImpl;

abstract class DitaCommentItem extends DitaItem {
  
  private final DocumentPart part;
  private final String text;
  private final static String[] strings = { decode(prepare("")),
                                            decode(prepare("")),
                                            decode(prepare("")),
                                            decode(prepare("")),
                                            decode(prepare("")) };

  DitaCommentItem(DocumentPart part, String name, String text) {
    super(name, false);
    this.part=part;
    this.text=text;
  }

  public @Override String getValue() {
    return name;
  }

  public @Override AttributesImpl toAttributes() {
    // A fresh list is built on each call, so a caller may change it without affecting later calls.
    AttributesImpl atts = new AttributesImpl();
    atts.addAttribute(strings[0], strings[1], strings[2], strings[3], strings[4]);
    return atts;
  }

  public @Override String getKind() {
    return name;
  }

  static DocumentPart partOf(DitaCommentItem item) {
    return item.part;
  }

  static String textOf(DitaCommentItem item) {
    return item.text;
  }

  private static char[] prepare(String s) {
    char[] ca = s.toCharArray();
    if (ca.length == 1) { 
      ca[0] = (char)(ca[0] ^ 116);
    }
    return ca;
  }

  private static String decode(char[] chars) {
    for (int i=0, l=chars.length ; i < l ; i++) {
      chars[i] ^= (i % 5 == 0) ? 31 :
                  (i % 5 == 1) ? 65 :
                  (i % 5 == 2) ? 117 :
                  (i % 5 == 3) ? 11 :
                  116 ;
    }
    return new String(chars).intern();
  }

}
