package com.lorsatia.dita.dita_c;

import java.io.IOException;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLFilterImpl;

import com.lorsatia.util.dita_a.StopParseException;

/**
 * This class is an XML filter. It prevents the parser visiting a large amount of the input
 * by generating an exception at the first element. The class extracts, and makes available,
 * the target named by an attribute of that element as an instance of {@link AttributeTokens}.
 */
public class TargetFilter extends XMLFilterImpl
{
  private AttributeTokens target;
  
  private void reset() {
	target = null;
  }
  
  public void parse(InputSource input) throws IOException, SAXException {
    XMLReader parent = getParent();
    if (parent == null) {
      throw new UnsupportedOperationException(strings[1]);
    }
    reset();
    setEntityResolver(parent.getEntityResolver());
    super.parse(input);
  }
  
  public void parse(String systemId) throws SAXException, IOException {
    XMLReader parent = getParent();
    if (parent == null) {
      throw new UnsupportedOperationException(strings[1]);
    }
    reset();
    setEntityResolver(parent.getEntityResolver());
    super.parse(systemId);
  }
  
  public void startElement(String uri, String localName, String qName, Attributes atts)
      throws SAXException
  {
    String href = atts.getValue(strings[0]);
    if (null != href) {
      target = AttributeTokens.of(href);
    }
    throw new StopParseException();
  }

  public AttributeTokens getTarget() {
    return target;
  }

private static char[] toChars(String string) {
		char[] chars = string.toCharArray();
		if (chars.length == 1)
		  chars[0] ^= '\u0001';
		return chars;
		}
	
private static String decode(char[] chars) {
	    for (int i = 0, l = chars.length; i < l; ++i) {
	    	chars[i] ^= "\bB\u0013l\u0001".charAt(i % 5);
	        }
	    return new String(chars).intern();
	    }
private static final String[] strings = {
	  decode(toChars("")),
	  decode(toChars(""))};
  
}
