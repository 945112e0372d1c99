/*
 * An ItemException that carries an index, a position and a label, filed under the fixed kind 7 and
 * category SECOND. Its message joins those three values between fixed message pieces.
 */
package com.lorsatia.dita_b;

public class LocatedException extends ItemException {
  private static final long serialVersionUID = 1L;
  private static final int kind = 7 ;
  private final int index ;
  private final int position ;
  private final String label ;

  // STRING LITERALS
  private static final String[] messages = {
          // 0
          decode(toChars("")), 
          // 1
          decode(toChars("")), 
          // 2
          decode(toChars("")), 
          // 3
          decode(toChars(""))
  } ;

  
  public LocatedException(int index, int position, String label) {
    // super must run first, so the message is built from the arguments rather than the fields. The
    // order is piece 3, label, piece 2, position, piece 0, index, piece 1.
    super(messages[3]+label+messages[2]+position+messages[0]+index+messages[1],kind,ErrorCategory.SECOND) ;
    this.index = index ;
    this.position = position ;
    this.label = label ;
  }

  public int getIndex() { return index ; }

  public int getPosition() { return position ; }

  public String getLabel() { return label ; }


  private static char[] toChars(String s) {
    char[] cs = s.toCharArray() ;
    if (cs.length == 1)
      cs[0] ^= 0x32 ;
    return cs ;
  }

  /**
   * Changes the passed array in place, XOR-ing each char with one of five keys picked by its index
   * mod 5, then interns the string.
   */
  private static String decode(char[] cs) {
    char c[] = cs ;
    for (int i = 0, l = c.length ; i < l ; ++i)
      switch (i%5) {
        case 0 : c[i] ^= 0x7A ; break ;
        case 1 : c[i] ^= 0x72 ; break ;
        case 2 : c[i] ^= 0x28 ; break ;
        case 3 : c[i] ^= 0x2D ; break ;
        default: c[i] ^= 0x32 ;
      }
    return new String(c).intern() ;
  }
}
