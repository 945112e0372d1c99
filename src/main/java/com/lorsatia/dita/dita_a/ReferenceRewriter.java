/*
 * Copies a DOM tree into a target Document through DomCopier and rewrites one reference attribute
 * on each element that is entered in the NORMAL state. The value is resolved against base. Unless
 * the result is a directory, it is replaced by a path relative to resolver, or by the absolute
 * file path when relativize returns null. Syntax errors go to recordException, and the state it
 * returns becomes the visit result.
 */
package com.lorsatia.dita.dita_a;

import com.lorsatia.dita.dita_c.HrefFilter;
import com.lorsatia.dita_g.dita_a.dita_a.VisitState;
import com.lorsatia.dita_g.dita_a.dita_a.DomCopier;
import com.lorsatia.util.href.HrefSyntaxException;
import com.lorsatia.util.href.Href;

import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Rewrites the reference attribute of each element relative to the given reference.
 */
public class ReferenceRewriter extends DomCopier {
   
  private final Href base;
  private final Href resolver;
  private final HrefFilter names;

  /**
   * The same attribute is both read and rewritten, and its name is set once when the class loads.
   */
  private static final String rewrittenAttribute = (decode(toChars("")));

  protected ReferenceRewriter(Document doc, boolean useScoring, Href base, Href resolver, HrefFilter names)
      throws ParserConfigurationException {
    super(doc, useScoring);
    this.base = base;
    this.resolver = resolver;
    this.names = names;
  }

  public static final Node process(Node doc, boolean useScoring, Document underpinningDocument, Href base, Href resolver,
      HrefFilter names) throws ParserConfigurationException {
    // The rewriter is built for one copy and then discarded; copyInto gets null as its second
    // argument.
    return new ReferenceRewriter(underpinningDocument, useScoring, base, resolver, names).copyInto(doc, null);
  }
  
  @Override
  public VisitState enter(Element el,Stack<Node> stack) {
    // super.enter runs first, and the element that is then read and changed is the top of the
    // stack, not el.
    VisitState matchState = super.enter(el, stack);
    switch (matchState) {
      case NORMAL:
        {
          Element e = (Element)stack.peek();
          String value = e.getAttribute(rewrittenAttribute);
          // DOM getAttribute gives an empty string for a missing attribute, so both missing and
          // empty values are left alone.
          if (value != null && ! "".equals(value)) {
            try {
              Href absolutize = base.getFactory().create(value, base);
              // Directory references keep their original value.
              if ( ! absolutize.isDirectory()) {
                // Whatever names.accepts returns for the resolved Href is passed on as
                // relativize's second argument.
                String relTo = resolver.relativize(absolutize, names.accepts(absolutize));
                if (relTo == null) {
                  relTo = absolutize.getFilePath();
                }
                e.setAttribute(rewrittenAttribute, relTo);
              } 
            } catch (HrefSyntaxException internalFailure) {
              // On failure the attribute keeps its original value, and the copier state becomes
              // whatever recordException returns.
              matchState = recordException(internalFailure);
            }
          }
        }
      // Any state other than NORMAL leaves the element's attributes untouched.
      default: 
        // ignore.
    }
    return matchState;
  }

  // First step of decoding an obfuscated string constant.
  private static char[] toChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x6a;
    }
    return chars;
  }

  // Second step: XORs each character with a repeating five-value key.
  private static String decode(char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 66;
          break;
        case 1:
          key = 79;
          break;
        case 2:
          key = 53;
          break;
        case 3:
          key = 89;
          break;
        default:
          key = 106;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
  
}
