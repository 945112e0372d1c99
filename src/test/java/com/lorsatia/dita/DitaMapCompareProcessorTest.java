/*
 * Exercises DitaMapCompareProcessor comparing two maps, either in place or into a new output
 * folder, with its cleanup after failures, plus a few tests of nearby classes. setUp writes
 * folders a and b, each with a ListMap (one topic reference per line) and topic files. It also
 * builds a markup function that copies a topic and appends "@" and its folder name, and a map
 * factory that reads ListMaps. The processor subclass's request writes either B's text or a
 * <changed> wrapper. A listener turns every progress callback into a short string in events. The
 * topicFailure field, when set, makes every topic compare throw it, which is how the failure tests
 * stop a run.
 */
package com.lorsatia.dita;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.lorsatia.cores9api.EngineDescriptor;
import com.lorsatia.dita.dita_b.AbstractTopicCompareWorker;
import com.lorsatia.dita.dita_b.TopicCompareRequest;
import com.lorsatia.dita.dita_b.TopicCompareWorker;
import com.lorsatia.dita.dita_b.MarkupCompareImpl;
import com.lorsatia.dita.dita_b.AbstractTopicCompareRequest;
import com.lorsatia.dita.dita_c.HrefFilter;
import com.lorsatia.util.dita_a.ExceptionFactory;
import com.lorsatia.util.href.Href;
import com.lorsatia.util.href.Hrefs;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import net.sf.saxon.s9api.Processor;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sun.reflect.ReflectionFactory;

/**
 * The map compare behind its hidden names and the licence check: the maps are lists of topic references (the DOM
 * and linked tree maps read hidden element and attribute names), the topic compare of each pair is a stand-in
 * behind the engine's licence check, and uncompared topics are marked by a stand-in markup function.
 */
public class DitaMapCompareProcessorTest {

  /**
   * A fresh temporary folder for each test, removed after it.
   */
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private final List<String> events = new ArrayList<String>();
  private Exception topicFailure;
  private DitaMapCompareProcessor<String, Void> processor;
  private DitaCompareBase parameters;
  private MarkupTopicFunctionBase markup;
  private DitaMap.DmFactory<String, Void> maps;
  private File a, b;

