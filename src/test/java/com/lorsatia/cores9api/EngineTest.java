/*
 * Exercises the compare engine that EngineDescriptor builds from the engine.xml test resource: the
 * parameters it declares, how it checks parameter values, the steps and progress events of reading
 * two inputs through their stages, the output stages and serializer, and the errors it raises.
 * readDescriptor runs before each test and stores a descriptor in the descriptor field. engine()
 * turns that descriptor and a test's parameter maps into a CompareEngine with a DitaXmlComparator,
 * two SAX readers and a Recorder. Recorder appends one string per callback to the shared events
 * list, which the tests then compare against expected sequences. Two short tests at the end cover
 * FilterFlags defaults and TableFormatter measuring.
 */
package com.lorsatia.cores9api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import net.sf.saxon.s9api.Processor;
import net.sf.saxon.s9api.XdmNode;

import org.junit.Before;
import org.junit.Test;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import com.lorsatia.cores9api.dita_a.BasicResourceMeter;
import com.lorsatia.dita_b.XmlComparator;
import com.lorsatia.dita_e.ChainId;

/** The compare engine built from a test descriptor, with the real comparator (whose licence check refuses). */
public class EngineTest {
  /**
   * Shared empty maps, passed wherever a test sets no boolean or no string parameter.
   */
  private static final Map<String, Boolean> NONE = new HashMap<String, Boolean>();
  private static final Map<String, String> NO_STRINGS = new HashMap<String, String>();
  private final Processor processor = new Processor(false);
  private EngineDescriptor descriptor;
  /**
   * Synchronized because the two inputs are read concurrently, so Recorder callbacks can add from
   * more than one thread; JUnit makes a new test instance, and so a new list, for each test.
   */
  private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

  @Before
  public void readDescriptor() throws Exception {
    // The systemId is the resource's URL, and references inside the descriptor resolve against it;
    // stylesheetBesideADescriptorInAJar shows this resolution for a jar URL.
    descriptor = new EngineDescriptor(new StreamSource(getClass().getResource("/cores9api/engine.xml").toString()), processor, true);
  }

  /**
   * descriptor.values first checks the two maps and turns them into strings (see
   * parameterValuesAreChecked), and createEngine then builds the engine from those values, the
   * comparator, the readers and a resource meter.
   */
  private CompareEngine engine(Map<String, Boolean> booleans, Map<String, String> strings) throws Exception {
    Class<?> comparatorClass = Class.forName("com.lorsatia.dita_b.DitaXmlComparator");
    Constructor<?> constructor = comparatorClass.getDeclaredConstructor();
    // setAccessible lets the declared no-argument constructor be called even if it is not public.
    constructor.setAccessible(true);
    SAXParserFactory factory = SAXParserFactory.newInstance();
    // With namespace awareness on, the readers pass namespace URIs and local names to filters such
    // as MarkFilter.
    factory.setNamespaceAware(true);
    // One reader per input, because both inputs are parsed at the same time and an XMLReader runs
    // only one parse at a time.
    XMLReader[] readers = { factory.newSAXParser().getXMLReader(), factory.newSAXParser().getXMLReader() };
    CompareEngine engine = descriptor.createEngine(descriptor.values(booleans, strings),
        (XmlComparator) constructor.newInstance(), readers, new BasicResourceMeter());
    // Every engine reports to a Recorder, so each test's events list shows the steps that engine
    // took.
    engine.addProgressListener(new Recorder());
    return engine;
  }

  /**
   * These values give outputStagesAndSerializer its indented output and its mark="b" on the root.
   */
  private static Map<String, String> indentAndMark() {
    Map<String, String> strings = new HashMap<String, String>();
    strings.put("indent", "yes");
    strings.put("mark", "b");
    return strings;
  }

  /**
   * The systemId is what parse errors name, so inputAndStageFailures can find "a.xml" in the
   * cause's message.
   */
  private static InputSource input(String xml, String systemId) {
    InputSource in = new InputSource(new StringReader(xml));
    in.setSystemId(systemId);
    return in;
  }

  @Test
  public void catalogue() {
    // Map.equals ignores order, so the order of these puts does not matter; the values are the
    // descriptor's defaults, marked true, twice false, mark "a", indent "no".
    Map<String, Boolean> booleans = new LinkedHashMap<String, Boolean>();
    booleans.put("marked", true);
    booleans.put("twice", false);
    Map<String, String> strings = new LinkedHashMap<String, String>();
    strings.put("mark", "a");
    strings.put("indent", "no");
    assertEquals(booleans, descriptor.getBooleanParameters());
    assertEquals(strings, descriptor.getStringParameters());
  }

