/*
 * A checked exception whose only constructor gives every instance the same message, which the
 * private helpers below build once when the class loads.
 */
package com.lorsatia.pipe.filters.dx2.wbw;

/**
 * An exception class raised by the filter.
 *
 */
public class FilterException extends Exception {

  private static final long serialVersionUID = 1L;
  private static final String MESSAGE = decode(toChars(""));

  /**
   * Creates a FilterException with the default message.
   */
  public FilterException() {
    super(MESSAGE);
  }
  
  private static char[] toChars(String s) {
  	char[] c = s.toCharArray();
  	if (c.length == 1) {
  	  // A one-character input is XORed with 13 here, before decode applies its own key.
  	  c[0] = (char) (c[0] ^ 13);
  	}
  	return c;
  }
  
  private static String decode(char[] a) {
  	for (int i = 0, l = a.length; i < l; i++) {
  	  // The XOR key cycles through five values by position modulo 5, and the decoded string is
  	  // interned.
  	  a[i] = (char) (a[i] ^ (i % 5 == 0 ? 81 : i % 5 == 1 ? 72 : i % 5 == 2 ? 108 : i % 5 == 3 ? 59 : 13));
  	}
  	return new String(a).intern();
  }
}
