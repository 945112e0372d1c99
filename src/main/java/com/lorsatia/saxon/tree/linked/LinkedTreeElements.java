/*
 * Creates linked-tree elements and element configurations, rethrowing Saxon's checked
 * XPathException as an unchecked IllegalStateException whose message is a fixed prefix plus the
 * local name.
 */
package com.lorsatia.saxon.tree.linked;

import net.sf.saxon.trans.XPathException;
import net.sf.saxon.tree.linked.DocumentImpl;
import net.sf.saxon.tree.linked.ElementImpl;

public class LinkedTreeElements extends LinkedTreeHelper {

    /**
     * Built at class initialisation by this class's own prepare and decode, which use the same XOR
     * scheme as the factory but different keys.
     */
    private static final String errorPrefix = decode(prepare(""));

    /**
     * The element is built for the current Saxon version, not for whatever version created the
     * document.
     */
    public static ElementImpl buildElement(DocumentImpl document, String localName) {
        try {
            return LinkedTreeHelper.buildElement(document, localName);
        } catch (XPathException e) {
            throw new IllegalStateException(errorPrefix + localName , e);
        }
    }
    
    /**
     * Takes the version API from the document wrapper, unlike buildElement, which goes through
     * forCurrentVersion.
     */
    public static ElementConfig elementConfig(LinkedTreeDocument<?> p, String localName) {
        return p.getVersionApi().makeElementConfig(p.getDocument().getNamePool(), localName);
    }

    private static char[] prepare(String data) {
      char[] result = data.toCharArray();
      if (result.length == 1) {
        result[0] = (char)(result[0] ^ 0x69);
      }
      return result;
    }

    private static String decode(char[] result) {
      int length = result.length;
      for (int i = 0; i < length; i++) {
        switch (i % 5) {
          case 0:
              result[i] = (char)(result[i] ^ 0x3d);
              break;
          case 1:
              result[i] = (char)(result[i] ^ 0xc);
              break;
          case 2:
              result[i] = (char)(result[i] ^ 0x78);
              break;
          case 3:
              result[i] = (char)(result[i] ^ 0x3b);
              break;
          default:
              result[i] = (char)(result[i] ^ 0x69);
              break;
        }
      }
      return new String(result).intern();
    }
}
