/*
 * Tests OrphanedWordOutfilter on a paragraph of four tokens: the helper sends them as SAX
 * elements, sets the change type of each token read back, and then ends the paragraph, by which
 * point the filter decides whether a short unchanged run between changes becomes MODIFIED. The
 * tests cover the default behaviour, the ratio threshold, a length limit of zero and a limit
 * string that fails to parse.
 */
package com.lorsatia.pipe.filters.dx2.wbw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

import com.lorsatia.pipe.EventLog;
import com.lorsatia.pipe.filters.dx2.ChangeType;

public class OrphanedWordOutfilterTest {

  // Word and separator element names and the change-type values are hidden (empty): the tokens named ""
  // are the words, every change type reads back as UNCHANGED, so the test sets the types on the tokens read.
  private static WordToken[] run(OrphanedWordOutfilter filter, EventLog log, ChangeType... types) throws SAXException {
    // x is the one token not named with the empty word name.
    String[] names = { "", "", "x", "" };
    filter.setContentHandler(log);
    filter.startElement("", "p", "p", new AttributesImpl());
    for (int i = 0; i < names.length; i++) {
      AttributesImpl atts = new AttributesImpl();
      atts.addAttribute(ChangeType.ATTRIBUTE_URI, ChangeType.ATTRIBUTE_LOCAL_NAME, "", "CDATA", "");
      filter.startElement("", names[i], names[i], atts);
      // Each token's text is one letter, a to d by index.
      filter.characters(new char[] { (char) ('a' + i) }, 0, 1);
      filter.endElement("", names[i], names[i]);
    }
    WordToken[] tokens = new WordToken[names.length];
    for (int i = 0; i < names.length; i++) {
      tokens[i] = filter.getToken(i);
      // Types are set after the tokens are read and before the closing p, so the filter sees them
      // when p ends.
      tokens[i].setType(types[i]);
    }
    filter.endElement("", "p", "p");
    return tokens;
  }

  @Test
  public void marksAnUnchangedWordBetweenChangesAsModified() throws SAXException {
    EventLog log = new EventLog();
    WordToken[] tokens = run(new OrphanedWordOutfilter(), log,
        ChangeType.MODIFIED, ChangeType.UNCHANGED, ChangeType.INSERTED, ChangeType.MODIFIED);
    // b sits between MODIFIED a and INSERTED c and is expected to become MODIFIED, with its own
    // text kept as the alternate text.
    assertSame(ChangeType.MODIFIED, tokens[1].getType());
    assertEquals("b", tokens[1].getAlternateText());
    assertSame(ChangeType.INSERTED, tokens[2].getType());
    // The log shows the events passed on unchanged; the decision shows only in the tokens.
    assertEquals("<p>< =>a</>< =>b</><x =>c</x>< =>d</></p>", log.log.toString());
  }

  // 1 unchanged word against 1 + 2 changes is 25 %, above the 20 % threshold.
  @Test
  public void keepsAWordAboveTheThreshold() throws SAXException {
    WordToken[] tokens = run(new OrphanedWordOutfilter(), new EventLog(),
        ChangeType.INSERTED, ChangeType.UNCHANGED, ChangeType.INSERTED, ChangeType.MODIFIED);
    assertSame(ChangeType.UNCHANGED, tokens[1].getType());
  }

  @Test
  public void keepsARunLongerThanTheLimit() throws SAXException {
    OrphanedWordOutfilter filter = new OrphanedWordOutfilter();
    // With a limit of 0 even a one-word run is longer than the limit, so b stays UNCHANGED.
    filter.setorphanedLengthLimit("0");
    WordToken[] tokens = run(filter, new EventLog(),
        ChangeType.MODIFIED, ChangeType.UNCHANGED, ChangeType.INSERTED, ChangeType.MODIFIED);
    assertSame(ChangeType.UNCHANGED, tokens[1].getType());
  }

  @Test
  public void refusesABadLimitAndFallsBackToTheDefault() throws SAXException {
    OrphanedWordOutfilter filter = new OrphanedWordOutfilter();
    filter.setorphanedLengthLimit("0");
    try {
      filter.setorphanedLengthLimit("two");
      fail();
    } catch (SAXException e) {
      // The parse failure is wrapped in a SAXException, and the test then expects the default
      // limit back rather than 0, so b becomes MODIFIED again.
      assertSame(NumberFormatException.class, e.getCause().getClass());
    }
    WordToken[] tokens = run(filter, new EventLog(),
        ChangeType.MODIFIED, ChangeType.UNCHANGED, ChangeType.INSERTED, ChangeType.MODIFIED);
    assertSame(ChangeType.MODIFIED, tokens[1].getType());
  }
}
