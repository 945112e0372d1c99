package com.lorsatia.dita;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import net.sf.saxon.s9api.Processor;
import net.sf.saxon.s9api.XdmNode;

import org.junit.Test;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import com.lorsatia.cores9api.CompareEngine;
import com.lorsatia.cores9api.EngineDescriptor;
import com.lorsatia.cores9api.dita_a.BasicResourceMeter;
import com.lorsatia.cores9api.dita_a.ResourceMeter;
import com.lorsatia.dita_b.XmlComparator;

/**
 * The topic compare from behind its hidden points: DitaTopicCompare reads its descriptor (hidden resource name) and
 * gets its comparator (hidden factory class name), so these tests build the engine that DitaTopicCompareBase.initialise
 * builds from the topic parameters, with cores9api's test descriptor (its input and output stage marks the root with
 * the string parameter "mark", a|b; the boolean "marked" turns the input stage on) and the real comparator.
 */
public class DitaTopicCompareTest {

  private static final String TOPIC_A = "<topic id='t'><title>Topic</title><body><p>one</p></body></topic>";
  private static final String TOPIC_B = "<topic id='t'><title>Topic</title><body><p>two</p></body></topic>";

  private final Processor processor = new Processor(false);
  private final DitaTopicCompareParameters parameters =
      new DitaTopicCompareParameters(new HashMap<String, Boolean>(), new HashMap<String, String>()) { };
  private final List<String> progress = new ArrayList<String>();

  /**
   * The engine DitaTopicCompareBase builds: parser.createEngine(getEngineBooleanParameters(),
   * getEngineStringParameters()), behind the hidden comparator factory.
   */
  private CompareEngine engine() throws Throwable {
    Constructor<EngineDescriptor> read = EngineDescriptor.class.getDeclaredConstructor(Source.class, Processor.class, boolean.class);
    read.setAccessible(true);
    EngineDescriptor parser = read.newInstance(new StreamSource(getClass().getResource("/cores9api/engine.xml").toString()),
        processor, true);
    Object values = call(parser, "values", new Class<?>[] {Map.class, Map.class}, parameters.getEngineBooleanParameters(), parameters.getEngineStringParameters());
    Constructor<?> comparator = Class.forName("com.lorsatia.dita_b.DitaXmlComparator").getDeclaredConstructor();
    comparator.setAccessible(true);
    SAXParserFactory factory = SAXParserFactory.newInstance();
    factory.setNamespaceAware(true);
    XMLReader[] readers = {factory.newSAXParser().getXMLReader(), factory.newSAXParser().getXMLReader()};
    CompareEngine engine = (CompareEngine) call(parser, "createEngine",
        new Class<?>[] {Map.class, XmlComparator.class, XMLReader[].class, ResourceMeter.class},
        values, comparator.newInstance(), readers, new BasicResourceMeter());
    engine.addProgressListener(new DitaTopicCompareCoreProgressListenerImpl(engine, new DitaTopicCompareProgressListener() {
      public void stages(int stageCount) {
        progress.add("stages " + stageCount);
      }
      public void started(int started, int completed, String state) {
        progress.add("started " + started + "/" + completed + " " + state);
      }
      public void completed(int started, int completed, String state) {
        progress.add("completed " + started + "/" + completed + " " + state);
      }
      public void compareStageHeartbeat() {
        progress.add("heartbeat");
      }
    }));
    return engine;
  }

