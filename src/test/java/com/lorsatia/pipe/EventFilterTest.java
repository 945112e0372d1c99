/*
 * Tests EventFilter against EventLog: events of disabled kinds are dropped, enabling a kind again
 * lets later events of it through, and parse is expected to enable every kind again and register
 * the filter with its parent reader for lexical events.
 */
package com.lorsatia.pipe;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.AttributesImpl;

public class EventFilterTest {

  /**
   * Standard SAX property for the LexicalHandler that receives comments and CDATA bounds.
   */
  private static final String LEXICAL = "http://xml.org/sax/properties/lexical-handler";

  private static EventLog attach(EventFilter filter) throws Exception {
    EventLog log = new EventLog();
    filter.setContentHandler(log);
    filter.setProperty(LEXICAL, log);
    return log;
  }

  @Test
  public void passesOnlyEnabledEvents() throws Exception {
    EventFilter filter = new EventFilter();
    EventLog log = attach(filter);
    // With character events and comments off, the expected log keeps only the element bounds and
    // the PI, so the startCDATA call is dropped along with the text.
    filter.setEnabled(EventFilter.CHARACTER_EVENTS, false);
    filter.setEnabled(EventKind.COMMENT, false);
    char[] text = "t".toCharArray();
    filter.startElement("", "a", "a", new AttributesImpl());
    filter.characters(text, 0, 1);
    filter.comment(text, 0, 1);
    filter.processingInstruction("p", "d");
    filter.startCDATA();
    filter.endElement("", "a", "a");
    filter.setEnabled(EventKind.COMMENT, true);
    filter.comment(text, 0, 1);
    assertEquals("<a><?p d?></a><!--t-->", log.log.toString());
    // With only MISC_EVENTS enabled, the element start and text are expected to be dropped.
    filter.setEnabledEvents(EventFilter.MISC_EVENTS);
    filter.startElement("", "b", "b", new AttributesImpl());
    filter.characters(text, 0, 1);
    assertEquals("<a><?p d?></a><!--t-->", log.log.toString());
  }

  @Test
  public void parseReEnablesAllEventsAndRegistersForLexicalEvents() throws Exception {
    EventFilter filter = new EventFilter();
    EventLog log = attach(filter);
    filter.setEnabledEvents(java.util.EnumSet.noneOf(EventKind.class));
    SAXParserFactory factory = SAXParserFactory.newInstance();
    factory.setNamespaceAware(true);
    XMLReader reader = factory.newSAXParser().getXMLReader();
    filter.setParent(reader);
    // Every kind was disabled just before, yet the full log shows parse enabled them again.
    filter.parse(new InputSource(new StringReader("<a><!--c--><![CDATA[x]]></a>")));
    assertEquals("<a><!--c-->[CDATA[x]]</a>", log.log.toString());
  }
}
