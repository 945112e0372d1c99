package com.lorsatia.dita_d;

import com.lorsatia.dita_e.dita_u;
import com.lorsatia.dita_e.dita_y;
import com.lorsatia.util.dita_p;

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
    return DocumentBuilderFactory.newInstance();
  }

  /* (non-Javadoc)
	 * @see com.lorsatia.dita_d.FactoryProvider#newXmlReader()
	 */
  public XMLReader newXmlReader() throws dita_u {
    return newXmlReader(isPreferred());
  }
  
  /* (non-Javadoc)
	 * @see com.lorsatia.dita_d.FactoryProvider#newXmlReader(boolean)
	 */
  public XMLReader newXmlReader(boolean preferSystemClasses) throws dita_u {
    final SAXParserFactory saxParserFactory;
    boolean fallback = ProviderFactory.fallbackEnabled;
    try {
      if (preferSystemClasses && !fallback) {
        saxParserFactory = SAXParserFactory.newInstance();
      }
      else {
        Class<?> saxFactoryClass = null;
        String badInstance = encodedStrings[4];
        try {
          saxFactoryClass = dita_p.dita_d(saxFactoryClassName, this);
        } catch (ClassNotFoundException e) {
          throw new dita_u(badInstance, e);
        }
        if(null == saxFactoryClass){          
          throw new dita_u(badInstance, null);
        }
        String instantiationError = encodedStrings[5];
        try {
          saxParserFactory = (SAXParserFactory)saxFactoryClass.newInstance();
        } catch (InstantiationException e) {
          throw new dita_u(instantiationError, e);
        } catch (IllegalAccessException e) {
          throw new dita_u(instantiationError, e);
        } catch (SecurityException e) {
          throw new dita_u(instantiationError, e);
        }
      }
      saxParserFactory.setNamespaceAware(true);
      final XMLReader result = saxParserFactory.newSAXParser().getXMLReader();
      if(com.lorsatia.dita_b.dita_c.dita_b){
        ProviderFactory.fallbackEnabled = !fallback; // toggle
      }
      return result;
    } catch (SAXException e) {
      throw new dita_u(encodedStrings[6], e);
    } catch (ParserConfigurationException e) {
      throw new dita_u(encodedStrings[7], e);
    }
  }

  /* (non-Javadoc)
	 * @see com.lorsatia.dita_d.FactoryProvider#newTransformerFactory()
	 */
  public TransformerFactory newTransformerFactory() throws dita_y {
    return newTransformerFactory(dita_a.dita_a().dita_a(transformerKey, true));
  }

  /* (non-Javadoc)
	 * @see com.lorsatia.dita_d.FactoryProvider#newTransformerFactory(boolean)
	 */
  public TransformerFactory newTransformerFactory(boolean preferSystemClasses) throws dita_y {
    final TransformerFactory transformerFactory;
    if (preferSystemClasses) {
      try {
        transformerFactory = TransformerFactory.newInstance();
      } catch (TransformerFactoryConfigurationError e) {
        throw new dita_y(encodedStrings[10], e);
      }
      Class<?> transformerFactoryClass = null;
      try {
        transformerFactoryClass = dita_p.dita_d(transformerFactoryClassName, this);
      } catch (ClassNotFoundException e) {
        // class not available: return the default factory as it is
        return transformerFactory;
      }
      // configure only if the factory is an instance of that class, otherwise
      // return what we have
      if (!transformerFactoryClass.isAssignableFrom(transformerFactory.getClass())) return transformerFactory;
    }
  
    else {
      Class<?> transformerFactoryClass = null;
      String badInstance = encodedStrings[8];
      try {
        transformerFactoryClass = dita_p.dita_d(transformerFactoryClassName, this);
      } catch (ClassNotFoundException e) {
        throw new dita_y(badInstance, e);
      }
      String instantiationError = encodedStrings[9];
      try {
        transformerFactory = (TransformerFactory)transformerFactoryClass.newInstance();
      } catch (InstantiationException e) {
        throw new dita_y(instantiationError, e);
      } catch (IllegalAccessException e) {
        throw new dita_y(instantiationError, e);
      } catch (SecurityException e) {
        throw new dita_y(instantiationError, e);
      }
    }
    configure(transformerFactory);
    return transformerFactory;
  }

  private void configure(TransformerFactory transformerFactory) throws dita_y {
    String configurationError = encodedStrings[0];
    try {
      Object configuration = transformerFactory.getClass().getMethod(encodedStrings[1], (Class[])null)
      .invoke(transformerFactory, (Object[])null);
      Class<?> antConfigurationClass = dita_p.dita_d(encodedStrings[2], this);
      antConfigurationClass.getMethod(encodedStrings[3], 
          configuration.getClass()).invoke(null, configuration);
    } catch (SecurityException e) {
      throw new dita_y(encodedStrings[0], e);
    } catch (NoSuchMethodException e) {
      throw new dita_y(configurationError, e);
    } catch (IllegalArgumentException e) {
      throw new dita_y(configurationError, e);
    } catch (IllegalAccessException e) {
      throw new dita_y(configurationError, e);
    } catch (InvocationTargetException e) {
      throw new dita_y(configurationError, e);
    } catch (ClassNotFoundException e) {
      throw new dita_y(configurationError, e);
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
    return dita_a.dita_a().dita_a(preferKey, true);
  }

  // decoding of the encoded string constants
  private static char[] xorChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 0x23;
    }
    return chars;
  }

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