  @Test(expected = com.lorsatia.dita_e.DitaError.class)
  public void descriptorNamingAnUndeclaredParameterIsRefused() throws Exception {
    // The filter's if attribute names p, and this descriptor declares no parameters, so the
    // constructor itself throws.
    new EngineDescriptor(new StreamSource(new StringReader("<e><input><filter class='c' if='p'/></input></e>")), processor, false);
  }

  @Test
  public void parameterValuesAreChecked() throws Exception {
    // Values come back as strings, so Boolean true becomes "true".
    Map<String, String> values = descriptor.values(Collections.singletonMap("twice", true), Collections.singletonMap("mark", "b"));
    assertEquals("true", values.get("twice"));
    assertEquals("b", values.get("mark"));
    try {
      // An undeclared boolean parameter is refused with its name.
      descriptor.values(Collections.singletonMap("colour", true), NO_STRINGS);
      fail();
    } catch (com.lorsatia.dita_e.DitaNamedException e) {
      assertEquals("colour", e.getName());
    }
    try {
      // The value "b" passed above but "c" does not, so mark accepts only certain values; the
      // exception carries both the property and the refused value.
      descriptor.values(NONE, Collections.singletonMap("mark", "c"));
      fail();
    } catch (com.lorsatia.dita_e.DitaPropertyException e) {
      assertEquals("mark", e.getProperty());
      assertEquals("c", e.getValue());
    }
  }

  /** Both inputs are loaded and run through their stages; the listeners see every step. */
  @Test
  public void inputsRunThroughTheirStages() throws Exception {
    // 7 steps minus 5 is 2, one mark stage for each of the two input chains A and B.
    assertEquals(5, engine(Collections.singletonMap("marked", false), NO_STRINGS).getStepCount()); // stage turned off
    CompareEngine engine = engine(NONE, Collections.singletonMap("mark", "b"));
    assertEquals(7, engine.getStepCount());
    // The result holds the two loaded and staged documents, A first and B second.
    XdmNode[] inputs = engine.inputs(input("<t><p>one</p></t>", "a.xml"), input("<t><p>two</p></t>", "b.xml"));
    assertEquals("<t mark=\"b\"><p>one</p></t>", PipelineTest.xml(inputs[0]));
    assertEquals("<t mark=\"b\"><p>two</p></t>", PipelineTest.xml(inputs[1]));
    // Four events per chain (load, loaded, stage, staged) times two chains gives 8.
    assertEquals(8, events.size());
    for (ChainId chain : new ChainId[] { ChainId.A, ChainId.B }) { // each input's steps in order (the inputs overlap)
      // retainAll keeps only this chain's four events in their recorded order, so how A and B
      // interleave does not matter but the order within a chain is checked.
      List<String> steps = new ArrayList<String>(events);
      steps.retainAll(Arrays.asList("load " + chain, "loaded " + chain, "stage " + chain + " 0 mark", "staged " + chain + " 0 mark"));
      assertEquals(Arrays.asList("load " + chain, "loaded " + chain, "stage " + chain + " 0 mark", "staged " + chain + " 0 mark"), steps);
    }
  }

  /** The comparison through the output stages and the serializer with the descriptor's output properties. */
  @Test
  public void outputStagesAndSerializer() throws Exception {
    StringWriter out = new StringWriter();
    // The comparison is built directly, so only the output stage and the save are reported, not
    // any load or compare.
    XdmNode comparison = processor.newDocumentBuilder().build(new StreamSource(new StringReader("<d><e/></d>")));
    engine(NONE, indentAndMark()).output(comparison, new StreamResult(out));
    // trim removes only the surrounding whitespace, so the serialized text must begin with the
    // element itself; indent=yes gives the three-space indentation of e.
    assertEquals("<d mark=\"b\">\n   <e/>\n</d>", out.toString().trim());
    // Output stages report under the chain OUTPUT, here stage position 0 with id out, followed by
    // the save.
    assertEquals(Arrays.asList("stage OUTPUT 0 out", "staged OUTPUT 0 out", "save", "saved"), events);
  }

