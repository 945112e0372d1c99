/*
 * Checked exception for failed saves whose message joins a fixed prefix with the destination: an
 * Href through Hrefs.describe, a File as its path text, or a StreamResult by its system id. The
 * constructors are package-private, and each one keeps the cause.
 */
package com.lorsatia.saxon.tree.linked;

import com.lorsatia.util.href.Href;
import com.lorsatia.util.href.Hrefs;

import java.io.File;

import javax.xml.transform.stream.StreamResult;

public class OutputException extends Exception {

  private static final long serialVersionUID = 1L;

  private static final String prefix = decodeString(decodeChars(""));

  OutputException(Href href, Throwable cause) {
    super(prefix + Hrefs.describe(href), cause);
  }

  OutputException(File file, Throwable cause) {
    super(prefix + file, cause);
  }

  /**
   * A result without a system id gives a message that ends in the text null.
   */
  OutputException(StreamResult result, Throwable cause) {
    super(prefix + result.getSystemId(), cause);
  }

  private static char[] decodeChars(String string) {
    char[] result= string.toCharArray();
    if(result.length == 1) {
      result[0]^= 0xe;
    }
    return result;
  }

  /**
   * Uses the same in-place XOR with a five-position repeating key as LinkedTreeDocument, but with
   * its own key values.
   */
  private static String decodeString(char[] result) {
    final int size= result.length;

    for(int seed= 0; seed<size; seed++ ) {
      int realKey;
      switch(seed%5) {
        case 0: {realKey= 'G'; break;}
        case 1: {realKey= '\u001f'; break;}
        case 2: {realKey= ':'; break;}
        case 3: {realKey= 'H'; break;}
        default: {realKey= 14; }
      }
      result[seed]^= realKey;
    }
    return new String(result).intern();
  }

}
