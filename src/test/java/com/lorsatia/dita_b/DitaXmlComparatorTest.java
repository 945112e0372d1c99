/*
 * Exercises DitaXmlComparator and its reader and input threads without an installed licence.
 * compare throws dita_ab and passes that same exception to the error handler's recover.
 * MergingXmlReader needs both its sources set and turns the comparator's failure into a fatal
 * SAXParseException. Features and properties are looked up by name. The input threads check the
 * element count against a limit and raise dita_z on overflow.
 */
package com.lorsatia.dita_b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Source;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.sax.SAXSource;

import org.junit.Test;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class DitaXmlComparatorTest {

  private final DitaXmlComparator comparator = new DitaXmlComparator();
  /**
   * Only exceptions given to recover are collected here; handle and report drop theirs.
   */
  private final List<DitaException> fatal = new ArrayList<DitaException>();
  private final ErrorHandler errors = new ErrorHandler() {
    public void handle(DitaException e) {}
    public void report(DitaException e) {}
    public void recover(DitaException e) { fatal.add(e); }
    public boolean isEnabled() { return true; }
  };

  /**
   * Each call builds a fresh SAX reader. The fixed system id is what the node-limit test expects
   * to find in dita_z.
   */
  private static Source source(String xml) throws Exception {
    InputSource in = new InputSource(new StringReader(xml));
    in.setSystemId("file:/in.xml");
    return new SAXSource(SAXParserFactory.newInstance().newSAXParser().getXMLReader(), in);
  }

  @Test
  public void compareIsRefusedWithNoLicenceInstalled() throws Exception {
    comparator.setErrorHandler(errors);
    try {
      comparator.compare(source("<a/>"), source("<a/>"), new SAXResult(new DefaultHandler()));
      fail();
    } catch (dita_ab e) {
      // The thrown exception must be the very one passed to recover, and the only one.
      assertEquals(Collections.singletonList(e), fatal);
    }
  }

  @Test
  public void redistributionContentThatCannotBeVerifiedIsRefused() throws Exception {
    try {
      comparator.dita_a(new long[] {1L, 2L});
      fail();
    } catch (dita_v e) {
      assertEquals("", e.getMessage());
    }
  }

  @Test
  public void readerReportsFailuresAsFatalParseErrors() throws Exception {
    MergingXmlReader reader = new MergingXmlReader(comparator);
    final List<SAXParseException> reported = new ArrayList<SAXParseException>();
    reader.setErrorHandler(new DefaultHandler() {
      public void fatalError(SAXParseException e) { reported.add(e); }
    });
    reader.setPrimarySource(new InputSource(new StringReader("<a/>")));
    try {
      // The InputSource passed here is empty; the documents come from the primary and secondary
      // sources set on the reader.
      reader.parse(new InputSource());
      fail();
    } catch (SAXException e) {
      assertTrue(!(e instanceof SAXParseException) && reported.isEmpty()); // the second input is missing
    }
    reader.setSecondarySource(new InputSource(new StringReader("<a/>")));
    try {
      reader.parse(new InputSource());
      fail();
    } catch (SAXParseException e) {
      // the comparator's refusal, forwarded to the SAX handler when it is reported, then thrown as fatal
      assertTrue(e.getException() instanceof dita_ab);
      // The same refusal shows up twice: once wrapped in the first fatalError call, then as the
      // thrown exception itself.
      assertEquals(2, reported.size());
      assertSame(e.getException(), reported.get(0).getException());
      assertSame(e, reported.get(1));
    }
  }

  @Test
  public void featuresAndPropertiesAreTakenByName() throws Exception {
    try {
      comparator.setFeature("unknown", true);
      fail();
    } catch (UnsupportedSettingException e) {
      assertNull(e.getCause()); // not recognised (a value not supported has a SAXNotSupportedException cause)
    }
    try {
      comparator.getProperty("unknown");
      fail();
    } catch (UnsupportedSettingException e) {
      // no such property
    }
    try {
      comparator.getFeature((String) null);
      fail();
    } catch (IllegalArgumentException e) {
      // a name is required
    }
    // Unlike getProperty on an unknown name, setting one does not throw; the value is kept in the
    // properties map.
    comparator.setProperty("unknown", (Object) "value");
    assertEquals("value", comparator.properties.get("unknown")); // other properties go to the parsers
  }

  @Test
  public void inputWithMoreNodesThanTheLicenceAllowsIsRefused() throws Exception {
    // The context, its prefix table and the error handler are set up by hand, so the input threads
    // can run without going through compare.
    comparator.context = new com.lorsatia.dita_h.ComparisonContext();
    comparator.context.setErrorHandler(errors);
    comparator.context.getPrefixTable().init();
    comparator.errorHandler = errors;
    ErrorHolder within = new ErrorHolder(comparator);
    // run is called directly, so the thread body executes on the test thread. With a limit of 2,
    // the two elements a and b fit, and nothing is recorded.
    new FirstInputThread(comparator, source("<a><b/></a>"), 2, true, within).run();
    assertTrue(!within.hasException() && !within.hasError());
    ErrorHolder beyond = new ErrorHolder(comparator);
    new SecondInputThread(comparator, source("<a><b/></a>"), 1, true, beyond).run();
    // With a limit of 1, the same two elements overflow. The exception carries 1, 2 and the system
    // id, which gives "1 2 file:/in.xml".
    dita_z e = (dita_z) beyond.getException();
    assertEquals("1 2 file:/in.xml", e.dita_d() + " " + e.dita_e() + " " + e.dita_f());
    // The overflow is also handed to recover.
    assertEquals(Collections.singletonList(e), fatal);
  }
}
