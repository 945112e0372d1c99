/*
 * Tests DitaFilter subclasses by sending a parser's events into them directly and logging what
 * they pass on through EventLog. With default features the doctype, declarations, comments, PI,
 * CDATA and entity references are expected as markup elements; with those features off they pass
 * through as plain lexical events; a parse through a parent reader is expected to fail; and dita_s
 * is expected to keep each piece of text ahead of the markup that follows it.
 */
package com.lorsatia.pipe.filters;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.util.EnumSet;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.xml.sax.InputSource;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.XMLReader;

import com.lorsatia.pipe.EventLog;

public class DitaFilterTest {

  private static final String LEXICAL = "http://xml.org/sax/properties/lexical-handler";
  /**
   * Standard SAX property for the DeclHandler, set so entity declarations reach the filter and the
   * log.
   */
  private static final String DECL = "http://xml.org/sax/properties/declaration-handler";
  /**
   * One input holding each lexical case: an XML declaration, an internal DTD whose entity e refers
   * to f, comments before and after the root, a PI, a CDATA section and an entity reference.
   */
  private static final String DOC = "<?xml version='1.0' encoding='UTF-8'?>\n"
      + "<!DOCTYPE doc [<!ENTITY e 'ent<i>&f;</i>'><!ENTITY f 'F'>]><!--c1-->"
      + "<doc><?pi data?><![CDATA[<x>]]>&e;</doc><!--c2-->";

  private static XMLReader reader() throws Exception {
    SAXParserFactory factory = SAXParserFactory.newInstance();
    factory.setNamespaceAware(true);
    return factory.newSAXParser().getXMLReader();
  }

  // The parser's events go straight into the filter: DitaFilter.parse ends at a hidden reader feature.
  private static String run(DitaFilter filter) throws Exception {
    EventLog log = new EventLog();
    filter.setContentHandler(log);
    // The filter hands both handler kinds to the log, and the reader feeds the filter on the same
    // two properties.
    filter.setProperty(LEXICAL, log);
    filter.setProperty(DECL, log);
    XMLReader reader = reader();
    reader.setContentHandler(filter);
    reader.setProperty(LEXICAL, filter);
    reader.setProperty(DECL, filter);
    reader.parse(new InputSource(new StringReader(DOC)));
    return log.log.toString();
  }

  // Marker names are hidden (empty); the doctype, its declarations, comments, PI, CDATA and entity
  // references come out as markup inside the root element, whose end is held back to the end.
  @Test
  public void turnsLexicalXmlIntoMarkup() throws Exception {
    // Four {xmlns} entries mean four prefix mappings start before the DTD; the comment after the
    // body is inside doc because its end tag is held back.
    assertEquals("{xmlns}{xmlns}{xmlns}{xmlns}[DTD doc{ENTITY e ent<i>&f;</i>}{ENTITY f F}]"
        + "<doc>< =1.0></>"
        + "< =doc>< =e =e =ent<i>&f;</i>></>< =f =f =F></></>"
        + "< =AFTER_DTD =AFTER_DTD>< =>c1</></>"
        + "<pi =>data</pi>"
        + "<>[CDATA[<x></>]]"
        + "&e(<e>ent<i>&f(<f>F</f>)</i></e>)"
        + "< =AFTER_BODY =AFTER_BODY>< =>c2</></></doc>", run(new DitaFilter() {}));
  }

  // Without the replacement-text feature the DTD events (nested entity references too) stay off inside an entity.
  @Test
  public void entityReplacementTextOffHidesNestedReferences() throws Exception {
    DitaFilter filter = new DitaFilter() {};
    // Replacement text off and the five listed features off: those events pass as ordinary lexical
    // events, and the reference to f inside e shows only its text F.
    filter.setFeature(LexicalFeature.ENTITY_REPLACEMENT_TEXT, false);
    filter.setFeatures(EnumSet.of(LexicalFeature.DOCTYPE, LexicalFeature.XML_DECL, LexicalFeature.COMMENT, LexicalFeature.PROCESS_INST, LexicalFeature.CDATA), false);
    assertEquals("{xmlns}{xmlns}{xmlns}{xmlns}[DTD doc{ENTITY e ent<i>&f;</i>}{ENTITY f F}]<!--c1-->"
        + "<doc><?pi data?>[CDATA[<x>]]&e(<e>ent<i>F</i></e>)<!--c2--></doc>", run(filter));
  }

  @Test(expected = SAXNotRecognizedException.class)
  public void parseEndsAtTheHiddenReaderFeature() throws Exception {
    DitaFilter filter = new DitaFilter() {};
    filter.setParent(reader());
    // The JDK parser does not know the feature the parse sets on its parent, so a
    // SAXNotRecognizedException is expected.
    filter.parse(new InputSource(new StringReader(DOC)));
  }

  @Test
  public void collectedTextStaysBeforeTheNextMarkup() throws Exception {
    // No declaration handler is set here, so the DTD is expected with no entity declarations
    // inside it.
    dita_s filter = new dita_s();
    EventLog log = new EventLog();
    filter.setContentHandler(log);
    filter.setProperty(LEXICAL, log);
    XMLReader reader = reader();
    reader.setContentHandler(filter);
    reader.setProperty(LEXICAL, filter);
    reader.parse(new InputSource(new StringReader(
        "<!DOCTYPE d [<!ENTITY e 'E'>]><d>a<?p x?>b<!--c-->c<![CDATA[<]]>d&e;</d>")));
    // Each text piece is expected before the next PI, comment, CDATA or entity event, in document
    // order.
    assertEquals("[DTD d]<d>a<?p x?>b<!--c-->c[CDATA[<]]d&e(E)</d>", log.log.toString());
  }
}
