package com.lorsatia.cores9api;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.logging.Logger;

import javax.xml.transform.Source;
import javax.xml.transform.URIResolver;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;

import net.sf.saxon.s9api.Axis;
import net.sf.saxon.s9api.BuildingContentHandler;
import net.sf.saxon.s9api.Processor;
import net.sf.saxon.s9api.QName;
import net.sf.saxon.s9api.SaxonApiException;
import net.sf.saxon.s9api.Serializer;
import net.sf.saxon.s9api.XdmNode;
import net.sf.saxon.s9api.XdmNodeKind;
import net.sf.saxon.s9api.XdmSequenceIterator;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.LexicalHandler;

import com.lorsatia.cores9api.dita_a.ResourceMeter;
import com.lorsatia.dita_b.DitaException;
import com.lorsatia.dita_b.XmlComparator;
import com.lorsatia.dita_b.UnsupportedSettingException;
import com.lorsatia.dita_e.DitaNamedException;
import com.lorsatia.dita_e.DitaPropertyException;
import com.lorsatia.dita_e.ChainId;
import com.lorsatia.util.ResolverFactory;
import com.lorsatia.util.ResolverSettings;

/**
 * A compare engine, built by {@link EngineDescriptor} from its descriptor for one compare. It loads the two inputs (each on its
 * own thread) and runs each through its chain of input stages, compares the results with the comparator, runs the
 * comparison through the output stages and serialises it. Listeners ({@link EngineProgressListener}) follow each step.
 */
public class CompareEngine {

  /** The progress listeners (also read by the heartbeat reporter). */
  final List<EngineProgressListener> listeners = new ArrayList<EngineProgressListener>();

  private static final ChainId[] CHAIN_IDS = { ChainId.A, ChainId.B, ChainId.OUTPUT };

  private final Processor processor;
  private final XmlComparator comparator;
  private final Pipeline[] chains;
  private final XMLReader[] readers;
  private final Map<Serializer.Property, String> outputProperties;
  private final ResourceMeter meter;
  private ResolverSettings resolvers;
  private boolean trace;
  private Logger logger = Logger.getLogger(CompareEngine.class.getName());

  /**
   * @param chains the stages of input A, of input B and of the output
   * @param readers the parsers of input A and input B
   */
  CompareEngine(Processor processor, XmlComparator comparator, Pipeline[] chains, XMLReader[] readers,
      Map<Serializer.Property, String> outputProperties, ResourceMeter meter) {
    this.processor = processor;
    this.comparator = comparator;
    this.chains = chains;
    this.readers = readers;
    this.outputProperties = outputProperties;
    this.meter = meter;
    comparator.setHeartbeatListener(new HeartbeatReporter(this));
  }

  /**
   * Returns the number of steps reported to the listeners: the two loads, the input stages of both inputs, the
   * comparison, the output stages and the serialisation.
   */
  public int getStepCount() {
    return 4 + chains[0].size() + chains[1].size() + chains[2].size();
  }

  /**
   * Sets the entity resolver used when the inputs are parsed.
   * @param useCatalog whether the built-in catalog is consulted after the resolver
   */
  public void setEntityResolver(EntityResolver resolver, boolean useCatalog) {
    resolvers().setEntityResolver(resolver);
    resolvers().setEntityResolverEnabled(ResolverSettings.CHANNEL_B, useCatalog);
    for (XMLReader reader : readers) {
      reader.setEntityResolver(resolvers);
    }
  }

  /**
   * Sets the URI resolver used by the stages.
   * @param useCatalog whether the built-in catalog is consulted after the resolver
   */
  public void setUriResolver(URIResolver resolver, boolean useCatalog) {
    resolvers().setUriResolver(resolver);
    resolvers().setUriResolverEnabled(ResolverSettings.CHANNEL_C, useCatalog);
    for (Pipeline chain : chains) {
      for (int i = 0; i < chain.size(); i++) {
        chain.get(i).uriResolver = resolvers;
      }
    }
  }

  private ResolverSettings resolvers() {
    if (resolvers == null) {
      resolvers = ResolverFactory.create();
    }
    return resolvers;
  }

  /** Sets whether each step and its times are logged. */
  public void setTrace(boolean trace) {
    this.trace = trace;
  }

  /** Sets the name of the logger the steps are logged to. */
  public void setLoggerName(String loggerName) {
    logger = Logger.getLogger(loggerName);
  }

  /** Adds a progress listener. */
  public void addProgressListener(EngineProgressListener listener) {
    synchronized (listeners) {
      listeners.add(listener);
    }
  }

