package com.lorsatia.dita_d;

import com.lorsatia.dita_e.DitaFailure;
import com.lorsatia.dita_e.DitaException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;

import org.xml.sax.XMLReader;

/**
 * Provider mechanism for XML classes.
 * <p>
 * Instances are obtained through {@link ProviderFactory#create()}.
 * </p>
 */
public interface FactoryProvider {

  /**
   * access to the document builder factory
   * @return the factory
   */
  public DocumentBuilderFactory newDocumentBuilderFactory();

  /**
   * Creates a new XMLReader.
   * @return a new XMLReader
   * @throws DitaFailure on construction errors
   */
  public XMLReader newXmlReader() throws DitaFailure;

  /**
   * Get new XML reader.
   * 
   * @param preferSystemClasses try and override bundled parsers and get system classes
   * @return the new XMLReader
   * @throws DitaFailure on construction errors
   */
  public XMLReader newXmlReader(boolean preferSystemClasses) throws DitaFailure;
  
  /*
   * Bundled rather than runtime.
   */
  public boolean isBundled();

  /**
   * This determines whether this JAXP instance requires reflection to instantiate objects
   * 
   * @return true if objects are instantiated reflectively
   */
  public boolean isRuntimeLookup();

  /**
   * determines whether system classes are preferred.
   * @return true if system classes are preferred
   */
  public boolean isPreferred();

  /**
   * accessor.
   * @return the transformer factory by default.
   */
  public TransformerFactory newTransformerFactory() throws DitaException;
  
  /**
   * TransformerFactory.
   * 
   * @param preferSystemClasses try and override bundled parsers and get system classes
   * @return the new TransformerFactory
   */
  public TransformerFactory newTransformerFactory(boolean preferSystemClasses) throws DitaException;
}