  /** A descriptor in a jar (an opaque systemId, as from the class path) names its stylesheet relative to itself. */
  @Test
  public void stylesheetBesideADescriptorInAJar() throws Exception {
    String jar = "jar:file:/lib/engine.jar!/d/";
    try { // the resolved href shows in the refusal of the stage's condition
      // The descriptor is read from a string but given the jar URL as its systemId, so wrap.xsl
      // resolves against that URL.
      new EngineDescriptor(new StreamSource(new StringReader("<e><output><xslt href='wrap.xsl' if='p'/></output></e>"), jar + "e.xml"),
          processor, false);
      fail();
    } catch (com.lorsatia.dita_e.DitaError e) {
      // For example, wrap.xsl against jar:file:/lib/engine.jar!/d/e.xml resolves to
      // jar:file:/lib/engine.jar!/d/wrap.xsl.
      assertEquals("Descriptor " + jar + "e.xml: stage " + jar + "wrap.xsl depends on p, which is no boolean parameter",
          e.getMessage());
    }
  }

  /** The comparator refuses for want of a licence: the DITA layer gets a LicenseRefusedException with the comparator's cause. */
  @Test
  public void licenceRefusalBecomesLicenseRefusedException() throws Exception {
    try {
      // Two trivial inputs reach the comparator, and its refusal comes back wrapped as
      // LicenseRefusedException.
      engine(NONE, NO_STRINGS).compareDocuments(input("<t/>", "a.xml"), input("<t/>", "b.xml"), new StreamResult(new StringWriter()));
      fail();
    } catch (LicenseRefusedException e) {
      assertTrue(e.getCause() instanceof com.lorsatia.dita_b.dita_ab);
    }
  }

  @Test
  public void featureRefusedByComparator() throws Exception {
    try {
      // The feature name goes to the comparator, which refuses it; the exception carries the name.
      engine(NONE, NO_STRINGS).setFeature("colour", true);
      fail();
    } catch (com.lorsatia.dita_e.DitaNamedException e) {
      assertEquals("colour", e.getName());
    }
  }

  @Test
  public void inputAndStageFailures() throws Exception {
    try {
      // The unclosed <t> makes parsing of A fail, and the cause's message names A's systemId.
      engine(NONE, NO_STRINGS).inputs(input("<t>", "a.xml"), input("<t/>", "b.xml"));
      fail();
    } catch (InputReadException e) {
      assertTrue(e.getCause().getMessage().contains("a.xml"));
    }
    try {
      // With twice on, MarkFilter adds mark to the root element twice; the engine reports this as
      // a DuplicateAttributeException naming the element t and the attribute mark.
      engine(Collections.singletonMap("twice", true), NO_STRINGS).inputs(input("<t/>", "a.xml"), input("<t/>", "b.xml"));
      fail();
    } catch (DuplicateAttributeException e) {
      assertEquals("t", e.getElementName());
      assertEquals("mark", e.getAttributeName());
    }
  }

  /**
   * Each callback records one string and ignores the timings; heartbeats record nothing, so the
   * number of events does not depend on how long a compare runs.
   */
  private class Recorder implements EngineProgressListener {
    public void reportLoadStart(ChainId chainId) { events.add("load " + chainId); }
    public void reportLoadFinish(ChainId chainId, long elapsed, long cpu) { events.add("loaded " + chainId); }
    public void reportFilterStart(ChainId chainId, int pos, String id) { events.add("stage " + chainId + " " + pos + " " + id); }
    public void reportFilterFinish(ChainId chainId, int pos, String id, long elapsed, long cpu) { events.add("staged " + chainId + " " + pos + " " + id); }
    public void reportCompareStart() { events.add("compare"); }
    public void reportCompareHeartbeat() { }
    public void reportCompareFinish(long elapsed, long cpu) { events.add("compared"); }
    public void reportSaveStart() { events.add("save"); }
    public void reportSaveFinish(long elapsed, long cpu) { events.add("saved"); }
  }

  @Test
  public void eachFlagSetStartsFromTheDefaults() {
    // Clearing comment on one instance leaves a new instance unchanged, so defaults belong to each
    // instance and comment defaults to true.
    new FilterFlags(null).setComment(false);
    assertTrue(new FilterFlags(null).isComment());
  }

  /** A parameter without a value is measured as an empty value cell (rendering stops at the hidden wrap pattern). */
  @Test
  public void tableMeasuresAnItemWithoutAValue() {
    // The item has no value, and its measured second-column length is 0.
    assertEquals(0, new com.lorsatia.dita_e.TableFormatter(Collections.singletonList(
        new com.lorsatia.dita_e.SortableItem<String>("name", null, "text"))).getMaxLength2());
  }
}
