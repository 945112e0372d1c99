/*
 * Holds one XML document as a Saxon linked tree (DocumentImpl) and lets callers load it from a
 * file or href, rebuild it through XSLT stylesheets, build elements programmatically and serialize
 * it. Loading takes one of two paths: with a DitaFilter the SAX events pass through the filter
 * into a BuildingContentHandler, and without one a first parse captures the DOCTYPE ids and a
 * second parse builds the tree. Saving follows the same choice: without a filter the tree is
 * serialized directly with the captured DOCTYPE, and with a filter it is passed through two
 * stylesheets in turn. Compiled stylesheets are cached per location in a map that all compile
 * calls on the instance share. Transforms and loads replace the held tree through setDocument,
 * which accepts only linked-tree document nodes.
 */
package com.lorsatia.saxon.tree.linked;

import com.lorsatia.dita_e.DitaFailure;
import com.lorsatia.pipe.filters.DitaFilter;
import com.lorsatia.util.ResolverSettings;
import com.lorsatia.util.href.Href;
import com.lorsatia.util.href.HrefFactory;
import com.lorsatia.util.href.LocalHrefFactory;
import com.lorsatia.util.href.UrlHrefFactory;
import com.lorsatia.util.href.Hrefs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;

import net.sf.saxon.Configuration;
import net.sf.saxon.event.Builder;
import net.sf.saxon.event.ReceiverOptions;
import net.sf.saxon.lib.AugmentedSource;
import net.sf.saxon.om.NodeInfo;
import net.sf.saxon.om.TreeModel;
import net.sf.saxon.s9api.BuildingContentHandler;
import net.sf.saxon.s9api.Destination;
import net.sf.saxon.s9api.DocumentBuilder;
import net.sf.saxon.s9api.Processor;
import net.sf.saxon.s9api.QName;
import net.sf.saxon.s9api.SaxonApiException;
import net.sf.saxon.s9api.Serializer;
import net.sf.saxon.s9api.XdmAtomicValue;
import net.sf.saxon.s9api.XdmDestination;
import net.sf.saxon.s9api.XdmNode;
import net.sf.saxon.s9api.XsltCompiler;
import net.sf.saxon.s9api.XsltExecutable;
import net.sf.saxon.s9api.XsltTransformer;
import net.sf.saxon.trans.XPathException;
import net.sf.saxon.tree.linked.DocumentImpl;
import net.sf.saxon.tree.linked.ElementImpl;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;

/**
 * FPE is the exception type that applyXslFilter raises through the caller's ExceptionFactory, so
 * each caller decides which checked exception a failed filter becomes.
 */
public class LinkedTreeDocument<FPE extends Exception> implements com.lorsatia.util.dita_a.XslFilterable<FPE>  {
  /**
   * The logger name is taken from the static strings table, which is filled during class
   * initialization and so exists before any instance field is set.
   */
  private Logger logger= Logger.getLogger(strings[8]);

  private final Processor processor;
  private final Configuration configuration;
  private final XsltCompiler xsltCompiler;
  private final ResolverSettings resolver;
  /**
   * Chosen once per processor by LinkedTinyTreeApiFactory and exposed to the package through
   * getVersionApi.
   */
  private final LinkedTinyTreeSaxonVersionAPI versionApi;
  /**
   * When non-null, this selects the filtered load path and the two-stylesheet save path; when
   * null, DOCTYPE ids are captured on load and written on save.
   */
  private DitaFilter filter;
  /**
   * Replaced wholesale by setDocument, build and transformDocument; the private constructor leaves
   * it null until a public constructor loads or creates one.
   */
  private DocumentImpl document;
  /**
   * Filled by captureDoctype or the setters; save writes them only when there is no filter, and
   * writes the PUBLIC id only if a SYSTEM id is also set.
   */
  private String doctypePublic;
  private String doctypeSystem;
  private boolean indent= false;
  /**
   * Set by the empty-document constructor and by each load; setDocument, build and transforms
   * leave it unchanged.
   */
  private String systemId;
  /**
   * Compiled stylesheets keyed by the exact location string, guarded by compile being
   * synchronized; two different spellings of one location are compiled separately.
   */
  private Map<String, XsltExecutable> executables= new HashMap<String, XsltExecutable>();

