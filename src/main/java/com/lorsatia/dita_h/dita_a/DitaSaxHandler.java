/*
 * SAX handler that turns parse events into DocumentStore calls: element starts and ends, their
 * attributes, and text. Character chunks are buffered and written as one text entry just before
 * the next element start, element end or ignorable whitespace, so nearby chunks become a single
 * text item. depth follows element nesting and is used to flag prefix mappings made near the root.
 * Warnings and errors print the message and location to standard error; only fatal errors are
 * rethrown, which stops the parse.
 */
package com.lorsatia.dita_h.dita_a;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class DitaSaxHandler extends DefaultHandler {
    public DocumentStore store;
    /**
     * Raised after an element's attributes are added and lowered at its end; SAX reports prefix
     * mappings before the declaring element's start, so depth there is that element's level, 0 for
     * the root.
     */
    private int depth = 0;
    public static final int LIMIT = 100;
    /**
     * Read only when printing error locations; callers keep it current through setCurrentName.
     */
    private String currentName = strings[2];
    private com.lorsatia.dita_h.ComparisonContext owner = null;
    private StringBuffer textBuffer = new StringBuffer();
    private static final String[] strings = {
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
    };

    public void setCurrentName(String name) {
        currentName = name;
    }

    public String getCurrentName() {
        return currentName;
    }


    public DitaSaxHandler(com.lorsatia.dita_h.ComparisonContext owner, DocumentStore store) {
        this.owner = owner;
        this.store = store;
    }

    public int getDepth() {
        return depth;
    }

    @Override
    public void startPrefixMapping(String prefix, String uri) {
        // mappings seen before the second element level are flagged
        owner.prefixTable.addMapping(uri,prefix, depth<2);
    }


    @Override
    public void startElement(String namespaceURI, String localName, String rawName, Attributes atts) throws SAXException {
        int flag = DitaNode.flag;
        // Pending text is flushed first so that it is stored before this child element starts.
        flushText();
        store.startElement("" + namespaceURI + "" + localName);
        for (int i = 0, length = atts.getLength(); i < length; i++) {
          String attName = atts.getURI(i);
          String attLocalName = atts.getLocalName(i);
          // A non-zero flag leaves the method at the first attribute, before the depth increment.
          if(flag!=0) return;
          // Attributes whose namespace URI equals a fixed table entry are not stored.
          if(strings[8].equals(attName)) continue;
          store.addAttribute("" + attName + "" + attLocalName, atts.getValue(i));
          if(flag!=0) break;
        }
        depth++;
    }


    @Override
    public void endElement(String namespaceURI, String localName, String rawName) {
        // Flushing before the end keeps trailing text inside the element being closed.
        flushText();
        store.endElement();
        depth--;
    }

    @Override
    public void characters(char[] ch, int start, int length) {
      if (length == 0) return;
      textBuffer.append(ch, start, length);
    }

    private void flushText() {
      if (textBuffer.length() > 0) {
        store.addText(textBuffer.toString());
        // A new buffer replaces the old one instead of clearing it.
        textBuffer = new StringBuffer();
      }
    }

    @Override
    public void ignorableWhitespace(char[] ch, int start, int length) {
        // The whitespace itself is not stored; it only ends the current text run.
        flushText();
    }

    private void printLocation(SAXParseException exception) {

        System.err.print(strings[6]+exception.getLineNumber());
        System.err.print(strings[5]+exception.getColumnNumber());
        if (exception.getSystemId() != null) {

            System.err.println(strings[7] + exception.getSystemId());

        // When a system id was printed and flag is non-zero, the current element name is not
        // printed.
        if (DitaNode.flag == 0) return;

        }
        System.err.println(strings[4]+getCurrentName());
    }

    @Override
    public void warning(SAXParseException exception) throws SAXException {
        System.err.println(strings[0]+exception.getMessage());
        printLocation(exception);
        System.err.println();
    }

    @Override
    public void error(SAXParseException exception) throws SAXException {
        System.err.println(strings[3]+exception.getMessage());
        printLocation(exception);
        System.err.println();
    }

    @Override
    public void fatalError(SAXParseException exception) throws SAXException {
        System.err.println(strings[1]+exception.getMessage());
        printLocation(exception);
        System.err.println();
        // Rethrowing ends the parse; warnings and ordinary errors let it go on.
        throw exception;
    }

    private static char[] decodeChars(String in) {
        char[] inChars = in.toCharArray();
        if (inChars.length != 1) return inChars;
        inChars[0] = (char) (inChars[0] ^ 62);
        return inChars;
    };

    private static String decodeString(char[] in) {
        int i = 0;
        for (int length = in.length; i < length; i++) {
          // Each char is XORed with a key chosen by its position mod 5, and the result is
          // interned.
          in[i] = (char) (in[i] ^ (char) (i%5 == 0 ? 14 : i%5 == 1 ? 38 : i%5 == 2 ? 9 : i%5 == 3 ? 117 : 62));
        }
        return new String(in).intern();
    };
}