  @Before
  public void setUp() throws Exception {
    a = tmp.newFolder("a");
    b = tmp.newFolder("b");
    // A lists t1, t2 and t4, and B lists t1, t2 and t3: t1 is equal on both sides, t2 differs only
    // in case, t4 is only in A and t3 is only in B.
    store(new File(a, "map.txt"), "t1.dita\nt2.dita\nt4.dita");
    store(new File(b, "map.txt"), "t1.dita\nt2.dita\nt3.dita");
    store(new File(a, "t1.dita"), "<t>one</t>");
    store(new File(b, "t1.dita"), "<t>one</t>");
    store(new File(a, "t2.dita"), "<t>two</t>");
    store(new File(b, "t2.dita"), "<t>TWO</t>");
    store(new File(b, "t3.dita"), "<t>three</t>");
    store(new File(a, "t4.dita"), "<t>four</t>");

    parameters = new DitaCompareBase((com.lorsatia.util.ResolverSettings) null) { };
    markup = new MarkupTopicFunctionBase(parameters, null) {
      @Override
      public void performMarkup(Href in, Href out, String urlBase) throws Exception {
        // The output is the input text plus "@" and the last name of urlBase; for t3 from folder b
        // this gives "<t>three</t>@b".
        store(file(out), read(file(in)) + "@" + new File(URI.create(urlBase)).getName());
      }
    };
    maps = new DitaMap.DmFactory<String, Void>(null) {
      @Override
      public DitaMap<String> open(Href href) throws InputLoadException {
        final ListMap map = new ListMap(href);
        map.load();
        return map;
      }

      @Override
      public DitaMap<String> create(Href reference) {
        return new ListMap(reference);
      }

      // The processor treats every topic as changed, so the expected result maps mark even the
      // identical t1.dita.
      @Override
      public boolean topicContainsChange(Href topic, OutputFormat format) {
        return true;
      }
    };
    // createWorker and createRequest are package-private, so they are overridden from this same
    // package.
    processor = new DitaMapCompareProcessor<String, Void>(new MarkupCompareImpl(null, markup), maps, Hrefs.getFactory(),
        parameters) {
      @Override
      AbstractTopicCompareWorker createWorker() throws ParserException {
        // The worker only needs to keep the map context href it is given.
        return new TopicCompareWorker(null, new MarkupCompareImpl(null, markup)) {
          private String context;

          @Override
          public String getMapContextHref() {
            return context;
          }

          @Override
          public void setMapContextHref(String href) {
            context = href;
          }
        };
      }

      @Override
      AbstractTopicCompareRequest createRequest(Href ha, Href hb, Href out, Iterable<DitaMapCompareProgressListener> l) {
        return new TopicCompareRequest(ha, hb, out, l) {
          @Override
          protected void compareTopics(DitaTopicCompare topicCompare, Href x, Href y, Href result) throws Exception {
            // When topicFailure is set, every topic pair fails before anything is read or written.
            if (topicFailure != null) {
              throw topicFailure;
            }
            final String tx = read(file(x)), ty = read(file(y));
            // For t2 this writes "<changed><t>two</t>|<t>TWO</t></changed>"; equal topics get B's
            // text.
            store(file(result), tx.equals(ty) ? ty : "<changed>" + tx + "|" + ty + "</changed>");
          }
        };
      }
    };
    // Only file names are recorded, so the expected lists do not depend on where the temporary
    // folder lies.
    processor.addProgressListener(new DitaMapCompareProgressListenerAbstractImpl() {
      @Override
      public void inputMapCopyStart(DocumentSource source, String sourceHref, String destinationBaseHref) {
        events.add("copy " + source);
      }

      @Override
      public void inputMapCopyFinish(DocumentSource source, String sourceHref, String destinationHref) {
        events.add("copied " + source + " " + name(destinationHref));
      }

      @Override
      public void inputMapScanStart(DocumentSource source, String sourceHref) {
        events.add("scan " + source + " " + name(sourceHref));
      }

      @Override
      public void inputMapScanFinish(DocumentSource source, String sourceHref, int count) {
        events.add("scanned " + source + " " + count);
      }

      @Override
      public void topicAlignmentStart() {
        events.add("align");
      }

      @Override
      public void topicAlignmentFinish(Map<String, String> aligned, Set<String> onlyA, Set<String> onlyB) {
        // Records the aligned pairs' A names, their B names, then the names only in A and only in
        // B, each as a list.
        events.add("aligned " + names(aligned.keySet()) + names(aligned.values()) + names(onlyA) + names(onlyB));
      }

      @Override
      public void processingTopicStart(String href, ProcessingMode mode) {
        events.add("start " + name(href) + " " + mode);
      }

      @Override
      public void processingTopicFinish(String href, ProcessingMode mode) {
        events.add("finish " + name(href) + " " + mode);
      }

      @Override
      public void processingTopicFailure(String href, ProcessingMode mode, Exception e) {
        events.add("failed " + name(href) + " " + mode);
      }

      // Heartbeats are not recorded, so the number of events does not depend on timing.
      @Override
      public void topicCompareStageHeartbeat(String href) { }

      @Override
      public void mapLevelOutputProcessingStart() {
        events.add("output");
      }

      @Override
      public void mapLevelOutputProcessingFinish() {
        events.add("done");
      }
    });
  }

