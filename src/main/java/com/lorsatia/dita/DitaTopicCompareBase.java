/*
 * Compares two XML documents by running an engine built from a framework resource, and turns the
 * engine's failures into this package's exceptions. The constructor reads three flags from the
 * system config and builds an EngineDescriptor from the framework. Each compare call first runs
 * initialise, which builds a fresh CompareEngine and applies the current resolvers, trace flag,
 * progress listeners and optional feature to it. The File, Reader, stream and String overloads all
 * wrap their inputs as InputSource and StreamResult and funnel into the InputSource overload.
 * Messages and config keys are drawn from a static strings table built when the class is loaded.
 */
package com.lorsatia.dita;

import com.lorsatia.cores9api.CompareEngine;
import com.lorsatia.cores9api.PrintingProgressListener;
import com.lorsatia.cores9api.EngineDescriptor;
import com.lorsatia.dita_b.dita_ab;
import com.lorsatia.dita_b.dita_bb;
import com.lorsatia.dita_b.InputParseException;
import com.lorsatia.dita_b.dita_t;
import com.lorsatia.dita_b.dita_ub;
import com.lorsatia.dita_b.dita_v;
import com.lorsatia.dita_b.dita_vb;
import com.lorsatia.dita_b.dita_x;
import com.lorsatia.dita_b.dita_y;
import com.lorsatia.dita_b.dita_z;
import com.lorsatia.dita_e.DitaMismatchException;
import com.lorsatia.dita_e.DitaLocatedException;
import com.lorsatia.dita_e.dita_j;
import com.lorsatia.dita_e.DitaIoException;
import com.lorsatia.dita_e.DitaNamedException;
import com.lorsatia.dita_e.DitaPropertyException;
import com.lorsatia.dita_e.dita_o;
import com.lorsatia.dita_e.DitaStylesheetException;
import com.lorsatia.dita_e.DitaParameterException;
import com.lorsatia.dita_e.DitaFailure;
import com.lorsatia.dita_e.DitaStateException;
import com.lorsatia.util.ResolverFactory;
import com.lorsatia.util.ResolverSettings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.transform.URIResolver;
import javax.xml.transform.stream.StreamResult;

import net.sf.saxon.s9api.SaxonApiException;
import net.sf.saxon.trans.XPathException;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Subclasses supply createError, which decides which Error type carries configuration and internal
 * failures.
 */
abstract class DitaTopicCompareBase extends DitaTopicCompareParameters {

  /**
   * Built once in the constructor and reused to create a new engine on every compare.
   */
  private EngineDescriptor parser;
  /**
   * Replaced by initialise at the start of each compare, so it holds the engine from the most
   * recent call.
   */
  private CompareEngine engine;
  private ConfigProperties config = ConfigProperties.getSystemConfig();
  private com.lorsatia.util.ResolverSettings resolvers;
  private boolean trace;
  private boolean printStepTimes;
  private boolean optionC;
  /**
   * Each listener is wrapped and attached to every new engine, so listeners added or removed
   * between calls take effect on the next compare.
   */
  private List<DitaTopicCompareProgressListener> progressListeners = new LinkedList<DitaTopicCompareProgressListener>();
  /**
   * Stays null until setRedistributionLicenseContent is called; while null, compare passes nothing
   * to the engine.
   */
  private long[] redistributionLicense = null;

  DitaTopicCompareBase(String prefix, String filename) throws ParserException {
    this(prefix,filename,ResolverFactory.create());
  }

  DitaTopicCompareBase(String prefix, String filename, com.lorsatia.util.ResolverSettings resolvers) throws ParserException {
    this(prefix,filename,resolvers,new HashMap<String, Boolean>(),new HashMap<String, String>());
  }

