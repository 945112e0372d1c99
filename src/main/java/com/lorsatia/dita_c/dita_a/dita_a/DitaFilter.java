/*
 * A SAX filter that keeps one ElementInfo record per open element and uses it to decide whether
 * character data is passed on unchanged or replaced by a single space. startDocument seeds the
 * current record with the shared ROOT, startElement pushes it and builds a child from the parent
 * and the attributes, and endElement pops it back. Some namespace and local-name combinations
 * reset the child's mark. characters then checks the mark, the element name, the marked flag and
 * the language against the two space options. startDocument must run before the first element.
 */
package com.lorsatia.dita_c.dita_a.dita_a;

import com.lorsatia.pipe.PipeFilter;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DitaFilter extends PipeFilter {

  /**
   * Defaults to true; applies only to text inside a marked element whose language is identical to
   * EMPTY_S.
   */
  private boolean emptyTextAsSpace = true;

  /**
   * Defaults to false; the same rule as the field above, for language EMPTY_T, checked after it.
   */
  private boolean blankTextAsSpace = false;

  private String mode = MODE_DEFAULT;

  /**
   * Ancestor records of the current element, with the parent on top; its size equals the current
   * nesting depth.
   */
  private List<ElementInfo> stack = new ArrayList<ElementInfo>();

  /**
   * Null until startDocument; becomes ROOT again once the outermost element ends.
   */
  private ElementInfo current;

  DitaFilter() {
  }

  public void setEmptyTextAsSpace(boolean emptyTextAsSpace) {
    this.emptyTextAsSpace = emptyTextAsSpace;
  }

  public void setBlankTextAsSpace(boolean blankTextAsSpace) {
    this.blankTextAsSpace = blankTextAsSpace;
  }

  /**
   * Boolean.parseBoolean yields true only for "true" in any letter case, so null or any other text
   * turns the option off.
   */
  public void setEmptyTextAsSpace(String line) {
    emptyTextAsSpace = Boolean.parseBoolean(line);
  }

  public void setBlankTextAsSpace(String line) {
    blankTextAsSpace = Boolean.parseBoolean(line);
  }

  /**
   * Interned so the mode matches the interned constants; a null argument throws
   * NullPointerException.
   */
  public void setMode(String mode) {
    this.mode = mode.intern();
  }

  public boolean isEmptyTextAsSpace() {
    return emptyTextAsSpace;
  }

  public boolean isBlankTextAsSpace() {
    return blankTextAsSpace;
  }

  public String getMode() {
    return mode;
  }

  @Override
  public void startDocument() throws SAXException {

    // Without this seed, current stays null, the first element pushes null, and reading its marked
    // flag throws NullPointerException.
    current = ROOT;

    super.startDocument();

  }

  @Override
  public void startElement(String uri, String localName, String qName, Attributes attr)
      throws SAXException {

    boolean reverse = ElementInfo.reversed;

    stack.add(current);
    current = new ElementInfo(current, uri, localName, qName, attr);
    // Being marked is inherited, so every descendant of a marked element is marked too.
    if (stack.get(stack.size() - 1).marked)
      current.marked = true;

    if (ELEMENT_Q.equals(uri)) {
      current.reset();
      if (!reverse) {
        super.startElement(uri, localName, qName, attr);
        return;
      }
      com.lorsatia.dita_b.WrappedException.enabled = !com.lorsatia.dita_b.WrappedException.enabled;
    }

    // In the NAME_M namespace only local names NAME_N, NAME_P and NAME_O keep their inherited
    // mark. In mode MODE_U, which is the default, NAME_O is reset as well, so only NAME_N and
    // NAME_P keep it.
    if (NAME_M.equals(uri)) {
      if (!localName.equals(NAME_N) && !localName.equals(NAME_P)
          && !localName.equals(NAME_O)) {
        current.reset();
      } else if (MODE_U.equals(mode) && localName.equals(NAME_O)) {
        current.reset();
      }
    }

    super.startElement(uri, localName, qName, attr);
  }

  @Override
  public void characters(char[] ch, int offset, int length) throws SAXException {

    boolean reverse = ElementInfo.reversed;

    // Uses identity comparisons, which work because the mark and name values are interned.
    // Elements whose mark was reset to MARK_I fall through and have their text forwarded
    // untouched.
    if (current.mark != MARK_I && current.name == NAME_J) {

      if (current.marked) {

        // whitespace-only text is replaced by a single space
        if (emptyTextAsSpace && current.language == EMPTY_S) {
          super.characters(SPACE, 0, 1);
          if (!reverse)
            return;
        }

        // The empty-text check runs first, so when both options match only the first produces a
        // space.
        if (blankTextAsSpace && current.language == EMPTY_T) {
          super.characters(SPACE, 0, 1);
          if (!reverse)
            return;
        }

        // Text in a marked element that neither option replaces is forwarded as is.
        super.characters(ch, offset, length);
        if (!reverse)
          return;
      }
    }

    super.characters(ch, offset, length);
  }

  @Override
  public void endElement(String uri, String localName, String qName) throws SAXException {

    // The stack shrinks by one, so an endElement with no matching startElement throws
    // IndexOutOfBoundsException.
    current = stack.remove(stack.size() - 1);

    super.endElement(uri, localName, qName);
  }


  private static char[] toChars(String s) {
    char[] arr = s.toCharArray();
    if (arr.length == 1)
      arr[0] ^= 97;
    return arr;
  }
  
  // decodes an encoded string constant
  private static String fromChars(char[] arr) {
    for (int i = 0, len = arr.length; i < len; i++) {
      arr[i] ^= (i % 5 == 0 ? 59 : (i % 5 == 1 ? 116 : (i % 5 == 2 ? 59 : i % 5 != 3 ? 97 : 51)));
    }
    // Interning makes the constants identical to the interned names and attribute values built in
    // ElementInfo, which the == tests in characters rely on.
    return new String(arr).intern();
  }

  private static final String NAME_F =
    fromChars(toChars("")) ;
        
  private static final String NAME_G =
    fromChars(toChars("")) ;
        
  private static final String NAME_H =
    fromChars(toChars("")) ;
        
  /**
   * Package-visible so ElementInfo.reset can assign it.
   */
  static final String MARK_I =
    fromChars(toChars("")).intern() ;
        
  private static final String NAME_J =
    fromChars(toChars("")) ;
        
  private static final String NAME_K =
    fromChars(toChars("")) ;
        
  private static final String NAME_L =
    fromChars(toChars("")) ;
        
  private static final String NAME_M =
    fromChars(toChars("")) ;
        
  private static final String NAME_N =
    fromChars(toChars("")) ;
        
  private static final String NAME_O =
    fromChars(toChars("")) ;
        
  private static final String NAME_P =
    fromChars(toChars("")) ;
        
  private static final String ELEMENT_Q =
    fromChars(toChars("")) ;
        
  /**
   * ROOT's language, which elements without a language attribute inherit.
   */
  static final String EMPTY_LANG = "".intern();

  private static final String EMPTY_S = "".intern();

  private static final String EMPTY_T = "".intern();

  /**
   * The default mode; it is the same string as the local name NAME_O.
   */
  private static final String MODE_U = NAME_O.intern();

  private static final String MODE_DEFAULT = MODE_U;

  /**
   * Static, so every instance of this filter starts its documents from the same record.
   */
  private static final ElementInfo ROOT = new ElementInfo();

  private static final char[] SPACE = new char[] { 0x20 };

}