  @Test
  public void comparesInPlaceMarkingTopicsOfOneMapAndReportsInOrder() throws Exception {
    // In place, the results are written into B's folder and B's map.
    processor.compareInplace(href(new File(a, "map.txt")), href(new File(b, "map.txt")));

    // Each map is scanned (3 references each) and the topics aligned; the pairs t1 and t2 are
    // compared, then t4 (only in A) and t3 (only in B) are marked, and the map output comes last.
    assertEquals(Arrays.asList("scan A map.txt", "scanned A 3", "scan B map.txt", "scanned B 3", "align",
        "aligned [t1.dita, t2.dita][t1.dita, t2.dita][t4.dita][t3.dita]",
        "start t1.dita COMPARE", "finish t1.dita COMPARE", "start t2.dita COMPARE", "finish t2.dita COMPARE",
        "start t4.dita MARK_TOPIC", "finish t4.dita MARK_TOPIC", "start t3.dita MARK_TOPIC",
        "finish t3.dita MARK_TOPIC", "output", "done"), events);
    assertEquals("<t>one</t>", read(new File(b, "t1.dita")));
    assertEquals("<changed><t>two</t>|<t>TWO</t></changed>", read(new File(b, "t2.dita")));
    assertEquals("<t>three</t>@b", read(new File(b, "t3.dita")));
    // A topic only in A is marked inside A's folder, with A's folder name.
    assertEquals("<t>four</t>@a", read(new File(a, "t4.dita")));
    // A's t2 is left as it was: only B's copy receives the comparison.
    assertEquals("<t>two</t>", read(new File(a, "t2.dita")));
    // the result map is the origin (B) map, every topic reference marked with its topic's change
    assertEquals("t1.dita *\nt2.dita *\nt3.dita *", read(new File(b, "map.txt")));
    // A's map is left unchanged.
    assertEquals("t1.dita\nt2.dita\nt4.dita", read(new File(a, "map.txt")));
  }

  @Test
  public void comparesIntoAnOutputFolderLeavingTheInputsAndNoTemporaryFiles() throws Exception {
    final File out = new File(tmp.getRoot(), "out");
    processor.compare(href(new File(a, "map.txt")), href(new File(b, "map.txt")), href(out));

    // Both maps are copied, A first, before any scanning starts.
    assertEquals(Arrays.asList("copy A", "copied A map.txt", "copy B", "copied B map.txt", "scan A map.txt"),
        events.subList(0, 5));
    // With 4 copy events, 4 scan events, 2 alignment events and 8 topic events (indices 0 to 17),
    // the last three are indices 17 to 19; t3 is processed as COPY here, where in place it was
    // MARK_TOPIC.
    assertEquals(Arrays.asList("finish t3.dita COPY", "output", "done"), events.subList(17, 20));
    assertEquals("t1.dita *\nt2.dita *\nt3.dita *", read(new File(out, "map.txt")));
    assertEquals("<t>one</t>", read(new File(out, "t1.dita")));
    assertEquals("<changed><t>two</t>|<t>TWO</t></changed>", read(new File(out, "t2.dita")));
    assertEquals("<t>three</t>@b", read(new File(out, "t3.dita")));
    assertEquals("<t>four</t>@a", read(new File(out, "t4.dita")));
    // The output folder holds the result map and the four topics, and nothing else.
    assertEquals("[map.txt, t1.dita, t2.dita, t3.dita, t4.dita]", sorted(out));
    // The temporary root holds only the inputs and the output, so no temporary copies remain.
    assertEquals("[a, b, out]", sorted(tmp.getRoot()));
    // B's inputs are unchanged, unlike in the in-place compare.
    assertEquals("<t>TWO</t>", read(new File(b, "t2.dita")));
    assertEquals("<t>three</t>", read(new File(b, "t3.dita")));
    assertEquals("t1.dita\nt2.dita\nt3.dita", read(new File(b, "map.txt")));
  }

  @Test
  public void refusesAnOutputFolderThatExists() throws Exception {
    // The output folder already exists.
    final File out = tmp.newFolder("out");
    try {
      processor.compare(href(new File(a, "map.txt")), href(new File(b, "map.txt")), href(out));
      fail();
    } catch (DitaIOException expected) {
      // It is still empty, and no event was reported, so the refusal comes before any step.
      assertEquals(0, out.list().length);
      assertEquals(Collections.emptyList(), events);
    }
  }