  DitaTopicCompareBase(String prefix, String framework, com.lorsatia.util.ResolverSettings resolvers,
      Map<String, Boolean> javaBooleanParameters, Map<String, String> javaStringParameters) throws ParserException  {
    super(javaBooleanParameters, javaStringParameters);

    // Properties must be resolved before the three getBoolean lookups below, which read keys
    // formed as prefix plus a strings entry and default to false when absent.
    config.resolveProperties();
    trace = config.getBoolean(prefix+strings[9],false);
    printStepTimes = config.getBoolean(prefix+strings[5],false);
    optionC = config.getBoolean(prefix+strings[8],false);
    this.resolvers=resolvers;

    // The framework name must be a resource visible to this class loader, because both its stream
    // and its URL are looked up there.
    InputSource frameworkIn = new InputSource(DitaTopicCompare.class.getClassLoader().getResourceAsStream(framework));
    // The resource URL becomes the system id, so relative references inside the framework resolve
    // against its own location.
    frameworkIn.setSystemId(DitaTopicCompare.class.getClassLoader().getResource(framework).toString());
    try{
      parser = new EngineDescriptor(frameworkIn, null, true);
    } catch(com.lorsatia.dita_e.DitaError e){
      throw createError(formatMessage(strings[7]),e);
    } catch(SaxonApiException e){
      throw createError(formatMessage(strings[6]),e);
    } catch(DitaFailure e) {
      // Only the message and the cause of the DitaFailure are kept; the DitaFailure itself is not
      // chained.
      throw new ParserException(e.getMessage(), e.getCause());
    }
  }

  public void addDitaTopicCompareProgressListener(DitaTopicCompareProgressListener l){
    progressListeners.add(l);
  }

  public void removeDitaTopicCompareProgressListener(DitaTopicCompareProgressListener l){
    progressListeners.remove(l);
  }

  public EntityResolver getEntityResolver() {
    return resolvers.getEntityResolver();
  }

  public EntityResolver getEntityResolver(boolean useDitaResolver) {
    // Passing true returns the ResolverSettings object itself as the resolver, instead of the
    // single entity resolver stored inside it.
    return (useDitaResolver)? resolvers : getEntityResolver();
  }

  public void setEntityResolver(EntityResolver daaResolver, boolean useDaaDefaultCatalog) {
    // Changes reach an engine only when initialise next runs, that is, at the start of the next
    // compare.
    resolvers.setEntityResolver(daaResolver);
    resolvers.setEntityResolverEnabled(ResolverSettings.CHANNEL_B, useDaaDefaultCatalog);
  }

  public URIResolver getURIResolver() {
    return resolvers.getUriResolver();
  }

  public URIResolver getURIResolver(boolean useDitaResolver) {
    // Passing true returns the ResolverSettings object itself, as for the entity resolver.
    return (useDitaResolver)? resolvers : getURIResolver();
  }

  public void setURIResolver(URIResolver daaResolver, boolean useDaaDefaultCatalog) {
    resolvers.setUriResolver(daaResolver);
    // The flag is stored on CHANNEL_C, the same channel initialise reads back when configuring the
    // engine.
    resolvers.setUriResolverEnabled(ResolverSettings.CHANNEL_C, useDaaDefaultCatalog);
  }      

