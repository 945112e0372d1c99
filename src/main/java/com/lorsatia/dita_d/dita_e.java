/*
 * Provides JAXP factories found at runtime, either through standard JAXP lookup or by loading a
 * named class through ResourceUtils. The choice comes from boolean keys in Config.getSystemConfig,
 * which default to true, and from ProviderFactory.fallbackEnabled. The no-argument methods read
 * that config and pass it to the boolean overloads. Transformer factories of the named class then
 * go through configure, which reflectively passes the factory's configuration object to a static
 * method of another loaded class. Reader failures are raised as DitaFailure and transformer
 * failures as DitaException, each with a message from encodedStrings.
 */
package com.lorsatia.dita_d;

import com.lorsatia.dita_e.DitaFailure;
import com.lorsatia.dita_e.DitaException;
import com.lorsatia.util.ResourceUtils;

import java.lang.reflect.InvocationTargetException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class dita_e implements FactoryProvider {

  private static final String transformerFactoryClassName = xorString(xorChars(""));
  private static final String preferKey = xorString(xorChars(""));
  
  private static final String transformerKey = xorString(xorChars(""));
  private static final String saxFactoryClassName = xorString(xorChars(""));
  /**
   * Slot 0 is the configure error and slots 1 to 3 are the getter, class and static method used by
   * configure. Slots 4 to 7 are reader errors and slots 8 to 10 are transformer errors.
   */
  private static final String[] encodedStrings = { xorString(xorChars("")),
    xorString(xorChars("")),
    xorString(xorChars("")),
    xorString(xorChars("")),
    xorString(xorChars("")),
    xorString(xorChars("")),
    xorString(xorChars("")),
    xorString(xorChars("")),
    xorString(xorChars("")),
    xorString(xorChars("")),
    xorString(xorChars("")) };

  /* (non-Javadoc)
	 * @see com.lorsatia.dita_d.FactoryProvider#newDocumentBuilderFactory()
	 */
  public DocumentBuilderFactory newDocumentBuilderFactory() {
    // This always uses JAXP lookup, whatever isPreferred returns.
    return DocumentBuilderFactory.newInstance();
  }

  /* (non-Javadoc)
	 * @see com.lorsatia.dita_d.FactoryProvider#newXmlReader()
	 */
  public XMLReader newXmlReader() throws DitaFailure {
    // The preference is re-read from config on each call, so a config change affects later
    // readers.
    return newXmlReader(isPreferred());
  }
  
  /* (non-Javadoc)
	 * @see com.lorsatia.dita_d.FactoryProvider#newXmlReader(boolean)
	 */
  public XMLReader newXmlReader(boolean preferSystemClasses) throws DitaFailure {
    final SAXParserFactory saxParserFactory;
    boolean fallback = ProviderFactory.fallbackEnabled;
    try {
      // System lookup runs only when prefer is true and fallback is false. For example, prefer
      // true with fallback true still loads the named class.
      if (preferSystemClasses && !fallback) {
        saxParserFactory = SAXParserFactory.newInstance();
      }
      else {
        Class<?> saxFactoryClass = null;
        String badInstance = encodedStrings[4];
        try {
          saxFactoryClass = ResourceUtils.loadClass(saxFactoryClassName, this);
        } catch (ClassNotFoundException e) {
          throw new DitaFailure(badInstance, e);
        }
        // loadClass may return null, and that case fails with the same message as a missing class.
        if(null == saxFactoryClass){          
          throw new DitaFailure(badInstance, null);
        }
        String instantiationError = encodedStrings[5];
        try {
          // A class that is not a SAXParserFactory throws ClassCastException, which is not caught
          // here.
          saxParserFactory = (SAXParserFactory)saxFactoryClass.newInstance();
        } catch (InstantiationException e) {
          throw new DitaFailure(instantiationError, e);
        } catch (IllegalAccessException e) {
          throw new DitaFailure(instantiationError, e);
        } catch (SecurityException e) {
          throw new DitaFailure(instantiationError, e);
        }
      }
      // Namespace awareness is set on both paths, and each call builds a new SAXParser just to
      // return its XMLReader.
      saxParserFactory.setNamespaceAware(true);
      return saxParserFactory.newSAXParser().getXMLReader();
    } catch (SAXException e) {
      throw new DitaFailure(encodedStrings[6], e);
    } catch (ParserConfigurationException e) {
      throw new DitaFailure(encodedStrings[7], e);
    }
  }

  /* (non-Javadoc)
	 * @see com.lorsatia.dita_d.FactoryProvider#newTransformerFactory()
	 */
  public TransformerFactory newTransformerFactory() throws DitaException {
    // The key defaults to true, so JAXP lookup is the default path.
    return newTransformerFactory(Config.getSystemConfig().getBoolean(transformerKey, true));
  }

  /* (non-Javadoc)
	 * @see com.lorsatia.dita_d.FactoryProvider#newTransformerFactory(boolean)
	 */
  public TransformerFactory newTransformerFactory(boolean preferSystemClasses) throws DitaException {
    final TransformerFactory transformerFactory;
    // On this path a factory from JAXP is configured only if the named class loads and the
    // factory's class is assignable to it. For example, a factory of an unrelated class is
    // returned unconfigured.
    if (preferSystemClasses) {
      try {
        transformerFactory = TransformerFactory.newInstance();
      } catch (TransformerFactoryConfigurationError e) {
        throw new DitaException(encodedStrings[10], e);
      }
      Class<?> transformerFactoryClass = null;
      try {
        transformerFactoryClass = ResourceUtils.loadClass(transformerFactoryClassName, this);
      } catch (ClassNotFoundException e) {
        // class not available: return the default factory as it is
        return transformerFactory;
      }
      // configure only if the factory is an instance of that class, otherwise
      // return what we have
      if (!transformerFactoryClass.isAssignableFrom(transformerFactory.getClass())) return transformerFactory;
    }
  
    else {
      // On this path the named class must load and instantiate, or the call fails with
      // DitaException.
      Class<?> transformerFactoryClass = null;
      String badInstance = encodedStrings[8];
      try {
        transformerFactoryClass = ResourceUtils.loadClass(transformerFactoryClassName, this);
      } catch (ClassNotFoundException e) {
        throw new DitaException(badInstance, e);
      }
      String instantiationError = encodedStrings[9];
      try {
        transformerFactory = (TransformerFactory)transformerFactoryClass.newInstance();
      } catch (InstantiationException e) {
        throw new DitaException(instantiationError, e);
      } catch (IllegalAccessException e) {
        throw new DitaException(instantiationError, e);
      } catch (SecurityException e) {
        throw new DitaException(instantiationError, e);
      }
    }
    // Reached for every factory built from the named class, and for JAXP factories only after the
    // assignability check.
    configure(transformerFactory);
    return transformerFactory;
  }

  /**
   * Calls a no-argument getter on the factory, then hands its result to a static method of a class
   * loaded by name.
   */
  private void configure(TransformerFactory transformerFactory) throws DitaException {
    String configurationError = encodedStrings[0];
    try {
      // A null parameter array is treated by reflection as an empty parameter list.
      Object configuration = transformerFactory.getClass().getMethod(encodedStrings[1], (Class<?>[])null)
      .invoke(transformerFactory, (Object[])null);
      Class<?> antConfigurationClass = ResourceUtils.loadClass(encodedStrings[2], this);
      // getMethod matches the parameter type exactly against the result's runtime class, so a
      // method declared with a supertype parameter is not found. The null target makes the call
      // static.
      antConfigurationClass.getMethod(encodedStrings[3], 
          configuration.getClass()).invoke(null, configuration);
    } catch (SecurityException e) {
      // All six failure kinds share the message in slot 0.
      throw new DitaException(configurationError, e);
    } catch (NoSuchMethodException e) {
      throw new DitaException(configurationError, e);
    } catch (IllegalArgumentException e) {
      throw new DitaException(configurationError, e);
    } catch (IllegalAccessException e) {
      throw new DitaException(configurationError, e);
    } catch (InvocationTargetException e) {
      throw new DitaException(configurationError, e);
    } catch (ClassNotFoundException e) {
      throw new DitaException(configurationError, e);
    }
  }

  /* (non-Javadoc)
	 * @see com.lorsatia.dita_d.FactoryProvider#isBundled()
	 */
  public boolean isBundled() {
    return false;
  }

  /* (non-Javadoc)
	 * @see com.lorsatia.dita_d.FactoryProvider#isRuntimeLookup()
	 */
  public boolean isRuntimeLookup() {
    return true;
  }
  
  public boolean isPreferred() {
    // With the key absent, system classes are preferred.
    return Config.getSystemConfig().getBoolean(preferKey, true);
  }

  // decoding of the encoded string constants
  private static char[] xorChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      // Only a one-character input gets this extra XOR with 0x23.
      chars[0] ^= 0x23;
    }
    return chars;
  }

  /**
   * Each char is XORed with a key chosen by index mod 5; for example, index 3 uses key 98.
   */
  private static String xorString(char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 110;
          break;
        case 1:
          key = 82;
          break;
        case 2:
          key = 55;
          break;
        case 3:
          key = 98;
          break;
        default:
          key = 35;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