  @Test
  public void aMissingInputMapLeavesNoOutputFolder() throws Exception {
    final File out = new File(tmp.getRoot(), "out");
    try {
      // A's map does not exist, and ListMap.load reports this as an InputLoadException.
      processor.compare(href(new File(a, "none.txt")), href(new File(b, "map.txt")), href(out));
      fail();
    } catch (InputLoadException expected) {
      assertFalse(out.exists());
    }
  }

  /** A topic outside the origin map's folder is copied beside the result map and its reference marked there. */
  @Test
  public void placesATopicOutsideTheMapsFolderUnderItsFileName() throws Exception {
    // t5 lies in a folder beside b, not inside it, and B's map now refers to it with ../.
    store(new File(tmp.getRoot(), "shared/t5.dita"), "<t>five</t>");
    store(new File(b, "map.txt"), "t1.dita\n../shared/t5.dita");
    final File out = new File(tmp.getRoot(), "out");
    processor.compare(href(new File(a, "map.txt")), href(new File(b, "map.txt")), href(out));
    assertEquals("t1.dita *\nt5.dita *", read(new File(out, "map.txt")));
    // A's map still brings t2 and t4, but t3 is gone because B's map no longer lists it.
    assertEquals("[map.txt, t1.dita, t2.dita, t4.dita, t5.dita]", sorted(out));
  }

  @Test
  public void aLicenceFailureOfATopicEndsTheMapCompare() throws Exception {
    // Every topic compare now throws this exception.
    topicFailure = new LicenseException("refused") { };
    try {
      processor.compareInplace(href(new File(a, "map.txt")), href(new File(b, "map.txt")));
      fail();
    } catch (LicenseException e) {
      assertSame(topicFailure, e);
      // Six scan and alignment events (indices 0 to 5) and "start t1.dita COMPARE" (6) come before
      // the failure at index 7.
      assertEquals("failed t1.dita COMPARE", events.get(7));
      assertFalse(events.contains("output"));
      // B's map carries no " *" marks, so the result map was never written.
      assertEquals("t1.dita\nt2.dita\nt3.dita", read(new File(b, "map.txt")));
    }
  }

  /**
   * In place, the first pair goes through the real request and the real topic compare, which stops at the map context
   * parameter (its name is hidden, and the descriptor refuses it): B's topic was read before the result would replace
   * it, so it keeps its content.
   */
  @Test
  public void aFailedInPlaceTopicCompareLeavesTheTopicAsItWas() throws Exception {
    try {
      // This processor does not override createRequest, so the real TopicCompareRequest and the
      // DitaTopicCompare built by topicCompare() run.
      new DitaMapCompareProcessor<String, Void>(new MarkupCompareImpl(topicCompare(), markup), maps, Hrefs.getFactory(),
          parameters).compareInplace(href(new File(a, "map.txt")), href(new File(b, "map.txt")));
      fail();
    } catch (LorsaTiaDitaError expected) {
      assertEquals("<t>one</t>", read(new File(b, "t1.dita")));
    }
  }

  /** Inputs in folders A and B beside the output: the temporary copy of A is refused, and A and no output remain. */
  @Test
  public void aRefusedTemporaryFolderLeavesNoOutputFolder() throws Exception {
    // An input folder named A beside b and out.
    final File inA = tmp.newFolder("A"), out = new File(tmp.getRoot(), "out");
    store(new File(inA, "map.txt"), "t1.dita");
    store(new File(inA, "t1.dita"), "<t>one</t>");
    try {
      processor.compare(href(new File(inA, "map.txt")), href(new File(b, "map.txt")), href(out));
      fail();
    } catch (DitaIOException expected) {
      assertFalse(out.exists());
      // A's own files are all still there.
      assertEquals("[map.txt, t1.dita]", sorted(inA));
    }
  }