  /**
   * Called at the start of every compare, so every comparison runs on a newly built engine
   * carrying the current parameters and settings.
   */
  private void initialise() throws ParserException {
    try{
      // Each engine-creation failure maps to its own strings entry, wrapped by formatMessage and
      // raised through createError; the DitaNamedException, DitaPropertyException and DitaFailure
      // cases instead become a ParserException that keeps only the cause.
      engine = parser.createEngine(getEngineBooleanParameters(), getEngineStringParameters());
    } catch (dita_j e) {
      throw createError(formatMessage(strings[14]),e);
    } catch (DitaMismatchException e) {
      throw createError(formatMessage(strings[26]),e);
    } catch (DitaLocatedException e) {
      throw createError(formatMessage(strings[22]),e);
    } catch (DitaParameterException e) {
      throw createError(formatMessage(strings[28]),e);
    } catch (dita_o e) {
      throw createError(formatMessage(strings[13]),e);
    } catch (MalformedURLException e) {
      throw createError(formatMessage(strings[18]),e);
    } catch (ClassNotFoundException e) {
      throw createError(formatMessage(strings[19]),e);
    } catch (com.lorsatia.dita_e.TypedException e) {
      throw createError(formatMessage(strings[20]),e);
    } catch (DitaIoException e) {
      throw createError(formatMessage(strings[25]),e);
    } catch (DitaStateException e) {
      throw createError(formatMessage(strings[21]),e);
    } catch (DitaStylesheetException e) {
      throw createError(formatMessage(strings[23]),e);
    } catch (DitaNamedException e) {
      // A name starting with strings[12] is reported through createError; any other name is
      // embedded in the ParserException message.
      if(e.getName().startsWith(strings[12])) {
        throw createError(formatMessage(strings[11]),e);
      } else {
        throw new ParserException(strings[30]+e.getName()+strings[15], e.getCause());
      }
    } catch (DitaPropertyException e) {
      throw new ParserException(strings[29]+e.getProperty()+strings[16]+e.getValue()+strings[31], e.getCause());
    } catch (DitaFailure e) {
      throw new ParserException(strings[27], e.getCause());
    } catch(com.lorsatia.cores9api.EngineAssemblyException e){
      throw createError(formatMessage(strings[17]),e);
    }

    // The enabled flags are read from the same channels that setEntityResolver and setURIResolver
    // write.
    boolean useDaaResolver = resolvers.isEntityResolverEnabled(ResolverSettings.CHANNEL_B);
    engine.setEntityResolver(resolvers.getEntityResolver(), useDaaResolver);
    boolean useDaaUriResolver = resolvers.isUriResolverEnabled(ResolverSettings.CHANNEL_C);
    engine.setUriResolver(resolvers.getUriResolver(), useDaaUriResolver);
    engine.setTrace(trace);
    engine.setLoggerName(strings[24]);
    for(DitaTopicCompareProgressListener l : progressListeners) {
      // Each wrapper receives the engine as well as the user listener, so one wrapper is made per
      // engine and per listener; a listener added twice is wrapped twice.
      engine.addProgressListener(new DitaTopicCompareCoreProgressListenerImpl(engine, l));
    }
    if(printStepTimes){
      // Added after the user listeners, so it is registered last on the engine.
      engine.addProgressListener(new PrintingProgressListener(true,false));
    }
    try{
      // The feature is switched off only when the optionC config flag is false; when it is true
      // the engine's own setting is left unchanged.
      if(!optionC){
        engine.setFeature(strings[10], false);
      }
    }catch(DitaPropertyException ignored){
      // failure to set this optional feature is ignored
    }
      catch(DitaNamedException ignored){
      // failure to set this optional feature is ignored
    }
  }

  /**
   * Always throws. An XPathException cause whose error code local part and namespace both match
   * the two static codes becomes an InvalidInputException; any other failure becomes a
   * FilterProcessingException carrying an error code.
   */
  private void handleFilterException(com.lorsatia.cores9api.StageFailedException e) throws FilterProcessingException, InvalidInputException {
    Throwable cause = e.getCause();
    if (cause instanceof XPathException xpathCause && 
        errorCodeLocalPart.equals(xpathCause.getErrorCodeLocalPart()) && 
        errorCodeNamespace.equals(xpathCause.getErrorCodeNamespace())) {
      throw new InvalidInputException(xpathCause.getMessage(), xpathCause);
    } else {
      String errorCode;
      // The code is the failing stage id for a TransformException, strings[4] followed by the
      // element name and then the attribute name for a duplicate attribute, and strings[3]
      // otherwise.
      if (e instanceof com.lorsatia.cores9api.TransformException) {
        errorCode = ((com.lorsatia.cores9api.TransformException)e).getStageId();
      } else if (e instanceof com.lorsatia.cores9api.DuplicateAttributeException) {
        com.lorsatia.cores9api.DuplicateAttributeException duplicateAttributeError = (com.lorsatia.cores9api.DuplicateAttributeException)e;
        errorCode = strings[4] + duplicateAttributeError.getElementName() + "" +
            duplicateAttributeError.getAttributeName();
      } else {
        errorCode = strings[3];
      }
      throw new FilterProcessingException(e.getMessage(), e.getCause(),errorCode);
    }
  }

