/*
 * Wraps a W3C DOM document tied to an Href: it builds an empty document or parses the referenced
 * input, writes it back through an identity Transformer, and can replace it with the output of an
 * XSL stylesheet. The document and mapRef fields are the shared state. load, save, write and
 * applyXslFilter all read them, and applyXslFilter reassigns document. A nested factory hands out
 * instances that are either loaded or empty. Message texts and output property keys come from a
 * static table that the decode routine at the end builds when the class is initialised.
 */
package com.lorsatia.dita;

import com.lorsatia.dita_d.Config;
import com.lorsatia.dita_e.DitaException;
import com.lorsatia.util.dita_a.XslFilterable;
import com.lorsatia.util.href.HrefOutputException;
import com.lorsatia.util.href.Href;
import com.lorsatia.util.href.HrefFactory;
import com.lorsatia.util.href.LocalHrefFactory;
import com.lorsatia.util.href.UrlHrefFactory;
import com.lorsatia.util.href.Hrefs;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * A Dita compatible Document that allows the underpinning DOM to be exposed.
 */
class DomDocumentImpl implements com.lorsatia.dita.dita_a.DitaDocument, XslFilterable<FilterProcessingException>
{
  /**
   * Used at fine level after a successful load, at finest level for the transformer factory class,
   * and at the chosen level when a filter fails.
   */
  private static final Logger LOG = Logger
      .getLogger(decode(toChars("")));
  /**
   * Serves as the parser's entity resolver and as the stylesheet URI resolver, and is passed on to
   * the nested factory.
   */
  protected final com.lorsatia.util.ResolverSettings resolver;

  /**
   * Chosen once when the class loads: the local factory if a system config property equals a
   * decoded string, otherwise the URL factory. It is used only to turn stylesheet hrefs into
   * sources.
   */
  private static final HrefFactory referenceFactory
  = decode(toChars("")).equals(Config.getSystemConfig().getProperty(decode(toChars("")))) ? LocalHrefFactory.INSTANCE
      : UrlHrefFactory.INSTANCE;

  /**
   * Null until create or load runs. applyXslFilter replaces it with a new Document, so a node
   * obtained earlier from getUnderpinningDocument then belongs to the old tree.
   */
  protected Document document;
  /**
   * The input for load, the default target of save, the base of getSystemId, and part of every
   * error message.
   */
  protected Href mapRef;
  
  

  // -------------------------------------------------------------------------
  // Constructors
  // -------------------------------------------------------------------------

  public DomDocumentImpl(final com.lorsatia.util.ResolverSettings resolver,
      final Href ref) throws ParserException {
    this.resolver = resolver;
    this.mapRef = ref;
    // The document is always empty here, so only a builder configuration failure can be thrown.
    create();
  }

  public DomDocumentImpl(final com.lorsatia.util.ResolverSettings resolver,
      final Href ref, boolean load) throws InputLoadException,
      InvalidInputException, ParserException {
    this.resolver = resolver;
    this.mapRef = ref;
    // With load true, read or parse failures surface from the constructor itself. With load false,
    // it behaves like the two-argument constructor.
    if (load)
      load();
    else
      create();
  }

  // -------------------------------------------------------------------------
  // Public methods
  // -------------------------------------------------------------------------

  @Override
  public void create() throws ParserException {
    // A fresh builder and document on each call, so any earlier content is discarded.
    this.document = newBuilder().newDocument();
  }

  @Override
  public void load() throws ParserException, InvalidInputException,
  InputLoadException {
    final DocumentBuilder documentBuilder = newBuilder();
    try {
      // Content that fails to parse becomes InvalidInputException, and a failed read becomes
      // InputLoadException. Both messages name mapRef.
      document = documentBuilder.parse(mapRef.openInputSource());
    } catch (final SAXException e) {
      throw new InvalidInputException(strings[12] + mapRef
          + strings[10], e);
    } catch (final IOException e) {
      throw new InputLoadException(strings[11]
          + mapRef + strings[10], e);
    }
    // Reached only after a successful parse.
    LOG.fine(strings[13] + mapRef);
  }

  @Override
  public void save() throws SerializationException {
    // Writes back over the location the document was loaded from.
    saveAs(this.mapRef);
  }

  @Override
  public void saveAs(final Href outputRef)
      throws SerializationException {
    try {
      // Only a failure to open the output is wrapped here. SerializationException from write
      // propagates unchanged.
      write(outputRef.openStreamResult());
    } catch (final HrefOutputException e) {
      throw new SerializationException(strings[14]
          + outputRef + "", e);
    }
  }