  /** A licence refusal into an output folder removes the output folder and the temporary copy it made. */
  @Test
  public void aLicenceFailureLeavesNoFolderItMade() throws Exception {
    topicFailure = new LicenseException("refused") { };
    try {
      processor.compare(href(new File(a, "map.txt")), href(new File(b, "map.txt")),
          href(new File(tmp.getRoot(), "out")));
      fail();
    } catch (LicenseException expected) {
      // Only the two input folders remain, so both out and the temporary copy were removed.
      assertEquals("[a, b]", sorted(tmp.getRoot()));
    }
  }

  /** A worker running in its own thread can be told to stop while it waits for requests. */
  @Test(timeout = 5000)
  public void aRunningWorkerStopsWhenTold() throws Exception {
    // The worker gets no topic compare; running is set before the thread starts, so its loop
    // begins.
    final TopicCompareWorker worker = new TopicCompareWorker(null, null);
    worker.setRunning(true);
    final Thread thread = new Thread(worker);
    thread.setDaemon(true);
    thread.start();
    // Spins until the thread is in a wait with a timeout, that is, waiting for requests; the
    // test's 5000 ms timeout fails it if the worker never stops.
    while (thread.getState() != Thread.State.TIMED_WAITING) {
      Thread.yield();
    }
    worker.setRunning(false);
    thread.join();
  }

  /** Equal attribute values give the one cached instance. */
  @Test
  public void equalAttributeValuesShareTheirTokens() {
    // The two values differ only by a trailing space, and assertSame shows that of() gives both
    // the same cached instance.
    assertSame(com.lorsatia.dita.dita_c.AttributeTokens.of("- map/map "),
        com.lorsatia.dita.dita_c.AttributeTokens.of("- map/map"));
  }

  /** A filter on a document without a doctype goes on to the transform, which ends at the hidden provider. */
  @Test(expected = com.lorsatia.dita_b.WrappedError.class)
  public void aFilterOnADocumentWithoutDoctypeGoesOnToTheTransform() throws Exception {
    final DomDocumentImpl doc = domDocument();
    // The only node is a root element map; the document has no doctype.
    doc.getUnderpinningDocument().appendChild(doc.getUnderpinningDocument().createElement("map"));
    doc.applyXslFilter(new File(a, "f.xsl").toURI().toString(), null);
  }

  /** A document made with a root name and a doctype has that root, under a doctype of that public and system id. */
  @Test
  public void aCreatedDocumentHasItsRootAndDoctype() throws Exception {
    // The factory's create is overridden to give a document on the JDK builder, and createDocument
    // then adds the root and the doctype to it.
    final org.w3c.dom.Document doc = new DomDocumentImpl.DomDocumentFactoryImpl(null) {
      @Override
      public com.lorsatia.dita.dita_a.DitaDocument create(Href reference) throws ParserException {
        return domDocument();
      }
    }.createDocument(null, "map", "map.dtd", "-//X//map").getUnderpinningDocument();
    assertEquals("map", doc.getDocumentElement().getNodeName());
    // createDocument takes the system id before the public id: "map.dtd" is the system id and
    // "-//X//map" the public id.
    assertEquals("map -//X//map map.dtd", doc.getDoctype().getName() + " " + doc.getDoctype().getPublicId() + " "
        + doc.getDoctype().getSystemId());
  }