  /**
   * Always throws: the class of the cause selects one public license exception and copies the
   * cause's values into it, and an unrecognised cause goes to createError.
   */
  private void handleLicenseException(com.lorsatia.cores9api.LicenseRefusedException e) throws VersionException,
      NoLicenseInstalledException, NodeCapacityExceededException,
      LicenseSecurityException, LicenseNotYetValidException,
      LicenseExpiredException, LicenseContentException, CPUCountException,
      InvalidLicenseException {

    // Each branch matches one exact cause class, so the order of the instanceof tests matters only
    // if one of these classes extends another.
    Throwable cause = e.getCause();
    if(cause instanceof dita_t) {
      dita_t x = (dita_t)cause;
      throw new CPUCountException(x.dita_d(),x.dita_e());
    } else if(cause instanceof dita_v) {
      dita_v x = (dita_v)cause;
      throw new LicenseContentException(x.getMessage());
    } else if(cause instanceof com.lorsatia.dita_b.dita_w) {
      com.lorsatia.dita_b.dita_w x = (com.lorsatia.dita_b.dita_w)cause;
      throw new LicenseExpiredException(x.dita_d());
    } else if(cause instanceof dita_x) {
      dita_x x = (dita_x)cause;
      throw new LicenseNotYetValidException(x.dita_d());
    } else if(cause instanceof dita_y) {
      dita_y x = (dita_y)cause;
      throw new LicenseSecurityException(x.getMessage());
    } else if(cause instanceof dita_z) {
      dita_z x = (dita_z)cause;
      throw new NodeCapacityExceededException(x.dita_d(), x.dita_e(), x.dita_f());
    } else if(cause instanceof dita_ab) {
      dita_ab x = (dita_ab)cause;
      throw new NoLicenseInstalledException(x.dita_d());
    } else if(cause instanceof dita_bb) {
      dita_bb x = (dita_bb)cause;
      throw new VersionException(x.dita_d(),x.dita_e());
    } else if(cause instanceof com.lorsatia.dita_b.dita_u) {
      com.lorsatia.dita_b.dita_u x = (com.lorsatia.dita_b.dita_u)cause;
      throw new InvalidLicenseException(x.dita_d(),x.dita_e());
    } else {
      throw createError(formatMessage(strings[0]),cause);
    }
  }

  /**
   * Always throws; the class of the cause picks the exception. For example, a comparator failure
   * caused by an InterruptedException becomes a FilterProcessingException with code strings[33].
   */
  private void handleParserException(com.lorsatia.cores9api.ComparatorException e) throws DifferentRootElementException, ParserException, FilterProcessingException {
     Throwable cause = e.getCause();
     if(cause instanceof InterruptedException) {
       throw new FilterProcessingException(strings[36], cause, strings[33]);
     } else if(cause instanceof com.lorsatia.dita_b.RootElementMismatchException) {
       com.lorsatia.dita_b.RootElementMismatchException x = (com.lorsatia.dita_b.RootElementMismatchException)cause;
       throw new DifferentRootElementException(x.getQName1(), x.getQName2(), x.getNamespacedName1(), x.getNamespacedName2());
     } else if(cause instanceof InputParseException){
       InputParseException x = (InputParseException)cause;
       // The offending text from the cause is placed between strings[35] and strings[34] in the
       // message.
       throw new ParserException(strings[35]+x.getText()+strings[34], e.getCause());
     } else if(cause instanceof dita_ub) {
       throw createError(formatMessage(strings[32]),cause);
     } else if(cause instanceof dita_vb) {
       throw createError(formatMessage(strings[39]),cause);
     } else if(cause instanceof com.lorsatia.dita_b.DeltaInputException){
       throw createError(formatMessage(strings[38]),cause);
     } else {
       throw createError(formatMessage(strings[37]),cause);
     }
  }