  /**
   * Sets a feature of the comparator.
   * @throws DitaNamedException if the comparator does not recognise the feature
   * @throws DitaPropertyException if the comparator does not support the value
   */
  public void setFeature(String feature, boolean value) throws DitaNamedException, DitaPropertyException {
    try {
      comparator.setFeature(feature, value);
    } catch (UnsupportedSettingException e) {
      refuse(e, feature, String.valueOf(value));
    }
  }

  /**
   * Maps the comparator's refusal of a feature or property: a value it does not support, else a name it does not
   * recognise.
   */
  static void refuse(UnsupportedSettingException e, String name, String value)
      throws DitaNamedException, DitaPropertyException {
    if (e.getCause() instanceof SAXNotSupportedException) {
      throw new DitaPropertyException(e.getMessage(), name, value);
    }
    throw new DitaNamedException(e.getMessage(), name);
  }

  /**
   * Hands redistribution licence content to the comparator.
   * @throws LicenseRefusedException if the content is refused
   */
  public void dita_a(long[] licenceContent) throws LicenseRefusedException {
    try {
      comparator.dita_a(licenceContent);
    } catch (DitaException e) {
      throw new LicenseRefusedException(e.getMessage(), e);
    }
  }

  /**
   * Compares two documents and writes the result.
   * @throws InputReadException if an input cannot be loaded
   * @throws StageFailedException if a stage fails
   * @throws ComparatorException if the comparison fails or is interrupted
   * @throws LicenseRefusedException if the licence is refused
   * @throws ResultSerializationException if the result cannot be serialised
   */
  public void compareDocuments(InputSource a, InputSource b, StreamResult out) throws InputReadException, StageFailedException, ComparatorException, LicenseRefusedException, ResultSerializationException {
    XdmNode[] inputs = inputs(a, b);
    output(compare(inputs[0], a.getSystemId(), inputs[1], b.getSystemId()), out);
  }

  /** Loads both inputs and runs them through their stages, each on its own thread. */
  XdmNode[] inputs(InputSource a, InputSource b) throws InputReadException, StageFailedException, ComparatorException {
    final InputSource[] sources = { a, b };
    final XdmNode[] documents = new XdmNode[2];
    final Throwable[] errors = new Throwable[2];
    Thread[] threads = new Thread[2];
    for (int i = 0; i < 2; i++) {
      final int n = i;
      threads[i] = new Thread(() -> {
        try {
          documents[n] = chain(n, load(n, sources[n]));
        } catch (Throwable t) {
          errors[n] = t;
        }
      });
      threads[i].start();
    }
    try {
      for (Thread thread : threads) {
        thread.join();
      }
    } catch (InterruptedException e) {
      throw new ComparatorException(e.getMessage(), e);
    }
    for (Throwable error : errors) {
      if (error instanceof InputReadException) {
        throw (InputReadException) error;
      } else if (error instanceof StageFailedException) {
        throw (StageFailedException) error;
      } else if (error instanceof RuntimeException) {
        throw (RuntimeException) error;
      } else if (error != null) {
        throw (Error) error;
      }
    }
    return documents;
  }

  private XdmNode load(int n, InputSource in) throws InputReadException {
    report(null, l -> l.reportLoadStart(CHAIN_IDS[n]));
    long start = meter.nanoTime(), cpu = meter.time();
    XdmNode document;
    try {
      document = processor.newDocumentBuilder().build(new SAXSource(readers[n], in));
    } catch (SaxonApiException e) {
      throw new InputReadException(e.getMessage(), e.getCause() == null ? e : e.getCause());
    }
    long elapsed = meter.nanoTime() - start, cpuTime = meter.time() - cpu;
    report(step("load " + CHAIN_IDS[n], elapsed, cpuTime), l -> l.reportLoadFinish(CHAIN_IDS[n], elapsed, cpuTime));
    return document;
  }

  /** Runs a document through the stages of a chain (0: input A, 1: input B, 2: output). */
  private XdmNode chain(int n, XdmNode document) throws StageFailedException {
    for (int i = 0; i < chains[n].size(); i++) {
      final Stage stage = chains[n].get(i);
      final int pos = i;
      report(null, l -> l.reportFilterStart(CHAIN_IDS[n], pos, stage.getName()));
      long start = meter.nanoTime(), cpu = meter.time();
      document = stage.transform(document);
      if (stage instanceof FilterStage) {
        checkAttributes(document, stage.getName());
      }
      long elapsed = meter.nanoTime() - start, cpuTime = meter.time() - cpu;
      report(step("stage " + CHAIN_IDS[n] + " " + pos + " " + stage.getName(), elapsed, cpuTime),
          l -> l.reportFilterFinish(CHAIN_IDS[n], pos, stage.getName(), elapsed, cpuTime));
    }
    return document;
  }