  @Override
  public void write(StreamResult result) throws SerializationException 
  {
    final DOMSource domSource = new DOMSource(document);
    // The default JAXP factory, unlike the provider factory that transform uses for stylesheets.
    final TransformerFactory transformerFactory = TransformerFactory.newInstance();
    LOG.finest( transformerFactory.getClass().getName() );
    try 
    {
      // With no stylesheet, this transformer copies the DOM unchanged to the stream, with the
      // output properties set below.
      final Transformer transformer = transformerFactory.newTransformer();
      transformer.setOutputProperty(strings[9], strings[2]);
      transformer.setOutputProperty(strings[3], strings[8]);
      // Each doctype id that is present is passed as an output property. With no doctype, or a
      // null id, nothing is set.
      DocumentType dt = document.getDoctype();
      if (dt != null && dt.getPublicId() != null)
        transformer.setOutputProperty
        (strings[6], dt.getPublicId());
      if (dt != null && dt.getSystemId() != null)
        transformer.setOutputProperty
        (strings[7], dt.getSystemId());
      transformer.transform(domSource, result);
    } 
    catch (TransformerConfigurationException e) 
    {
      // Configuration and transform failures get different message texts.
      throw new SerializationException(strings[4], e);
    } 
    catch (TransformerException e) 
    {
      throw new SerializationException(strings[5], e);
    }
  }
  
  
  @Override
  public com.lorsatia.util.ResolverSettings getLorsaTiaResolver() {
    return resolver;
  }

  @Override
  public String getSystemId() {
    return Hrefs.toSystemId(mapRef);
  }

  @Override
  public void applyXslFilter(final String xslHref, 
      final Map<String, String> filterParameters,
      final com.lorsatia.util.dita_a.ExceptionFactory<FilterProcessingException> l)
  throws com.lorsatia.dita.FilterProcessingException
  {
    // The exception factory argument is ignored, so both overloads behave the same.
    applyXslFilter(xslHref, filterParameters);
  }
  
  @Override
  public void applyXslFilter(final String xslHref, 
      final Map<String, String> filterParameters)
  throws com.lorsatia.dita.FilterProcessingException 
  {
    // The ids are read before the transform because the result is a new Document. If the old one
    // had a doctype with public id P and system id S, a doctype with P and S, named after the new
    // root element, is added to the new one.
    DocumentType dt = document.getDoctype();
    String pi = dt == null ? null : dt.getPublicId();
    String si = dt == null ? null : dt.getSystemId();
    // If the transform throws, document is left as it was and no doctype is added.
    document = transform(xslHref, filterParameters);
    if (dt != null)
      setDocType(pi, si);
  }

  private Document transform(String xslHref, final Map<String, String> filterParameters)
  throws com.lorsatia.dita.FilterProcessingException 
  {
    try {
      // The href goes through referenceFactory and is read with the configured reader and the
      // resolver.
      final Source xslSource = referenceFactory.create(xslHref, false).toSource(DitaUtil
          .getConfiguredReader(resolver), resolver);
      final TransformerFactory filterTransformerFactory = com.lorsatia.dita_d.ProviderFactory.create()
          .newTransformerFactory(false);
      // Imports, includes and other URIs inside the stylesheet resolve through the same resolver.
      filterTransformerFactory.setURIResolver(resolver);
      final Transformer transformer = filterTransformerFactory
          .newTransformer(xslSource);
      // A null map means the stylesheet gets no parameters. Each entry sets one parameter by name.
      if (filterParameters != null) {
        final Iterator<Map.Entry<String, String>> paramsIter = filterParameters
            .entrySet().iterator();
        while (paramsIter.hasNext()) {
          final Map.Entry<String, String> filterParam = paramsIter.next();
          transformer.setParameter(filterParam.getKey(), filterParam.getValue());
        }
      }
      final DOMResult result = new DOMResult();
      final com.lorsatia.cores9api.dita_a.ErrorCapture listener 
      = new com.lorsatia.cores9api.dita_a.ErrorCapture();
      // ErrorCapture records errors reported during the transform. After it returns, the first
      // recorded error is thrown, so a reported error fails the filter even when output was
      // produced.
      transformer.setErrorListener(listener);
      transformer.transform(new DOMSource(document), result);
      if (listener.getFirstError() != null)
        throw listener.getFirstError();
      // The DOMResult was given no node, so the transformer creates the node that is cast to
      // Document here.
      return (Document) result.getNode();
    } catch (final javax.xml.transform.TransformerException e) {
      throw createFilterException(strings[17] + xslHref + strings[16], e , xslHref.toString(),Level.WARNING);
    } catch (final com.lorsatia.util.href.HrefInputException e) {
      throw createFilterException(strings[17] + xslHref + strings[16], e , xslHref.toString(),Level.SEVERE);
    }  catch (final com.lorsatia.util.href.HrefSyntaxException e) {
      throw createFilterException(strings[17] + xslHref + strings[16], e, xslHref.toString(),Level.SEVERE);
    } catch (final DitaException e) {
      throw createFilterException(strings[17] + xslHref + strings[16], e, xslHref.toString(),Level.SEVERE);
    } catch (final ParserException e) {
      throw createFilterException(strings[17] + xslHref + strings[16], e, xslHref.toString(),Level.SEVERE);
    }
  }

