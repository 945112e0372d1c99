package com.lorsatia.pipe.filters.dx2.wbw;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.XMLFilterImpl;

import com.lorsatia.pipe.filters.dx2.ChangeType;

/**
 * Base of the word-by-word outfilters. An element that carries the change-type attribute and holds
 * only text is read as a token. A run of tokens is handed to {@link #reworkRun()}, which may change
 * them, and is then passed on with each token's change type and display text. Any other event ends
 * the run; whitespace between tokens ends it too unless the constructor keeps it in the run.
 */
abstract class WordByWordOutfilter extends XMLFilterImpl {

  private final boolean spaceInRun;
  private final List<Token> tokens = new ArrayList<Token>();
  private Token current;

  WordByWordOutfilter(boolean spaceInRun) {
    this.spaceInRun = spaceInRun;
  }

  /** Reworks the tokens of the current run. */
  protected abstract void reworkRun();

  int getTokenCount() {
    return tokens.size();
  }

  WordToken getToken(int index) {
    return tokens.get(index);
  }

  @Override
  public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
    int index = atts.getIndex(ChangeType.ATTRIBUTE_URI, ChangeType.ATTRIBUTE_LOCAL_NAME);
    if (current == null && index >= 0) {
      current = new Token(uri, localName, qName, atts, ChangeType.fromString(atts.getValue(index)));
      return;
    }
    flushRun();
    super.startElement(uri, localName, qName, atts);
  }

  @Override
  public void endElement(String uri, String localName, String qName) throws SAXException {
    if (current != null) {
      current.setSourceText(current.text.toString());
      current.setDisplayText(current.getSourceText());
      tokens.add(current);
      current = null;
      return;
    }
    flushRun();
    super.endElement(uri, localName, qName);
  }

  @Override
  public void characters(char[] ch, int start, int length) throws SAXException {
    if (current != null) {
      current.text.append(ch, start, length);
    } else if (spaceInRun && !tokens.isEmpty() && new String(ch, start, length).trim().isEmpty()) {
      tokens.get(tokens.size() - 1).tail.append(ch, start, length);
    } else {
      flushRun();
      super.characters(ch, start, length);
    }
  }

  @Override
  public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
    flushRun();
    super.ignorableWhitespace(ch, start, length);
  }

  @Override
  public void processingInstruction(String target, String data) throws SAXException {
    flushRun();
    super.processingInstruction(target, data);
  }

  @Override
  public void startPrefixMapping(String prefix, String uri) throws SAXException {
    flushRun();
    super.startPrefixMapping(prefix, uri);
  }

  @Override
  public void endPrefixMapping(String prefix) throws SAXException {
    flushRun();
    super.endPrefixMapping(prefix);
  }

  @Override
  public void endDocument() throws SAXException {
    flushRun();
    super.endDocument();
  }

  // Reworks and passes on the tokens read so far; a token still open is passed on as it stands.
  private void flushRun() throws SAXException {
    if (!tokens.isEmpty()) {
      reworkRun();
      for (Token token : tokens) {
        AttributesImpl atts = new AttributesImpl(token.attributes);
        atts.setValue(atts.getIndex(ChangeType.ATTRIBUTE_URI, ChangeType.ATTRIBUTE_LOCAL_NAME), token.getType().toString());
        String text = token.getDisplayText();
        super.startElement(token.uri, token.localName, token.qName, atts);
        super.characters(text.toCharArray(), 0, text.length());
        super.endElement(token.uri, token.localName, token.qName);
        if (token.tail.length() > 0) {
          super.characters(token.tail.toString().toCharArray(), 0, token.tail.length());
        }
      }
      tokens.clear();
    }
    if (current != null) {
      Token open = current;
      current = null;
      super.startElement(open.uri, open.localName, open.qName, open.attributes);
      super.characters(open.text.toString().toCharArray(), 0, open.text.length());
    }
  }

  // A token element, its text and the whitespace after it.
  private static final class Token extends WordToken {
    private final String uri;
    private final String localName;
    private final String qName;
    private final Attributes attributes;
    private final StringBuilder text = new StringBuilder();
    private final StringBuilder tail = new StringBuilder();

    Token(String uri, String localName, String qName, Attributes attributes, ChangeType type) {
      super(type);
      this.uri = uri;
      this.localName = localName;
      this.qName = qName;
      this.attributes = new AttributesImpl(attributes);
    }

    @Override
    public String getElementName() {
      return localName;
    }
  }
}
