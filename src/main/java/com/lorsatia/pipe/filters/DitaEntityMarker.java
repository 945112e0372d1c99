/*
 * Gives an entity marker item its text from a static string table: the inherited parameter flag
 * picks between two separators for the value and between two kinds, and the position is kept only
 * for callers to read.
 */
package com.lorsatia.pipe.filters;

 // Marks the start, the end or the empty place of an entity,
 // with its MarkerPosition.
class DitaEntityMarker extends DitaItem {

  private final MarkerPosition position;
  private static final String[] strings = { decode(prepare("")),
                                            decode(prepare("")),
                                            decode(prepare("")),
                                            decode(prepare("")),
                                            decode(prepare("")) };

  DitaEntityMarker(String name, MarkerPosition position) {
    super(name, false);
    this.position = position;
  }
  
  public @Override String getValue() {
    // The value is the first table string, then the separator at index 2 for a parameter entity or
    // index 1 otherwise, then the entity name.
    return strings[0]+(parameter ? strings[2] : strings[1])+name;
  }

  public @Override String getKind() {
    return parameter ? strings[3] : strings[4];
  }

  public MarkerPosition getPosition() {
    return position;
  }

  private static char[] prepare(String s) {
    char[] ca = s.toCharArray();
    if (ca.length == 1) { 
      ca[0] = (char)(ca[0] ^ 26);
    }
    return ca;
  }

  private static String decode(char[] chars) {
    for (int i=0, l=chars.length ; i < l ; i++) {
      chars[i] ^= (i % 5 == 0) ? 48 :
                  (i % 5 == 1) ? 71 :
                  (i % 5 == 2) ? 95 :
                  (i % 5 == 3) ? 85 :
                  26 ;
    }
    return new String(chars).intern();
  }

}