  private FilterProcessingException createFilterException(final String msg,
      final Throwable throwable, final String filterSource, Level logLevel) {
    // Adds mapRef to the message and logs it with the cause. It returns the exception rather than
    // throwing it, so the caller does the throw.
    final String msg1 = msg + strings[1] + mapRef + "";
    LOG.log(logLevel, msg1 + strings[0] + throwable);
    return new FilterProcessingException(msg1,
        throwable,filterSource);
  }

  /**
   * Returns the DOM document representing the URef/map.
   * 
   */
  public Document getUnderpinningDocumentNode() {
    return document;
  }

  // -------------------------------------------------------------------------
  // Private instance methods
  // -------------------------------------------------------------------------

  @Override
  public Href getReference() {
    return mapRef;
  }

  /**
   * Adds the resolver as entity resolver. A configuration failure becomes ParserException naming
   * mapRef.
   */
  private DocumentBuilder newBuilder() throws ParserException {
    DocumentBuilder documentBuilder;
    try {
      documentBuilder = createDocumentBuilder();
    } catch (final ParserConfigurationException e) {
      throw new ParserException(strings[15] + mapRef + strings[10], e);
    }
    documentBuilder.setEntityResolver(resolver);
    return documentBuilder;
  }

  /**
   * Static and without the entity resolver, which newBuilder adds.
   */
  static DocumentBuilder createDocumentBuilder() throws ParserConfigurationException {
    return com.lorsatia.dita_d.ProviderFactory.create().newDocumentBuilderFactory()
        .newDocumentBuilder();
  }
  
  @Override
  public void setDocType(String publicId, String systemId)
  {
    // Needs a root element. The doctype takes the root's name and is inserted before it.
    Element el = document.getDocumentElement();
    DocumentType dt = document.getImplementation().createDocumentType(el.getNodeName(),publicId,systemId);
    document.insertBefore(dt,el);
  }

  @Override
  public Document getUnderpinningDocument()
  {
    return document;
  }

  /**
   * open parses the reference at once, and create gives an empty document. Both pass the resolver
   * handed to the superclass constructor.
   */
  static class DomDocumentFactoryImpl extends com.lorsatia.dita.dita_a.DitaDocumentFactory
  {
    public DomDocumentFactoryImpl(com.lorsatia.util.ResolverSettings lorsatiaResolver)
    {
      super(lorsatiaResolver);
    }

    @Override
    public com.lorsatia.dita.dita_a.DitaDocument open(Href reference)
        throws InputLoadException, InvalidInputException, ParserException
    {
      return new DomDocumentImpl(resolver, reference, true);
    }

    @Override
    public com.lorsatia.dita.dita_a.DitaDocument create(Href reference) throws ParserException
    {
      return new DomDocumentImpl(resolver, reference);
    }
    
  }
  
  /**
   * Returns the document factory, creating it on first use.
   * 
   * @return the document factory.
   */
  public com.lorsatia.dita.dita_a.DitaDocumentFactory getDomDocumentFactory()
  {
    // Built on first call and then reused. There is no synchronisation.
    if( domDocumentFactory == null )
    {
      domDocumentFactory = new DomDocumentFactoryImpl(resolver);
    }
    return domDocumentFactory;
  }
  private DomDocumentFactoryImpl domDocumentFactory;
  
  /**
   * Message fragments and output property keys, referenced by index throughout the class.
   */
  private static final String[] strings;
	  static{
		strings = new String[] {
			decode(toChars("")), 
			decode(toChars("")), 
			decode(toChars("")), 
			decode(toChars("")), 
			decode(toChars("")), 
			decode(toChars("")), 
			decode(toChars("")), 
			decode(toChars("")), 
			decode(toChars("")), 
			decode(toChars("")), 
			decode(toChars("")), 
			decode(toChars("")), 
			decode(toChars("")), 
			decode(toChars("")), 
			decode(toChars("")), 
			decode(toChars("")), 
			decode(toChars("")), 
			decode(toChars(""))
		};
	  }
	  
	  /**
	   * A one-character input is first XORed with 0xF, and longer inputs pass through unchanged.
	   * Either way it returns a new array that decode changes in place.
	   */
	  private static char[] toChars(String str) {
			final char[] chars = str.toCharArray();
			if (chars.length == 1) {
				chars[0] ^= 0xF;
			}
			return chars;
		}
		
		/**
		 * Each character is XORed with a key picked by i % 5 from 120, 51, 95, 46 and 15. For
		 * example, index 7 gives 7 % 5 = 2, so 95. The result is interned.
		 */
		private static String decode(char[] ca) {
			 int k = ca.length;
			 for(int i = 0; i < k; i++ ) {
			  ca[i] ^= (i % 5 == 0) ? 120 : ((i % 5 == 1) ? 51 : ((i % 5 == 2) ? 95 : ((i % 5 == 3) ? 46 : 15)));
			 }
			 return (new String(ca)).intern();
			}
}
