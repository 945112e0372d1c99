/*
 * Extends the SAX XMLReader with getters and setters for a primary and a secondary reader, each
 * with its own input source.
 */
package com.lorsatia.dita_b;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public interface ComparingXmlReader extends XMLReader
{
  public XMLReader getPrimaryReader();
  public void setPrimaryReader(XMLReader primaryReader);
  public InputSource getPrimarySource();
  public void setPrimarySource(InputSource primarySource);
  public XMLReader getSecondaryReader();
  public void setSecondaryReader(XMLReader secondaryReader);
  public InputSource getSecondarySource();
  public void setSecondarySource(InputSource secondarySource);
  /**
   * Takes this package's ErrorHandler, not the SAX one, because only InputSource and XMLReader are
   * imported from org.xml.sax.
   */
  public void setComparatorErrorHandler(ErrorHandler handler);
}
