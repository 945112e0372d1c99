/*
 * A comment item for a document part: its name is one interned string built when the class loads,
 * and the comment text is kept by DitaCommentItem.
 */
package com.lorsatia.pipe.filters;

class DitaComment extends DitaCommentItem {
  
  private static final String prefix = decode(prepare(""));

  public DitaComment(DocumentPart part, String text) {
    super(part, prefix, text);
  }

  private static char[] prepare(String s) {
    char[] ca = s.toCharArray();
    if (ca.length == 1) { 
      ca[0] = (char)(ca[0] ^ 4);
    }
    return ca;
  }

  private static String decode(char[] chars) {
    for (int i=0, l=chars.length ; i < l ; i++) {
      // Each char is XORed with one of five keys picked by its index modulo 5.
      chars[i] ^= (i % 5 == 0) ? 74 :
                  (i % 5 == 1) ? 62 :
                  (i % 5 == 2) ? 96 :
                  (i % 5 == 3) ? 90 :
                  4 ;
    }
    return new String(chars).intern();
  }

}