  /**
   * Fixed by the static block; compile uses it to turn stylesheet locations into Hrefs.
   */
  private static final HrefFactory hrefFactory; 

  /**
   * Text used by index below: [8] the logger name, [3] and [2] serializer property values, [1] and
   * [0] the save stylesheets, [4] and [5] setDocument messages, [6] and [7] log messages, so the
   * order must stay in step with those indexes.
   */
  private static final String[] strings =  {
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars(""))
  };

  // The href factory is chosen from a configuration property
  static {
    String orgSystemId= com.lorsatia.dita_d.Config.getSystemConfig().getProperty(decodeString(decodeChars("")));
    // An exact match selects local hrefs; any other value, including an absent property (null),
    // selects URL hrefs.
    if(decodeString(decodeChars("")).equals(orgSystemId)) {
      hrefFactory= LocalHrefFactory.INSTANCE;
    } else {
      hrefFactory= UrlHrefFactory.INSTANCE;
    }
  }

  /**
   Constructs a new empty document in memory.
   @param processor
   @param resolver
   @param systemId -  system ID
   */
  public LinkedTreeDocument(Processor processor, ResolverSettings resolver, String systemId) {
    // The cast is needed because null would otherwise match this constructor's String overload
    // too; with no filter, save later takes the unfiltered path.
    this(processor, resolver, (DitaFilter)null);
    this.document= new DocumentImpl();
    // The Builder returned by newBuilder comes from this document, so the fresh tree is bound to
    // the processor's configuration.
    this.document.setConfiguration(configuration);
    this.systemId= systemId;
  }

  /**
   @param processor
   @param resolver
   @param filter
   */
  private LinkedTreeDocument(Processor processor, ResolverSettings resolver, DitaFilter filter) {
    // Shared setup for the public constructors; it neither creates nor loads a document, so each
    // caller follows it with one.
    this.processor= processor;
    this.resolver= resolver;
    this.configuration= processor.getUnderlyingConfiguration();
    // One compiler per instance, whose outputs are cached in executables.
    this.xsltCompiler= this.processor.newXsltCompiler();
    this.filter= filter;
    this.versionApi= LinkedTinyTreeApiFactory.forProcessor(processor);
  }

  /**
   @param  processor
   @param  resolver
   @param  xmlReader
   @param  file
   @throws SaxonApiException
   @throws DitaFailure
   @throws IOException
   @throws SAXException
   */
  public LinkedTreeDocument(Processor processor, ResolverSettings resolver, XMLReader xmlReader, File file) throws DitaFailure, SaxonApiException, IOException, SAXException {
    // Delegates with no filter, so the DOCTYPE is captured and the file is parsed twice.
    this(processor, resolver, xmlReader, file, null);
  }

  /**
   @param processor
   @param resolver
   @param xmlReader
   @param file
   @param filter applied to the document being read from the file
   @throws SaxonApiException
   @throws DitaFailure
   @throws IOException
   @throws SAXException
   */
  public LinkedTreeDocument(Processor processor, ResolverSettings resolver, XMLReader xmlReader, File file, DitaFilter filter) throws DitaFailure, SaxonApiException, IOException, SAXException {
    // The filter must be stored before load runs, because load branches on it.
    this(processor, resolver, filter);
    load(file, xmlReader);
  }

  /**
   @param processor
   @param resolver
   @param xmlReader
   @param href
   @throws DitaFailure
   @throws SaxonApiException
   @throws IOException
   @throws SAXException
   */
  public LinkedTreeDocument(Processor processor, ResolverSettings resolver, XMLReader xmlReader, Href href) throws DitaFailure, SaxonApiException, IOException, SAXException {
    // Delegates with no filter, so the href is opened once for the DOCTYPE capture and once more
    // for the build.
    this(processor, resolver, xmlReader, href, null);
  }

  /**
   @param processor
   @param resolver
   @param xmlReader
   @param href
   @param filter  applied to the document being read from the href
   @throws DitaFailure
   @throws SaxonApiException
   @throws IOException
   @throws SAXException
   */
  public LinkedTreeDocument(Processor processor, ResolverSettings resolver, XMLReader xmlReader, Href href, DitaFilter filter) throws DitaFailure, SaxonApiException, IOException, SAXException {
    this(processor, resolver, filter);
    load(href, xmlReader);
  }

  
  LinkedTinyTreeSaxonVersionAPI getVersionApi(){
    return versionApi;
  }
  
  @Override
  public String getSystemId() {
    return systemId;
  }

  /**
   * Without a filter the file is opened twice: the first stream feeds the DOCTYPE capture, which
   * may stop part-way, and a fresh second stream feeds the tree build.
   */
  public void load(File file, XMLReader xmlReader) throws SaxonApiException, DitaFailure, IOException, SAXException {
    try (FileInputStream stream= new FileInputStream(file)) {
      InputSource source= new InputSource(stream);
      // The system id is updated before parsing, so it changes even when the parse then fails.
      systemId= file.getPath();
      source.setSystemId(systemId);
      if(filter!=null) {
        buildDocument(source, xmlReader);
      }
      else {
        captureDoctype(source, xmlReader);
        try (FileInputStream again= new FileInputStream(file)) {
          SAXSource src= new SAXSource();
          src.setInputSource(new InputSource(again));
          src.setSystemId(file.getPath());
          src.setXMLReader(xmlReader);
          buildDocument(src);
        }
      }
    }
  }

  public void load(Href href, XMLReader xmlReader) throws SaxonApiException, DitaFailure, IOException, SAXException {
    // As with files, the system id is set before any parsing; with a filter the href is opened
    // once, otherwise twice.
    systemId= Hrefs.toSystemId(href);
    if(filter!=null) {
      buildDocument(href.openInputSource(resolver), xmlReader);
    }
    else {
      captureDoctype(href.openInputSource(resolver), xmlReader);
      buildDocument(href.toSource(xmlReader, resolver));
    }

  }

  /**
   * Chains xmlReader, then filter, then BuildingContentHandler; the document node is only
   * available after parse returns. Requires a non-null filter.
   */
  private void buildDocument( InputSource source, XMLReader xmlReader) throws SaxonApiException, DitaFailure, IOException, SAXException {
    filter.setParent(xmlReader);
    DocumentBuilder builder= processor.newDocumentBuilder();
    // Linked tree is required because setDocument rejects any other node class.
    builder.setTreeModel(TreeModel.LINKED_TREE);
    BuildingContentHandler buildingContentHandler= builder.newBuildingContentHandler();
    filter.setContentHandler(buildingContentHandler);
    filter.parse(source);
    setDocument(buildingContentHandler.getDocumentNode());
  }

  /**
   * Unfiltered build: the SAX reader inside the Source drives the DocumentBuilder directly.
   */
  private void buildDocument( Source source) throws SaxonApiException, DitaFailure {
    DocumentBuilder builder= processor.newDocumentBuilder();
    builder.setTreeModel(TreeModel.LINKED_TREE);
    setDocument(builder.build(source));
  }

  /**
   * Called only on the unfiltered paths, and it checks the filter again itself.
   */
  private void captureDoctype(InputSource source, XMLReader xmlReader) throws IOException, SAXException {
    if(filter==null) { // If a filter is not present then capture doctype using an xmlReader
      com.lorsatia.util.dita_a.DoctypeFilter utilDoctypeCaptureFilter= new com.lorsatia.util.dita_a.DoctypeFilter();
      utilDoctypeCaptureFilter.setParent(xmlReader);
      try {
        // A StopParseException counts as normal completion; the ids are read afterwards either
        // way, while other SAX or IO errors propagate.
        utilDoctypeCaptureFilter.parse(source);
      } catch (com.lorsatia.util.dita_a.StopParseException e) { /* parse quit prematurely as planned */ }
      this.doctypePublic= utilDoctypeCaptureFilter.getPublicId();
      this.doctypeSystem= utilDoctypeCaptureFilter.getSystemId();
    }
  }

  /**
   * Opening or writing failures become an OutputException naming the file; try-with-resources
   * closes the stream after serialization.
   */
  public void save(File file) throws OutputException {
    try (FileOutputStream stream= new FileOutputStream(file)) {
      save(stream, file.toString());
    } catch (IOException e) {
      throw new OutputException(file, e);
    }
  }

  public void save(Href href) throws OutputException {
    try (OutputStream stream= href.openOutputStream()) {
      // The external form becomes the StreamResult system id, used here only in error messages
      // because an output stream is supplied.
      save(stream, Hrefs.toExternalForm(href));
    } catch (IOException e) {
      // the href's open failures are IOExceptions too
      throw new OutputException(href, e);
    }
  }

  public void save(OutputStream outputStream, String systemId) throws OutputException {
    StreamResult result= new StreamResult(outputStream);
    result.setSystemId(systemId);
    save(result);
  }

  /**
   * The target is chosen in order: output stream, then writer, then a file named by the system id;
   * if none is set, nothing is written and no exception is raised.
   */
  public void save(StreamResult result) throws OutputException {

    Serializer serializer= null;
    OutputStream outputStream= result.getOutputStream();
    String destId= result.getSystemId();
    if(outputStream!=null) {
      serializer= new Serializer(outputStream);
    }
    else {
      Writer writer= result.getWriter();
      if(writer!=null) {
        serializer= new Serializer(writer);
      }
      else if(destId!=null) {
        serializer= new Serializer(new File(destId));
      }
    }
    if(serializer!=null) {
      XdmNode asXdmNode= asXdmNode();
      // The output method is always set; indent is set only when requested, otherwise the
      // serializer default applies.
      serializer.setOutputProperty(Serializer.Property.METHOD, strings[3]);
      if(indent) {
        serializer.setOutputProperty(Serializer.Property.INDENT, strings[2]);
      }
      try{
        // Empty branch: with a filter, control skips to the stylesheet pipeline below, and no
        // DOCTYPE properties are set.
        if(filter!=null) {}
        else {
          try {
            if(doctypeSystem!=null) {
              if(doctypePublic!=null) {
                serializer.setOutputProperty(Serializer.Property.DOCTYPE_PUBLIC, doctypePublic);
              }
              serializer.setOutputProperty(Serializer.Property.DOCTYPE_SYSTEM, doctypeSystem);
            }
            serializer.serializeNode( asXdmNode);
          }
          catch(SaxonApiException e) {
            throw new OutputException(result, e);
          }
          // Returning here keeps the unfiltered path out of the stylesheet pipeline.
          return;
        }

        // With a filter present the document is passed through two stylesheets,
        // the second one writing to the serializer.
        XMLReader xmlReader= com.lorsatia.util.dita_a.XmlFactory.createReader((EntityResolver) resolver);
        // The first stylesheet produces an in-memory linked tree that feeds the second; the held
        // document itself is not replaced.
        XsltTransformer firstTransformer= compile(xmlReader, strings[1]);
        XdmNode intermediateDocument= transform(firstTransformer, asXdmNode);
        XsltTransformer secondTransformer= compile(xmlReader, strings[0]);
        transform(secondTransformer, intermediateDocument, serializer);
      }
      catch(DitaFailure e) {
        // Each checked failure is wrapped with the result's system id, which may be null for a
        // stream or writer target.
        throw new OutputException(result, e);
      }
      catch(SAXNotRecognizedException e) {
        throw new OutputException(result, e);
      }
      catch(SAXNotSupportedException e) {
        throw new OutputException(result, e);
      }
      catch(com.lorsatia.util.href.HrefInputException e) {
        throw new OutputException(result, e);
      }
      catch(com.lorsatia.util.href.HrefSyntaxException e){
        throw new OutputException(result, e);
      }
      catch(SaxonApiException e) {
        throw new OutputException(result, e);
      }
      catch(TransformerException e) {
        throw new OutputException(result, e);
      }
    }
  }

  /**
   @param doctypePublic The PUBLIC attribute in a DOCTYPE declaration
   */
  public void setDoctypePublic(String doctypePublic) {
    this.doctypePublic= doctypePublic;
  }

  /**
   @param doctypeSystem The SYSTEM attribute in a DOCTYPE declaration
   */
  public void setDoctypeSystem(String doctypeSystem) {
    // Used only by unfiltered saves; a later unfiltered load overwrites both ids.
    this.doctypeSystem= doctypeSystem;
  }

  /**
   @param indent Set the value of the indent attribute for the underlying xml Serializer of saxon.
   Indenting takes place upon saving.
   */
  public void setIndent(boolean indent) {
    this.indent= indent;
  }

  /**
   * Creates a new XdmNode wrapper around the current document on every call.
   */
  public XdmNode asXdmNode() {
    return new XdmNode(document);
  }

  public DocumentImpl getDocument() {
    return document;
  }

  /**
   <b>WARNING </b> setDocument does not change the system id 
   <b>warning: </b>The node must wrap a linked tree DocumentImpl, otherwise an IllegalStateException is thrown.
   @param xdmNode
   */
  public void setDocument(XdmNode xdmNode) {
    // Other node classes are rejected: the inner exception's message carries the actual class
    // name, and the outer one is what callers catch.
    NodeInfo exposedNodeInfo= xdmNode.getUnderlyingNode();
    if(exposedNodeInfo instanceof DocumentImpl) {
      this.document= (DocumentImpl) exposedNodeInfo;
    }
    else {
      IllegalStateException e= new IllegalStateException(strings[4] + exposedNodeInfo.getClass().getCanonicalName());
      throw new IllegalStateException(strings[5], e);
    }
  }

  /**
   * Applies an XSLT filter on this document.
   * Filter parameters can be passed.
   */
  @Override
  public void applyXslFilter(String xsltResourceLocation, Map<String, String> parameters, com.lorsatia.util.dita_a.ExceptionFactory<FPE> exceptionCreator) throws FPE {
    try {
      XsltTransformer transformer= compile(com.lorsatia.util.dita_a.XmlFactory.createReader((EntityResolver) resolver), xsltResourceLocation);

      // A null map means the stylesheet runs with no parameters.
      if(parameters != null) {
        for (Map.Entry<String, String> pairs : parameters.entrySet()) {
          // Each value is passed as a string atomic value under a QName built from the key.
          transformer.setParameter(new QName(pairs.getKey()), new XdmAtomicValue(pairs.getValue()));
        }
      }

      // The result replaces the held document, while the system id and DOCTYPE fields stay.
      transformDocument(transformer);
    } catch (TransformerException e) {
      throw exceptionCreator.createException(xsltResourceLocation, e, Level.WARNING);
    } catch (SaxonApiException e) {
      throw exceptionCreator.createException(xsltResourceLocation, e, Level.WARNING);
    } catch (com.lorsatia.util.href.HrefInputException e) {
      throw exceptionCreator.createException(xsltResourceLocation, e, Level.SEVERE);
    } catch (com.lorsatia.util.href.HrefSyntaxException e) {
      throw exceptionCreator.createException(xsltResourceLocation, e, Level.SEVERE);
    } catch (DitaFailure e) {
      throw exceptionCreator.createException(xsltResourceLocation, e, Level.SEVERE);
    } catch (SAXNotRecognizedException e) {
      throw exceptionCreator.createException(xsltResourceLocation, e, Level.SEVERE);
    } catch (SAXNotSupportedException e) {
      throw exceptionCreator.createException(xsltResourceLocation, e, Level.SEVERE);
    }
  }

  /**
   @param transformer
   @throws SaxonApiException
   @throws TransformerException
   */
  public void transformDocument(XsltTransformer transformer) throws SaxonApiException, TransformerException {
    // The transform output is a linked tree, so setDocument accepts it.
    setDocument(transform(transformer, this.asXdmNode()));
  }

  public XdmNode transform(XsltTransformer xsltFilter) throws SaxonApiException, TransformerException {
    return transform(xsltFilter, this.asXdmNode());
  }

  /**
   Returns the result as a new linked tree; this document is not changed.
   */
  public XdmNode transform(XsltTransformer xsltFilter, XdmNode xdmNode) throws SaxonApiException, TransformerException {

    // A linked-tree destination keeps the result acceptable to setDocument.
    XdmDestination destinationXdmNode= new XdmDestination();
    destinationXdmNode.setTreeModel(TreeModel.LINKED_TREE);
    transform(xsltFilter, xdmNode, destinationXdmNode);
    return destinationXdmNode.getXdmNode();
  }

  public void transform(XsltTransformer xsltFilter, XdmNode xdmNode, Destination destination) throws SaxonApiException, TransformerException {
    xsltFilter.setInitialContextNode(xdmNode);
    xsltFilter.setDestination(destination);
    // A fresh ErrorCapture is used on each run, so errors from earlier transforms are not reported
    // again.
    com.lorsatia.cores9api.dita_a.ErrorCapture errorListener= new com.lorsatia.cores9api.dita_a.ErrorCapture();
    xsltFilter.getUnderlyingController().setErrorListener(errorListener);
    try {
      xsltFilter.transform();
    }
    catch(SaxonApiException e) {
      // Rethrows the first error the listener recorded in place of the SaxonApiException; e itself
      // propagates only when none was recorded.
      if (errorListener.getFirstError() != null) {
        throw errorListener.getFirstError();
      }
      // need to throw the original exception
      throw e;
    }
  }

  /**
   * The Builder comes from the current document, so a document must already be held; a fresh
   * pipeline configuration is attached before it is used.
   */
  Builder newBuilder() {
    Builder builder= document.newBuilder();
    builder.setPipelineConfiguration(configuration.makePipelineConfiguration());
    return builder;
  }

  /**
   * Builds a complete new document that replaces the held one, and returns the document element of
   * the new tree.
   */
  public ElementImpl build(ElementConfig elementConfig) throws XPathException {
    Builder builder= newBuilder();
    // The mutable-tree option asks the Builder for a tree that can be changed after it is built.
    builder.startDocument(ReceiverOptions.MUTABLE_TREE);
    elementConfig.build(builder);
    builder.endDocument();
    this.document= (DocumentImpl) builder.getCurrentRoot();
    return document.getDocumentElement();
  }

  /**
   * Without startDocument or endDocument, the current root is whatever ElementConfig emitted, cast
   * to ElementImpl; the held document is not changed.
   */
  public ElementImpl buildElement(ElementConfig elementConfig) throws XPathException {
    Builder builder= newBuilder();
    elementConfig.build(builder);
    return (ElementImpl) builder.getCurrentRoot();
  }

  /* Compiles the stylesheet at the given location, reading it through the given XMLReader. */
  public synchronized XsltTransformer compile(XMLReader xmlReader, String xsltResourceLocation) throws SaxonApiException, com.lorsatia.util.href.HrefInputException, com.lorsatia.util.href.HrefSyntaxException {

    // A cache hit skips compiling, but load still returns a new XsltTransformer on each call, so
    // callers never share a transformer.
    XsltExecutable xsltExecutable= executables.get(xsltResourceLocation);
    if(xsltExecutable!=null) {
    }
    else {
      Href href= hrefFactory.create(xsltResourceLocation, false);
      logger.finest(strings[6] + href);
      AugmentedSource augmentedSource= AugmentedSource.makeAugmentedSource(href.toSource(xmlReader, resolver));
      // The reader is set on the augmented source as well, so the stylesheet is parsed with the
      // caller's XMLReader.
      augmentedSource.setXMLReader(xmlReader);
      xsltExecutable= xsltCompiler.compile(augmentedSource);
      // The cache entry is stored only after a successful compile, so a failed location is retried
      // on the next call.
      executables.put(xsltResourceLocation, xsltExecutable);

      logger.finer(strings[7] + href);
    }
    return xsltExecutable.load();
  }

  /**
   * Applies one extra fixed XOR only to single-character input; longer input passes through
   * unchanged.
   */
  private static char[] decodeChars(String string) {
    char[] result= string.toCharArray();
    if(result.length == 1) {
      result[0]^= 0x16;
    }
    return result;
  }

  /**
   * XORs each character in place with a key that repeats every five positions and returns the
   * interned result.
   */
  private static String decodeString(char[] result) {
    final int size= result.length;

    for(int seed= 0; seed<size; seed++ ) {
      int realKey;
      switch(seed%5) {
        case 0: {realKey= 'f'; break;}
        case 1: {realKey= '7'; break;}
        case 2: {realKey= '\u001c'; break;}
        case 3: {realKey= '\b'; break;}
        default: {realKey= 22; }
      }
      result[seed]^= realKey;
    }
    return new String(result).intern();
  }

}
