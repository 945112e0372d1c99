/*
 * Drives the comparison steps through one ComparisonContext: each test reads XML into the
 * context's two DitaProcessor builders, or feeds a StoreBuilder by hand, then preprocesses both
 * roots with TreeAligner and writes the ComparisonResult through a SAX handler that renders the
 * events as compact text. The shared errors handler collects only recover calls, so a test can
 * check that a failure was both passed to recover and thrown. Further tests call
 * DitaXmlComparator.runComparison through reflection and check that DitaLeaf objects for equal
 * text count as one in a HashSet.
 */
package com.lorsatia.dita_h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorsatia.dita_b.DitaException;
import com.lorsatia.dita_b.ErrorHandler;

import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Source;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.sax.SAXSource;

import org.junit.Test;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Two documents through the comparison behind the licence check, as DitaXmlComparator runs it: both read into the
 * context's builders, preprocessed, tested for equality, paired, and written as a delta. The delta's names and change
 * values are hidden (empty), so an element of the delta shows as {@code <>} and the change attribute as {@code =""}.
 */
public class DeltaTest {

  /**
   * Filled only by the handler's recover method; handle and report drop what they get.
   */
  private final List<DitaException> fatal = new ArrayList<DitaException>();
  private final ErrorHandler errors = new ErrorHandler() {
    public void handle(DitaException e) {}
    public void report(DitaException e) {}
    public void recover(DitaException e) { fatal.add(e); }
    public boolean isEnabled() { return true; }
  };
  /**
   * JUnit 4 builds a new test instance for each test, so every test gets a fresh context with
   * empty builders and pools.
   */
  private final ComparisonContext context = new ComparisonContext();

  private static Source source(String xml) throws Exception {
    return new SAXSource(SAXParserFactory.newInstance().newSAXParser().getXMLReader(), new InputSource(new StringReader(xml)));
  }

  /**
   * The empty map is passed as the processing options; returning the builder lets two reads be
   * nested in one compare call.
   */
  private DitaProcessor read(DitaProcessor builder, String xml) throws Exception {
    builder.process(source(xml), errors, new HashMap<String, Object>());
    return builder;
  }

  /**
   * Both roots are preprocessed and the context's pools trimmed before the result is set up; when
   * areEqual finds the trees equal only the first root is stored, otherwise pairTrees builds the
   * pairing into the result, which is then ended and written.
   */
  private String compare(DitaProcessor one, DitaProcessor two) throws Exception {
    TreeAligner.preprocess(context, one.getRootElement());
    TreeAligner.preprocess(context, two.getRootElement());
    context.trimPools();
    ComparisonResult result = context.getResult();
    result.setInput(0, one);
    result.setInput(1, two);
    result.begin();
    // The three false flags and the null are passed as they stand; an equal result skips pairing
    // altogether.
    if (TreeAligner.areEqual(false, false, false, one.getRootElement(), two.getRootElement(), null)) {
      result.setEqualTree(0, one.getRootElement());
    } else {
      TreeAligner.pairTrees(context, one.getRootElement(), two.getRootElement(), result, null);
    }
    result.setEnded(true);
    final StringBuilder out = new StringBuilder();
    result.write(new SAXResult(new DefaultHandler() {
      // Prefix mappings render as {prefix=uri}, which with the hidden namespace values gives the
      // leading {=}.
      public void startPrefixMapping(String prefix, String uri) { out.append('{').append(prefix).append('=').append(uri).append('}'); }
      public void startElement(String uri, String local, String qName, Attributes atts) {
        out.append('<').append(qName);
        for (int i = 0; i < atts.getLength(); i++) {
          out.append(' ').append(atts.getQName(i)).append("=\"").append(atts.getValue(i)).append('"');
        }
        out.append('>');
      }
      public void endElement(String uri, String local, String qName) { out.append("</").append(qName).append('>'); }
      public void characters(char[] ch, int start, int length) { out.append(ch, start, length); }
    }), errors);
    return out.toString();
  }

  private String compare(String xml1, String xml2) throws Exception {
    // The builders are taken from this context only after its error handler and prefix table are
    // set up.
    context.setErrorHandler(errors);
    context.getPrefixTable().init();
    return compare(read(context.getFirstInput(), xml1), read(context.getSecondInput(), xml2));
  }

  @Test
  public void equalDocumentsGiveTheFirstTreeMarkedOnItsRoot() throws Exception {
    // Equal input: the first tree comes back unchanged, with only the root carrying the change
    // attribute.
    assertEquals("{=}<doc =\"\"><p>one</p><p>two</p></doc>",
        compare("<doc><p>one</p><p>two</p></doc>", "<doc><p>one</p><p>two</p></doc>"));
  }

  @Test
  public void changedTextGivesATextGroupOfOldAndNewText() throws Exception {
    // The first p is expected unchanged but marked; the second holds a text group with the old
    // text two before the new text 2.
    assertEquals("{=}<doc =\"\"><p =\"\">one</p><p =\"\">< =\"\">< =\"\">two</>< =\"\">2</></></p></doc>",
        compare("<doc><p>one</p><p>two</p></doc>", "<doc><p>one</p><p>2</p></doc>"));
  }