  private static Object call(Object target, String name, Class<?>[] types, Object... args) throws Throwable {
    Method method = target.getClass().getDeclaredMethod(name, types);
    method.setAccessible(true);
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw e.getCause();
    }
  }

  private static InputSource topic(String xml, String systemId) {
    InputSource in = new InputSource(new StringReader(xml));
    in.setSystemId(systemId);
    return in;
  }

  private static String xml(XdmNode node) {
    return node.toString().replaceAll("\\s*\n\\s*", "");
  }

  /**
   * Two topics compared as DitaTopicCompareBase.compare does: both are loaded and run through their stages with the
   * parameter set by name, then the comparator refuses (no licence installed), which the engine hands on as
   * LicenseRefusedException with the cause DitaTopicCompareBase maps to NoLicenseInstalledException. The listener
   * follows every step.
   */
  @Test
  public void topicCompareRunsUpToTheLicenceCheck() throws Throwable {
    parameters.setParameter("mark", "b");
    CompareEngine engine = engine();
    XdmNode[] inputs = (XdmNode[]) call(engine, "inputs", new Class<?>[] {InputSource.class, InputSource.class},
        topic(TOPIC_A, "a.dita"), topic(TOPIC_B, "b.dita"));
    assertEquals("<topic id=\"t\" mark=\"b\"><title>Topic</title><body><p>one</p></body></topic>", xml(inputs[0]));
    assertEquals("<topic id=\"t\" mark=\"b\"><title>Topic</title><body><p>two</p></body></topic>", xml(inputs[1]));
    StringWriter result = new StringWriter();
    try {
      engine.compareDocuments(topic(TOPIC_A, "a.dita"), topic(TOPIC_B, "b.dita"), new StreamResult(result));
      fail();
    } catch (com.lorsatia.cores9api.LicenseRefusedException e) {
      assertTrue(e.getCause() instanceof com.lorsatia.dita_b.dita_ab);
    }
    assertEquals("", result.toString());
  }

  /**
   * Progress: the stage count first, then per step the started and completed counts. Load and stage steps of the two
   * inputs run on two threads, so only their counts are fixed; the comparison starts after all eight.
   */
  @Test
  public void listenerReceivesProgress() throws Throwable {
    CompareEngine engine = engine();
    try {
      engine.compareDocuments(topic(TOPIC_A, "a.dita"), topic(TOPIC_B, "b.dita"), new StreamResult(new StringWriter()));
      fail();
    } catch (com.lorsatia.cores9api.LicenseRefusedException expected) {
    }
    assertEquals(10, progress.size());
    assertEquals("stages 7", progress.get(0));
    int started = 0, completed = 0;
    for (String event : progress.subList(1, 9)) {
      if (event.startsWith("started")) {
        started++;
      } else {
        completed++;
      }
      assertTrue(event, event.startsWith("started " + started + "/" + completed + " ")
          || event.startsWith("completed " + started + "/" + completed + " "));
    }
    assertEquals(Arrays.asList(4, 4), Arrays.asList(started, completed));
    assertEquals("started 5/4 ", progress.get(9));
    // the output steps of the same compare: the output stage, then the save
    progress.clear();
    XdmNode comparison = processor.newDocumentBuilder().build(new StreamSource(new StringReader("<d/>")));
    call(engine, "output", new Class<?>[] {XdmNode.class, StreamResult.class}, comparison, new StreamResult(new StringWriter()));
    assertEquals(Arrays.asList("started 6/4 OUTPUT0", "completed 6/5 OUTPUT0", "started 7/5 ", "completed 7/6 "), progress);
  }

  /** By name, "true" and "false" set a boolean parameter, anything else a string one; both reach the engine. */
  @Test
  public void parametersSetByNameReachTheEngine() throws Throwable {
    assertEquals(7, engine().getStepCount());
    parameters.setParameter("marked", "false"); // the input stage turned off
    assertEquals(5, engine().getStepCount());
    parameters.setParameter("mark", "b");
    StringWriter result = new StringWriter();
    XdmNode comparison = processor.newDocumentBuilder().build(new StreamSource(new StringReader("<d/>")));
    call(engine(), "output", new Class<?>[] {XdmNode.class, StreamResult.class}, comparison, new StreamResult(result));
    assertEquals("<d mark=\"b\"/>", result.toString().trim());
  }

  /** The engine refuses a name its descriptor does not declare; the name is kept for the message. */
  @Test
  public void unknownParameterNameIsRefused() throws Throwable {
    parameters.setParameter("colour", "red");
    try {
      engine();
      fail();
    } catch (com.lorsatia.dita_e.DitaNamedException e) {
      assertEquals("colour", e.getName());
    }
  }

  /** A topic compare passes neither the map compare's own parameters nor a map context it has not been given. */
  @Test
  public void mapParametersStayWithTheMapCompare() throws Throwable {
    parameters.setMapResultOrigin(MapResultOrigin.A_DOCUMENT);
    assertEquals(new HashMap<String, String>(), parameters.getEngineStringParameters());
    parameters.setMapContextHref("maps/m.ditamap");
    Map<String, String> expected = new HashMap<String, String>();
    expected.put(DitaTopicCompareParameters.MAP_CONTEXT_HREF, "maps/m.ditamap");
    assertEquals(expected, parameters.getEngineStringParameters());
  }

  /** The deleted-space mode is named by its keyword. */
  @Test
  public void normalizeModeIsParsedFromItsKeyword() {
    assertEquals(OxygenTrackChangesDeletedSpaceMode.NORMALIZE, OxygenTrackChangesDeletedSpaceMode.parseValue("normalize"));
  }
}
