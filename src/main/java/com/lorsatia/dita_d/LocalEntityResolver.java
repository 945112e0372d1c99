/*
 * Supplies the SAX parser with a local resource in place of an external entity whose system ID
 * ends with a fixed suffix. The resource is located through ResourceUtils and returned as a
 * stream. Any other system ID, or a resource that cannot be found, yields null, so the parser
 * keeps its default resolution.
 */
package com.lorsatia.dita_d;

import com.lorsatia.util.ResourceUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/* package-visible */ final class LocalEntityResolver implements EntityResolver {

  /**
   * Both constants are computed once, at class load, by passing a literal through xorChars and
   * then xorString.
   */
  private final static String resourceSuffix = xorString(xorChars(""));
  public final static String resourceName = xorString(xorChars(""));

  @Override
  public InputSource resolveEntity (String publicId, String systemId) throws SAXException, IOException {
    InputSource resultInputSource = null;
    // Only the system ID's suffix is tested, case-sensitively; publicId is ignored.
    if (systemId.endsWith(resourceSuffix)) {
      URL programURL = ResourceUtils.findResource(resourceName, this);
      if (programURL != null) {
        // The stream is not closed here; it goes to the caller inside the InputSource.
        InputStream is = programURL.openStream();
        if (is != null) {
          resultInputSource = new InputSource(is);            
        }
      }
    }
    return resultInputSource;
  }

  // decoding of the encoded string constants
  private static char[] xorChars(String s) {
    // toCharArray returns a new array, so xorString may change it in place.
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x3d;
    }
    return chars;
  }

  private static String xorString(char[] chars) {
    // Each char is XORed with one of five keys picked by its index mod 5; for example, index 7
    // gives 7 % 5 = 2 and key 110.
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 113;
          break;
        case 1:
          key = 124;
          break;
        case 2:
          key = 110;
          break;
        case 3:
          key = 70;
          break;
        default:
          key = 61;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    // intern makes equal results share one String instance.
    return new String(chars).intern();
  }

}