  @Test
  public void removedAndAddedElementsStayInPlace() throws Exception {
    // Expected: a, found only in the first document, is kept with its child, b is matched, the
    // trailing text t becomes a group, and c, found only in the second, follows it.
    assertEquals("{=}<doc =\"\"><a =\"\"><x>1</x></a><b =\"\"></b>< =\"\">< =\"\">t</></><c =\"\"></c></doc>",
        compare("<doc><a><x>1</x></a><b/>t</doc>", "<doc><b/><c/></doc>"));
  }

  @Test
  public void changedAttributesAreListedBeforeTheChildren() throws Exception {
    // fed to the builder as the SAX handler would with its hidden name parts: {uri}local
    DitaProcessor one = context.getFirstInput();
    DitaProcessor two = context.getSecondInput();
    // Both builders get the same p, with k differing in value, m equal, and r only in the first
    // against n only in the second, so each kind of attribute change appears.
    for (DitaProcessor builder : new DitaProcessor[] {one, two}) {
      com.lorsatia.dita_h.dita_a.StoreBuilder store = (com.lorsatia.dita_h.dita_a.StoreBuilder) builder;
      store.startElement("{}doc");
      store.startElement("{}p");
      store.addAttribute("{}k", builder == one ? "1" : "2");
      store.addAttribute("{}m", "same");
      store.addAttribute(builder == one ? "{}r" : "{}n", builder == one ? "gone" : "new");
      store.addText("t");
      store.endElement();
      store.endElement();
    }
    // The unchanged m stays on p; the old and new values of k, the removed r and the added n are
    // grouped in one element ahead of the text t.
    assertEquals("{=}<doc =\"\"><p m=\"same\" =\"\">< =\"\">"
        + "<k =\"\">< =\"\">1</>< =\"\">2</></k><r =\"\">< =\"\">gone</></r><n =\"\">< =\"\">new</></n></>"
        + "t</p></doc>", compare(one, two));
  }

  @Test
  public void malformedInputIsReportedAndThrown() throws Exception {
    try {
      // The unclosed p makes the parser fail; the builder is expected to pass the wrapping
      // DitaException to recover once and then throw that same object.
      read(context.getFirstInput(), "<doc><p></doc>");
      fail();
    } catch (DitaException e) {
      assertTrue(e.getCause() instanceof SAXParseException);
      assertEquals(1, fatal.size());
      assertSame(e, fatal.get(0));
    }
  }

  @Test
  public void differentRootElementsAreRefusedByTheComparator() throws Exception {
    // DitaXmlComparator.runComparison, the step after the licence check, reached by reflection
    Class<?> type = Class.forName("com.lorsatia.dita_b.DitaXmlComparator");
    // Each member is reached with a getDeclared lookup and setAccessible, so access modifiers
    // don't stop the test.
    Constructor<?> constructor = type.getDeclaredConstructor();
    constructor.setAccessible(true);
    Object comparator = constructor.newInstance();
    context.setErrorHandler(errors);
    context.getPrefixTable().init();
    // Puts this test's context and error handler into the comparator's fields of those names.
    for (String name : new String[] {"context", "errorHandler"}) {
      Field field = type.getDeclaredField(name);
      field.setAccessible(true);
      field.set(comparator, name.equals("context") ? context : errors);
    }
    Method run = type.getDeclaredMethod("runComparison", Source.class, Source.class, int.class, boolean.class);
    run.setAccessible(true);
    try {
      // The -1 and true arguments are passed as they stand; the roots doc and topic differ, so a
      // RootElementMismatchException is expected, wrapped by the reflective call.
      run.invoke(comparator, source("<doc><p/></doc>"), source("<topic><p/></topic>"), -1, true);
      fail();
    } catch (InvocationTargetException e) {
      com.lorsatia.dita_b.RootElementMismatchException refused = (com.lorsatia.dita_b.RootElementMismatchException) e.getCause();
      // Without namespaces the qualified and namespaced names of each root read the same.
      assertEquals("doc topic doc topic", refused.getQName1() + " " + refused.getQName2() + " " + refused.getNamespacedName1() + " " + refused.getNamespacedName2());
      assertEquals(1, fatal.size());
      assertSame(refused, fatal.get(0));
    }
  }

  @Test
  public void leavesOfEqualValueHashAlike() {
    // The two DitaLeaf objects refer to positions 2 and 3 of this store; a set size of 1 needs
    // them to have equal hash codes and to be equal.
    com.lorsatia.dita_h.dita_a.DocumentStore store = new com.lorsatia.dita_h.dita_a.DocumentStore(context);
    store.startElement("{}p");
    store.addText("x");
    store.addText("x");
    assertEquals(1, new java.util.HashSet<Object>(java.util.Arrays.asList(
        new com.lorsatia.dita_h.dita_a.DitaLeaf(store, 2), new com.lorsatia.dita_h.dita_a.DitaLeaf(store, 3))).size());
  }
}
