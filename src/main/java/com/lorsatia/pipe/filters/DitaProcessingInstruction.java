/*
 * A processing-instruction item: the target becomes the item name and the data its stored text.
 * Its tag is a class-level prefix followed by the kind, which DitaCommentItem makes the name, so
 * each target yields its own tag.
 */
package com.lorsatia.pipe.filters;

class DitaProcessingInstruction extends DitaCommentItem {
  
  private static final String prefix = decode(prepare(""));

  public DitaProcessingInstruction(DocumentPart part, String target, String data) {
    super(part, target, data);
  }

  public @Override String getTag() {
    return prefix+getKind();
  }

  private static char[] prepare(String s) {
    char[] ca = s.toCharArray();
    if (ca.length == 1) { 
      ca[0] = (char)(ca[0] ^ 66);
    }
    return ca;
  }

  private static String decode(char[] chars) {
    for (int i=0, l=chars.length ; i < l ; i++) {
      chars[i] ^= (i % 5 == 0) ? 16 :
                  (i % 5 == 1) ? 76 :
                  (i % 5 == 2) ? 37 :
                  (i % 5 == 3) ? 30 :
                  66 ;
    }
    return new String(chars).intern();
  }

}
