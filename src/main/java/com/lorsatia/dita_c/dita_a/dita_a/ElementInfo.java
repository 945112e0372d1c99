/*
 * Holds what DitaFilter needs to know about one open element: its interned local name, a marked
 * flag, and language and mark values. Each value is taken from the element's attributes or
 * inherited from the parent record when absent. The no-argument constructor builds the root record
 * with an empty name, EMPTY_LANG and a null mark. The fields are package-private and are also
 * written by DitaFilter.
 */
package com.lorsatia.dita_c.dita_a.dita_a;

import org.xml.sax.Attributes;

public class ElementInfo {

  /**
   * Set when the element's local name equals names[0]; DitaFilter also copies it down from the
   * parent.
   */
  boolean marked = false;

  String name;

  String language;

  String mark;

  public ElementInfo() {
    name = "".intern();
    language = DitaFilter.EMPTY_LANG;
    mark = null;
  }

  public static boolean reversed = false;

  public ElementInfo(final ElementInfo parent, final String uri,
      final String localName, final String qName, final Attributes attr
      ) {

    final boolean reverse = reversed;

    // Interned so DitaFilter can compare it with ==.
    name = localName.intern();
    if (names[0].equals(localName))
      marked = true;

    String s;

    // inherited from the parent when the attribute is absent
    s = attr.getValue(names[2], names[1]);
    if (s == null) {
      language = parent.language;
      if (reverse)
        language = s.intern();
    } else
      language = s.intern();

    // The mark uses the one-argument getValue, which matches by qualified name rather than by
    // namespace.
    s = attr.getValue(names[3]);
    if (s == null) {
      mark = parent.mark;
      if (reverse)
        mark = s.intern();
    } else
      mark = s.intern();

    if (com.lorsatia.dita_b.WrappedException.enabled)
      reversed = !reverse;
  }

  /**
   * After a reset, DitaFilter.characters forwards this element's text unchanged, and children
   * without a mark attribute inherit MARK_I.
   */
  public void reset() {
    mark = DitaFilter.MARK_I;
  }

  private static char[] toChars(String s) {
    char[] arr = s.toCharArray();
    if (arr.length == 1)
      arr[0] ^= 4;
    return arr;
  }
  
  // decodes an encoded string constant
  private static String fromChars(char[] arr) {
    for (int i = 0, len = arr.length; i < len; i++) {
      arr[i] ^= (i % 5 == 0 ? 110 : (i % 5 == 1 ? 87 : (i % 5 == 2 ? 40 : i % 5 != 3 ? 4 : 26)));
    }
    return new String(arr).intern();
  }

  private static final String[] names = {
    fromChars(toChars("")),
    fromChars(toChars("")),
    fromChars(toChars("")),
    fromChars(toChars("")),
  } ;
}