  /** A SAX filter can give an element the same attribute twice, which no later step accepts. */
  private static void checkAttributes(XdmNode document, String stageName) throws DuplicateAttributeException {
    XdmSequenceIterator nodes = document.axisIterator(Axis.DESCENDANT);
    while (nodes.hasNext()) {
      XdmNode node = (XdmNode) nodes.next();
      if (node.getNodeKind() != XdmNodeKind.ELEMENT) {
        continue;
      }
      XdmSequenceIterator attributes = node.axisIterator(Axis.ATTRIBUTE);
      Set<QName> names = attributes.hasNext() ? new HashSet<QName>() : null;
      while (attributes.hasNext()) {
        QName name = ((XdmNode) attributes.next()).getNodeName();
        if (!names.add(name)) {
          throw new DuplicateAttributeException("Stage " + stageName + " gave element " + node.getNodeName() + " a second attribute "
              + name, null, node.getNodeName().toString(), name.toString());
        }
      }
    }
  }

  /** Compares the two filtered inputs with the comparator. */
  XdmNode compare(XdmNode a, String systemIdA, XdmNode b, String systemIdB) throws ComparatorException, LicenseRefusedException {
    report(null, EngineProgressListener::reportCompareStart);
    long start = meter.nanoTime(), cpu = meter.time();
    XdmNode result;
    try {
      BuildingContentHandler handler = processor.newDocumentBuilder().newBuildingContentHandler();
      SAXResult saxResult = new SAXResult(handler);
      saxResult.setLexicalHandler((LexicalHandler) handler);
      comparator.compare(source(a, systemIdA), source(b, systemIdB), saxResult);
      result = handler.getDocumentNode();
    } catch (SaxonApiException e) {
      throw new ComparatorException(e.getMessage(), e);
    } catch (DitaException e) {
      if (e instanceof com.lorsatia.dita_b.dita_t || e instanceof com.lorsatia.dita_b.dita_u
          || e instanceof com.lorsatia.dita_b.dita_v || e instanceof com.lorsatia.dita_b.dita_w
          || e instanceof com.lorsatia.dita_b.dita_x || e instanceof com.lorsatia.dita_b.dita_y
          || e instanceof com.lorsatia.dita_b.dita_z || e instanceof com.lorsatia.dita_b.dita_ab
          || e instanceof com.lorsatia.dita_b.dita_bb) {
        throw new LicenseRefusedException(e.getMessage(), e);
      }
      throw new ComparatorException(e.getMessage(), e);
    }
    long elapsed = meter.nanoTime() - start, cpuTime = meter.time() - cpu;
    report(step("compare", elapsed, cpuTime), l -> l.reportCompareFinish(elapsed, cpuTime));
    return result;
  }

  private Source source(XdmNode document, String systemId) {
    NodeInfoXMLReader reader = new NodeInfoXMLReader(document.getUnderlyingNode(), processor.getUnderlyingConfiguration());
    return new SAXSource(reader, new InputSource(systemId));
  }

  /** Runs the comparison through the output stages and serialises it. */
  void output(XdmNode comparison, StreamResult out) throws StageFailedException, ResultSerializationException {
    XdmNode result = chain(2, comparison);
    report(null, EngineProgressListener::reportSaveStart);
    long start = meter.nanoTime(), cpu = meter.time();
    Serializer serializer = processor.newSerializer();
    if (out.getWriter() != null) {
      serializer.setOutputWriter(out.getWriter());
    } else if (out.getOutputStream() != null) {
      serializer.setOutputStream(out.getOutputStream());
    } else {
      serializer.setOutputFile(new File(URI.create(out.getSystemId())));
    }
    for (Map.Entry<Serializer.Property, String> property : outputProperties.entrySet()) {
      serializer.setOutputProperty(property.getKey(), property.getValue());
    }
    try {
      serializer.serializeNode(result);
    } catch (SaxonApiException e) {
      throw new ResultSerializationException(e.getMessage(), e.getCause() == null ? e : e.getCause());
    }
    long elapsed = meter.nanoTime() - start, cpuTime = meter.time() - cpu;
    report(step("save", elapsed, cpuTime), l -> l.reportSaveFinish(elapsed, cpuTime));
  }

  private String step(String name, long elapsed, long cpu) {
    return trace ? name + ": " + PrintingProgressListener.formatTimes(elapsed, cpu) : null;
  }

  /** Passes an event to each listener in turn, never from two threads at once, and logs the step if tracing. */
  private void report(String step, Consumer<EngineProgressListener> event) {
    synchronized (listeners) {
      for (EngineProgressListener listener : listeners) {
        event.accept(listener);
      }
    }
    if (step != null) {
      logger.info(step);
    }
  }
}
