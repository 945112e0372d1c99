/*
 * Provides the bundled XML stack by building Xerces and Saxon classes directly, with no JAXP
 * service lookup. Its flags report it as bundled, not a runtime lookup and not preferred. Any
 * request passing preferSystemClasses as true is refused with IllegalArgumentException instead of
 * being served.
 */
package com.lorsatia.dita_d;

import com.lorsatia.dita_e.DitaFailure;
import com.lorsatia.dita_e.DitaException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;

import net.sf.saxon.TransformerFactoryImpl;

import org.apache.xerces.jaxp.DocumentBuilderFactoryImpl;
import org.apache.xerces.parsers.SAXParser;
import org.apache.xml.resolver.helpers.Platform;
import org.xml.sax.XMLReader;

/**
 * Factory provider using the bundled Xerces and Saxon classes.
 */
public class dita_d implements FactoryProvider {

  /**
   * One message is shared by both refusals of preferSystemClasses.
   */
  private static final String errorMessage = xorString(xorChars(""));

  public dita_d() {
    // setBypassJAXP is a static call, so each construction affects Platform beyond this instance.
    Platform.setBypassJAXP(true);
  }
  
  /* (non-Javadoc)
   * @see com.lorsatia.dita_d.FactoryProvider#newDocumentBuilderFactory()
   */
  public DocumentBuilderFactory newDocumentBuilderFactory() {
    return new DocumentBuilderFactoryImpl();
  }

  /* (non-Javadoc)
   * @see com.lorsatia.dita_d.FactoryProvider#newXmlReader()
   */
  public XMLReader newXmlReader() throws DitaFailure {
    // Each call returns a fresh Xerces SAXParser with its own defaults; nothing is configured
    // here.
    return new SAXParser();
  }

  /* (non-Javadoc)
   * @see com.lorsatia.dita_d.FactoryProvider#newXmlReader(boolean)
   */
  public XMLReader newXmlReader(boolean preferSystemClasses) throws DitaFailure {
    // Only false is accepted; true throws the unchecked IllegalArgumentException rather than
    // DitaFailure.
    if (preferSystemClasses) throw new IllegalArgumentException(errorMessage);
    return new SAXParser();
  }

  /* (non-Javadoc)
   * @see com.lorsatia.dita_d.FactoryProvider#isBundled()
   */
  public boolean isBundled() {
    return true;
  }

  /* (non-Javadoc)
   * @see com.lorsatia.dita_d.FactoryProvider#isRuntimeLookup()
   */
  public boolean isRuntimeLookup() {
    return false;
  }

  /* (non-Javadoc)
   * @see com.lorsatia.dita_d.FactoryProvider#isPreferred()
   */
  public boolean isPreferred() {
    // The no-argument newXmlReader here never consults this value, unlike in dita_e.
    return false;
  }

  /* (non-Javadoc)
   * @see com.lorsatia.dita_d.FactoryProvider#newTransformerFactory()
   */
  public TransformerFactory newTransformerFactory() throws DitaException {
    // The Saxon factory is returned as built, with no configure step like the one in dita_e.
    return new TransformerFactoryImpl();
  }

  /* (non-Javadoc)
   * @see com.lorsatia.dita_d.FactoryProvider#newTransformerFactory(boolean)
   * @throws IllegalArgumentException 
   */
  public TransformerFactory newTransformerFactory(boolean preferSystemClasses) throws DitaException, IllegalArgumentException {
    // This mirrors newXmlReader(boolean): true is rejected and false builds Saxon directly.
    if (preferSystemClasses) throw new IllegalArgumentException(errorMessage);
    return new TransformerFactoryImpl();
  }

  // decoding of the encoded string constants
  private static char[] xorChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      // Only a one-character input gets this extra XOR with 1.
      chars[0] ^= 1;
    }
    return chars;
  }

  /**
   * Each char is XORed with a key cycling over five values by index mod 5.
   */
  private static String xorString(char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 97;
          break;
        case 1:
          key = 95;
          break;
        case 2:
          key = 118;
          break;
        case 3:
          key = 76;
          break;
        default:
          key = 1;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

}
