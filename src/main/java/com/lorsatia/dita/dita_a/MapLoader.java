/*
 * Walks a map's elements. For each element whose reference attribute is non-empty and passes the
 * class-token check, it resolves the value against the host map's reference and opens the target
 * through the host's factory. Opened documents go into the caller's map keyed by the resolved
 * reference, so a map shared across visits opens each target once. A reference equal to the host
 * itself is never opened. The element and its children are left untouched; only the shared map
 * grows.
 */
package com.lorsatia.dita.dita_a;

import com.lorsatia.dita.InputLoadException;
import com.lorsatia.dita.InvalidInputException;
import com.lorsatia.dita.ParserException;
import com.lorsatia.dita_g.dita_a.dita_a.VisitState;
import com.lorsatia.util.href.HrefSyntaxException;
import com.lorsatia.util.href.Href;

import java.util.Map;

import org.w3c.dom.Element;

public class MapLoader<M extends DitaDocumentNode> extends com.lorsatia.dita_g.dita_a.dita_a.DomVisitorAdapter<Map<Href,M>> {

  /**
   * Name of the attribute holding the target reference, computed once at class load.
   */
  private static final String attributeName = unmask(toChars(""));
  
  private final Href baseReference;
  private final DitaMapFactory<M> factory;

  public MapLoader(M domDitaMap) {
    baseReference = domDitaMap.getReference();
    factory = domDitaMap.getDomDitaMapFactory();
  }

  @Override
  public VisitState enter(Element e, Map<Href,M> loadedMaps) {
    
    VisitState result = VisitState.NORMAL;
    final String coderefValue = e.getAttribute(attributeName);
    if (coderefValue.length() > 0) {
      try {
        final com.lorsatia.dita.dita_c.AttributeTokens classValue = com.lorsatia.dita.dita_c.AttributeTokens.of(e);
        if (DitaChecks.hasMatchingAttribute(e, classValue)) {
          final Href reference = baseReference.getFactory().create(coderefValue, baseReference);
          // Skips self-references, so the host map is never opened again or stored in the map.
          if (!baseReference.equals(reference)) {
            if (!loadedMaps.containsKey(reference)) {
              // If open throws, put is not reached and no entry is stored, so a later element with
              // the same target tries to open it again.
              final M loadedMap = factory.open(reference); 
              loadedMaps.put(reference, loadedMap);
            }
          }
        }
      } catch (HrefSyntaxException v) {
        // The state returned by recordException becomes the return value in place of NORMAL.
        result = recordException(v);
      } catch (InputLoadException ile) {
        result = recordException(ile);
      } catch (InvalidInputException iie) {
        result = recordException(iie);
      } catch (ParserException pe) {
        result = recordException(pe);
      }
    } 
    return result;
  }

  // decoding of the masked string constants
  private static char[] toChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x68;
    }
    return chars;
  }

  private static String unmask(char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 56;
          break;
        case 1:
          key = 15;
          break;
        case 2:
          key = 12;
          break;
        case 3:
          key = 85;
          break;
        default:
          key = 104;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