  /**
   * Callers throw the returned Error, so each implementation should return it and not throw.
   */
  abstract Error createError(String s, Throwable e);

  /**
   * Wraps every message passed to createError between the same prefix and suffix entries.
   */
  private String formatMessage(String s){
    return strings[2]+s+strings[1];
  }

  /**
   * The output file is opened only after both inputs open successfully, so a missing second input
   * leaves the result file untouched.
   */
  public void compare (
      File firstXMLFile,
      File secondXMLFile,
      File result) throws LicenseException, ParserException, FileNotFoundException,
                          SerializationException, InputLoadException, FilterProcessingException,
                          DifferentRootElementException, InvalidInputException {
    InputSource in1 = null;
    InputSource in2 = null;
    StreamResult out = null;
    try {
      // If this throws, in1 stays null; the NullPointerException catches below let the finally
      // block skip streams that were never opened and still close the rest.
      in1 = new InputSource(new FileInputStream(firstXMLFile));
      in2 = new InputSource(new FileInputStream(secondXMLFile));
      in1.setSystemId(firstXMLFile.toURI().toString());
      in2.setSystemId(secondXMLFile.toURI().toString());
      out = new StreamResult(new FileOutputStream(result));
      compare(in1,in2,out);
    } finally {
      // The three close attempts are independent, so a failure closing one stream does not stop
      // the others from being closed.
      try{
        in1.getByteStream().close();
      } catch(IOException ignored) {
      } catch(NullPointerException ignored) {
      }
      try{
        in2.getByteStream().close();
      } catch(IOException ignored) {
      } catch(NullPointerException ignored) {
      }
      try{
        out.getOutputStream().close();
      } catch(IOException ignored) {
      } catch(NullPointerException ignored) {
      }
    }

  }

  /**
   * The caller owns the reader and writer; this overload does not close them.
   */
  public void compare (
      Reader firstReader,
      String firstURI,
      Reader secondReader,
      String secondURI,
      Writer result) throws LicenseException, ParserException,
                          SerializationException, InputLoadException, FilterProcessingException,
                          DifferentRootElementException, InvalidInputException {
    InputSource in1 = new InputSource(firstReader);
    InputSource in2 = new InputSource(secondReader);
    // The URIs become system ids, used as the base for resolving relative references inside each
    // document.
    in1.setSystemId(firstURI);
    in2.setSystemId(secondURI);
    StreamResult sr = new StreamResult(result);
    compare(in1,in2,sr);
  }

  /**
   * The caller owns the streams; this overload does not close them.
   */
  public void compare (
      InputStream firstStream,
      String firstURI,
      InputStream secondStream,
      String secondURI,
      OutputStream result) throws LicenseException, ParserException,
                          SerializationException, InputLoadException, FilterProcessingException,
                          DifferentRootElementException, InvalidInputException {
    InputSource in1 = new InputSource(firstStream);
    InputSource in2 = new InputSource(secondStream);
    in1.setSystemId(firstURI);
    in2.setSystemId(secondURI);
    StreamResult sr = new StreamResult(result);
    compare(in1,in2,sr);
  }

  /**
   * The whole result is held in memory and returned once the comparison completes; a failure
   * throws before anything is returned.
   */
  public String compare(
          String firstString,
          String firstURI,
          String secondString,
          String secondURI) throws LicenseException, ParserException,
                                   SerializationException, InputLoadException,
                                   FilterProcessingException,
                                   DifferentRootElementException,
                                   InvalidInputException {
     InputSource in1 = new InputSource(new StringReader(firstString));
     InputSource in2 = new InputSource(new StringReader(secondString));
     StringWriter sw = new StringWriter();
     in1.setSystemId(firstURI);
     in2.setSystemId(secondURI);
     StreamResult sr = new StreamResult(sw);
     compare(in1,in2,sr);
    return sw.toString();
  }