  /** A DOM document on the JDK's builder: its own builder comes from the hidden provider. */
  private static DomDocumentImpl domDocument() throws ParserException {
    return new DomDocumentImpl(null, null) {
      @Override
      public void create() {
        try {
          // create() declares no checked exception, so the configuration failure is rethrown
          // unchecked.
          document = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (javax.xml.parsers.ParserConfigurationException e) {
          throw new IllegalStateException(e);
        }
      }
    };
  }

  /**
   * The real topic compare, made without its constructor (which stops at its descriptor's hidden resource name) and
   * given the test descriptor of the cores9api package.
   */
  private DitaTopicCompare topicCompare() throws Exception {
    // A serialization constructor built on Object's constructor creates the instance without
    // running any DitaTopicCompare or superclass constructor, so all its fields start at their
    // default values until set below.
    final DitaTopicCompare compare = (DitaTopicCompare) ReflectionFactory.getReflectionFactory()
        .newConstructorForSerialization(DitaTopicCompare.class, Object.class.getDeclaredConstructor()).newInstance();
    // setAccessible lets the constructor be called from this package even if it is not public.
    final Constructor<EngineDescriptor> descriptor = EngineDescriptor.class.getDeclaredConstructor(Source.class, Processor.class,
        boolean.class);
    descriptor.setAccessible(true);
    set(compare, DitaTopicCompareBase.class, "parser", descriptor.newInstance(
        new StreamSource(getClass().getResource("/cores9api/engine.xml").toString()), new Processor(false), true));
    set(compare, DitaTopicCompareBase.class, "progressListeners", new ArrayList<Object>());
    set(compare, DitaCompareParameters.class, "booleanParameters", new HashMap<String, Boolean>());
    set(compare, DitaCompareParameters.class, "stringParameters", new HashMap<String, String>());
    return compare;
  }

  /**
   * getDeclaredField finds only fields declared by the given class, so each call names the class
   * that declares the field.
   */
  private static void set(Object target, Class<?> owner, String name, Object value) throws Exception {
    final Field field = owner.getDeclaredField(name);
    field.setAccessible(true);
    field.set(target, value);
  }

  /** A map read from a list of topic references, one a line; changed references are marked with " *". */
  private static final class ListMap implements DitaMap<String> {
    /**
     * ref is the map's own href; each entry of lines is one line of the file, possibly ending in "
     * *".
     */
    private final Href ref;
    private final List<String> lines = new ArrayList<String>();

    ListMap(Href ref) {
      this.ref = ref;
    }

    /**
     * Only the text before the first space is resolved, which drops a " *" mark; "t2.dita *" in
     * b/map.txt resolves to b/t2.dita.
     */
    private Href resolve(String line) throws IOException {
      return href(URI.create(ref.toExternalForm()).resolve(line.split(" ")[0]));
    }

    public void create() {
      lines.clear();
    }

    public void load() throws InputLoadException {
      try {
        // Splitting an empty file gives one empty line.
        lines.addAll(Arrays.asList(read(file(ref)).split("\n")));
      } catch (IOException e) {
        // The read failure becomes the InputLoadException that
        // aMissingInputMapLeavesNoOutputFolder expects.
        throw new InputLoadException(e.getMessage(), e);
      }
    }

    public void save() throws SerializationException {
      saveAs(ref);
    }

    public void saveAs(Href target) throws SerializationException {
      try {
        // Written in the same newline-separated form that load reads.
        store(file(target), String.join("\n", lines));
      } catch (IOException e) {
        throw new SerializationException(e.getMessage(), e);
      }
    }

    public void write(StreamResult res) {
      throw new UnsupportedOperationException();
    }

    /**
     * Writes a copy of this map into base under the same file name; each accepted topic is copied
     * to the path DitaMapDomImpl.place gives and listed by that path, and any other topic stays
     * listed by its full href. placesATopicOutsideTheMapsFolderUnderItsFileName expects
     * ../shared/t5.dita to end up as t5.dita.
     */
    public Href extractCopy(Href base, String extension, MapCopyScope scope, HrefFilter topicFilters)
        throws ParserException {
      try {
        final ListMap copy = new ListMap(href(new File(file(base), file(ref).getName())));
        // Topic paths are made relative to the map's folder before they are placed.
        final URI folder = URI.create(ref.getParent().toExternalForm());
        for (String line : lines) {
          final Href topic = resolve(line);
          if (topicFilters.accepts(topic)) { // placed as the DOM map places it
            final String path = DitaMapDomImpl.place(folder.relativize(URI.create(topic.toExternalForm())), topic);
            store(new File(file(base), path), read(file(topic)));
            copy.lines.add(path);
          } else {
            copy.lines.add(topic.toExternalForm());
          }
        }
        // The copy is saved before its href is returned, so the copy on disk lists the new paths.
        copy.save();
        return copy.ref;
      } catch (IOException | SerializationException e) {
        throw new ParserException(e.getMessage(), e);
      }
    }

    public Href getReference() {
      return ref;
    }

    /**
     * A ListMap refers to no other maps, so only its own href is returned.
     */
    public Set<Href> getReferencedMaps(boolean parents, boolean subMaps, MapCopyScope scope, HrefFilter f) {
      return Collections.singleton(ref);
    }

    public Set<Href> getReferencedTopics(boolean parents, boolean subMaps, MapCopyScope scope, HrefFilter f)
        throws ParserException {
      // A LinkedHashSet keeps the topics in line order and drops repeated references.
      final Set<Href> topics = new LinkedHashSet<Href>();
      try {
        for (String line : lines) {
          topics.add(resolve(line));
        }
      } catch (IOException e) {
        throw new ParserException(e.getMessage(), e);
      }
      return topics;
    }

    public Set<String> getAttributeOfRef(Href mapHref, URI docHref, String attributeName) {
      return Collections.emptySet();
    }

    public boolean getRefExists(Href href) throws ParserException {
      // Each call resolves every line again and checks membership.
      return getReferencedTopics(true, true, MapCopyScope.ALL, HrefFilter.ACCEPT_ALL).contains(href);
    }

    public DmElement<String> setRootMapElement(String name, String publicId, String systemId) {
      throw new UnsupportedOperationException();
    }

    public DmElement<String> newTopicrefElement(Href topicRef, String navTitle) {
      throw new UnsupportedOperationException();
    }

    /**
     * Appends " *" to each line whose resolved href is a key of deltas.
     */
    public void updateTopicDeltas(Map<Href, String> deltas, HrefFilter topicFilters) throws ParserException {
      try {
        for (int i = 0; i < lines.size(); i++) {
          if (deltas.containsKey(resolve(lines.get(i)))) {
            lines.set(i, lines.get(i) + " *");
          }
        }
      } catch (IOException e) {
        throw new ParserException(e.getMessage(), e);
      }
    }

    public com.lorsatia.util.ResolverSettings getLorsaTiaResolver() {
      return null;
    }

    public String getSystemId() {
      return ref.toExternalForm();
    }

    public void applyXslFilter(String xsl, Map<String, String> params, ExceptionFactory<FilterProcessingException> f) {
      // the filters' names are hidden: nothing to apply
    }
  }

  private static Href href(File file) throws IOException {
    return href(file.toURI());
  }

  private static Href href(URI uri) throws IOException {
    // Every Href in this test comes from the same factory as the one given to the processor.
    return Hrefs.getFactory().create(uri.toString(), false);
  }

  private static File file(Href href) throws IOException {
    return new File(href.getFilePath());
  }

  private static String read(File file) throws IOException {
    return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
  }

  private static void store(File file, String text) throws IOException {
    // Parent folders are created first, so topics can be written into new folders such as shared
    // or out.
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
  }

  private static String name(String href) {
    // The text after the last '/', or the whole string when there is none.
    return href.substring(href.lastIndexOf('/') + 1);
  }

  private static String names(Iterable<String> hrefs) {
    final List<String> names = new ArrayList<String>();
    for (String href : hrefs) {
      names.add(name(href));
    }
    return names.toString();
  }

  private static String sorted(File folder) {
    final String[] names = folder.list();
    // File.list gives no fixed order, so the names are sorted before they are compared.
    Arrays.sort(names);
    return Arrays.toString(names);
  }
}
