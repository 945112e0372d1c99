/*
 * Replaces an element whose reference attribute is non-empty and passes the class-token check with
 * the child nodes of the map that attribute points to. The value is resolved against the host
 * map's reference and looked up in the caller's map of loaded documents, which is shared across
 * the visit. The target is opened through the host's factory only when the lookup misses. Each
 * child of the target is passed through ReferenceRewriter and placed where the element stood, and
 * the element is then reported for deletion.
 */
package com.lorsatia.dita.dita_a;

import com.lorsatia.dita.InputLoadException;
import com.lorsatia.dita.InvalidInputException;
import com.lorsatia.dita.ParserException;
import com.lorsatia.dita.dita_c.HrefFilter;
import com.lorsatia.dita_g.dita_a.dita_a.VisitState;
import com.lorsatia.util.href.HrefSyntaxException;
import com.lorsatia.util.href.Href;

import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Element visitor that replaces a referencing element with the content of
 * the map it references, opening the referenced map if it has not already
 * been loaded.
 */

public class MapInliner<M extends DitaDocumentNode> extends com.lorsatia.dita_g.dita_a.dita_a.DomVisitorAdapter<Map<Href,M>> {

  private static final String attributeName = unmask(toChars(""));
  
  private final Href baseReference;
  private final DitaMapFactory<M> factory;
  private final HrefFilter options;

  
  /**
   * Captures the host map's reference and factory once; options is passed unchanged to
   * ReferenceRewriter for every imported node.
   */
  public MapInliner(M domDitaMap, HrefFilter options) {
    baseReference = domDitaMap.getReference();
    factory = domDitaMap.getDomDitaMapFactory();
    this.options = options;
  }

  @Override
  public VisitState enter(Element e, Map<Href,M> loadedMaps) {
    // Elements without the attribute, or failing the class check, are left as they are and
    // traversal continues normally.
    VisitState result = VisitState.NORMAL;
    final String coderefValue = e.getAttribute(attributeName);
    if (coderefValue.length() > 0) {
      try {
          final com.lorsatia.dita.dita_c.AttributeTokens classValue = com.lorsatia.dita.dita_c.AttributeTokens.of(e);
          if (DitaChecks.hasMatchingAttribute(e, classValue)) {
            final Href reference = baseReference.getFactory().create(coderefValue, baseReference);
            // The lookup is keyed by the resolved reference, so a later element resolving to an
            // equal reference reuses the document already opened instead of opening it again.
            M mapFile = loadedMaps.get(reference);
            if (mapFile == null) {
              mapFile = factory.open(reference);
              loadedMaps.put(reference, mapFile);
            }
            
            final Href mapRef = mapFile.getReference();
            
            // remove any children as the element is replaced by the referenced map's content
            Node firstChild = e.getLastChild();
            // Removing from the end until nothing remains empties the element even though the live
            // child list shrinks on each removal.
            while (firstChild != null) {
              e.removeChild(firstChild);
              firstChild = e.getLastChild();
            }
            
            Node codeParent = e.getParentNode();
            NodeList codedNodes = mapFile.getUnderpinningDocumentNode().getChildNodes();
            // Captured before any insertion. When the element is the last child there is no
            // sibling, and appending to the parent gives the same position as inserting before a
            // sibling.
            final Node insertBeforeNode = e.getNextSibling();
            final Document document = e.getOwnerDocument();
            
            if (insertBeforeNode == null) {
              // Children are processed in document order; a DOCTYPE result or a null result from
              // the rewriter is skipped.
              for (int i=0;i < codedNodes.getLength(); i++) {
                final Node node = codedNodes.item(i);
                final Node importedNode = ReferenceRewriter.process(node, true, document, mapRef, baseReference, options);
                // only append if not a DocumentType - ie. a DTD
                if (!(importedNode instanceof DocumentType) && importedNode != null) {
                  codeParent.appendChild(importedNode);
                }
              }
              
            } else {
            
              for (int i=0;i < codedNodes.getLength(); i++) {
                final Node node = codedNodes.item(i);
                // deep import into the owning document
                final Node importedNode = ReferenceRewriter.process(node, true, document, mapRef, baseReference, options);
                // only insert if not a DocumentType - ie. a DTD    
                if (!(importedNode instanceof DocumentType) && importedNode != null) {
                  // Inserting every node before the same fixed sibling keeps the target's original
                  // child order.
                  codeParent.insertBefore(importedNode, insertBeforeNode);
                }
              }
            }
            // DELETE_ME is set only after all content is placed, so the driver removes the now
            // empty referencing element.
            result = VisitState.DELETE_ME;
          }
      } catch (HrefSyntaxException v) {
        // Each failure is recorded and the state returned by recordException replaces NORMAL, so
        // the element is not marked for deletion.
        result = recordException(v);
      } catch (InputLoadException ile) {
        result = recordException(ile);
      } catch (InvalidInputException iie) {
        result = recordException(iie);
      } catch (ParserException pe) {
        result = recordException(pe);
      } catch (ParserConfigurationException pce) {
        result = recordException(pce);
      }
    } 
    return result;
  }

  // decoding of the masked string constants
  private static char[] toChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x32;
    }
    return chars;
  }

  private static String unmask(char[] chars) {
    // Each character is XORed with a key chosen by its position modulo 5, and the result is
    // interned.
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 75;
          break;
        case 1:
          key = 31;
          break;
        case 2:
          key = 28;
          break;
        case 3:
          key = 62;
          break;
        default:
          key = 50;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
  
}