  /**
   * Every other compare overload ends here.
   */
  public void compare(InputSource xmlInputSource1,
                      InputSource xmlInputSource2,
                      StreamResult xmlResult) throws LicenseException, ParserException,
                                                     SerializationException, InputLoadException,
                                                     FilterProcessingException,
                                                     DifferentRootElementException,
                                                     InvalidInputException {
    initialise();
    try{
      // The stored license content is handed to each new engine before it compares, because
      // initialise has just replaced the previous engine.
      if(redistributionLicense != null) { engine.dita_a(redistributionLicense); }
      engine.compareDocuments(xmlInputSource1, xmlInputSource2, xmlResult);
    } catch(com.lorsatia.cores9api.ResultSerializationException e) {
      throw new SerializationException(e.getMessage(),e.getCause());
    } catch(com.lorsatia.cores9api.InputReadException e) {
      throw new InputLoadException(e.getMessage(),e.getCause());
    } catch (com.lorsatia.cores9api.StageFailedException e){
      handleFilterException(e);
    } catch (com.lorsatia.cores9api.ComparatorException e) {
      handleParserException(e);
    } catch (com.lorsatia.cores9api.LicenseRefusedException e) {
      handleLicenseException(e);
    }
  }

  /**
   * The array is stored as given and used on every later compare.
   */
  public void setRedistributionLicenseContent(long[] licenseContent) {
    this.redistributionLicense = licenseContent;
  }

  /**
   * Compared against the error code of an XPathException cause in handleFilterException to
   * separate invalid input from other stage failures.
   */
  private final static String errorCodeLocalPart = fromChars(toChars(""));
  private final static String errorCodeNamespace = fromChars(toChars(""));

  /**
   * The entries are static, so they are built during class loading, before any constructor uses
   * them for config keys or messages.
   */
  private static final String[] strings = new String[] {
    fromChars(toChars("")),
    fromChars(toChars("")),
    fromChars(toChars("")),
    fromChars(toChars("")),
    fromChars(toChars("")),
    fromChars(toChars("")),
    fromChars(toChars("")),
    fromChars(toChars("")),
    fromChars(toChars("")),
    fromChars(toChars("")),
    fromChars(toChars("")),
    fromChars(toChars("")),
    fromChars(toChars("")),
    fromChars(toChars("")),
    fromChars(toChars("")),
    fromChars(toChars("")),
    fromChars(toChars("")),
    fromChars(toChars("")),
    fromChars(toChars("")),
    fromChars(toChars("")),
    fromChars(toChars("")),
    fromChars(toChars("")),
    fromChars(toChars("")),
    fromChars(toChars("")),
    fromChars(toChars("")),
    fromChars(toChars("")),
    fromChars(toChars("")),
    fromChars(toChars("")),
    fromChars(toChars("")),
    fromChars(toChars("")),
    fromChars(toChars("")),
    fromChars(toChars("")),
    fromChars(toChars("")),
    fromChars(toChars("")),
    fromChars(toChars("")),
    fromChars(toChars("")),
    fromChars(toChars("")),
    fromChars(toChars("")),
    fromChars(toChars("")),
    fromChars(toChars(""))
  };

  /**
   * Only a one-character string is changed, by XOR with 92 on that character; any other length is
   * returned as its plain char array.
   */
  private static char[] toChars(final String s) {
    final char[] value = s.toCharArray();
    if (value.length == 1)
      value[0] ^= 92;
    return value;
  }

  /**
   * Modifies the array in place and XORs each character with a key chosen by its position modulo
   * 5: 12, 93, 59, 5 and 92 in turn. For example, index 7 gives 7 % 5 = 2, so it uses 59. The
   * result is interned, so equal entries share one String instance.
   */
  private static String fromChars(final char[] s) {
    final int len = s.length;
    for (int i=0; i<len; i++)
      s[i] ^= (i % 5 == 0) ? 12 : ((i % 5 == 1) ? 93 : ((i % 5 == 2) ? 59 : ((i % 5 == 3) ? 5 : 92)));
    return new String(s).intern();
  }

}
