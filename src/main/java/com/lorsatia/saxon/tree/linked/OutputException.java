package com.lorsatia.saxon.tree.linked;

import com.lorsatia.util.href.dita_h;
import com.lorsatia.util.href.dita_o;

import java.io.File;

import javax.xml.transform.stream.StreamResult;

public class OutputException extends Exception {

  private static final long serialVersionUID = 1L;

  private static final String prefix = decodeString(decodeChars(""));

  OutputException(dita_h href, Throwable cause) {
    super(prefix + dita_o.dita_b(href), cause);
  }

  OutputException(File file, Throwable cause) {
    super(prefix + file, cause);
  }

  OutputException(StreamResult result, Throwable cause) {
    super(prefix + result.getSystemId(), cause);
  }

  private static char[] decodeChars(String string) {
    char[] result= string.toCharArray();
    if(result.length<2) {
      result[0]^= 0xe;
    }
    return result;
  }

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
