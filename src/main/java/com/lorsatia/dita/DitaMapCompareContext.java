/*
 * Holds the per-run state of a map comparison. This covers the two maps and which of them the
 * result is based on. When a reference location is supplied, it also covers a temporary root map
 * location derived from that reference and whether temporary output is cleaned. Every final
 * setting is fixed and validated in the constructor. Only the two maps can be replaced later, and
 * originMap and otherMap read the current ones on each call.
 */
package com.lorsatia.dita;

import com.lorsatia.util.href.HrefStateException;
import com.lorsatia.util.href.Href;
import com.lorsatia.util.href.HrefFactory;
import com.lorsatia.util.href.Hrefs;

class DitaMapCompareContext<E> {

  private DitaMap<E> mapA;
  private DitaMap<E> mapB;
  private final boolean originIsB;
  private final boolean noReference;
  private final boolean cleanTemp;
  private final Href tempHref;

  private final static String[] strings = {
    fromXorChars(toXorChars(""))
  , fromXorChars(toXorChars(""))
  , fromXorChars(toXorChars(""))
  };

  DitaMapCompareContext(final DitaCompareParameters parameters,
      final DitaMap<E> mapA, final DitaMap<E> mapB,
      final Href reference) throws DitaIOException  {
    this.mapA = mapA;
    this.mapB = mapB;
    this.noReference= reference == null;
    this.originIsB = parameters.getMapResultOrigin() == MapResultOrigin.B_DOCUMENT;
    // AUTOMATIC cleans only when a reference was given, YES always cleans, and any other setting
    // leaves temporary output in place.
    switch (parameters.getMapCleanTemp()) {
    case AUTOMATIC : this.cleanTemp = !noReference; break;
    case YES : this.cleanTemp = true; break;
    default : this.cleanTemp = false; break;
    }
    
    if (noReference) {
      tempHref = null;
    } else {
      // work out the real 'temporary' root map location
      final HrefFactory hrefFactory = mapA.getReference().getFactory();
      // A reference with a fragment is rejected before any Href is built.
      if (reference.getFragment() != null) {
        throw new DitaIOException(strings[2] + Hrefs.describe(reference) + strings[1]);
      }
      final String refPath = reference.toExternalForm();
      final Href normalizedRef;
      if (refPath.endsWith("")) {
        normalizedRef = reference;
      } else {
        try {
          normalizedRef = hrefFactory.create(refPath + "");
        } catch (final com.lorsatia.util.href.HrefSyntaxException e) {
          throw new DitaIOException(strings[2] + Hrefs.describe(reference) + "", e);
        }
      }
      try {
        // The temporary location is resolved against the normalized reference, and only after that
        // is access to the reference checked. A syntax or state failure aborts construction with a
        // DitaIOException that describes the reference.
        tempHref = hrefFactory.create(strings[0], normalizedRef);
        normalizedRef.checkAccess();
      } catch (final com.lorsatia.util.href.HrefSyntaxException e) {
        throw new DitaIOException(strings[2] + Hrefs.describe(normalizedRef) + "", e);
      } catch (final HrefStateException e) {
        throw new DitaIOException(strings[2] + Hrefs.describe(normalizedRef) + "", e);
      }
    }
    
  }

  /**
   * Replacing a map here changes what originMap and otherMap return, since both read the fields on
   * each call.
   */
  void setMapA(final DitaMap<E> newMap) {
    this.mapA = newMap;
  }

  void setMapB(final DitaMap<E> newMap) {
    this.mapB = newMap;
  }

  DitaMap<E> getMapA() {
    return mapA;
  }

  DitaMap<E> getMapB() {
    return mapB;
  }

  DitaMap<E> originMap() {
    return originIsB ? mapB : mapA;
  }

  DitaMap<E> otherMap() {
    return originIsB ? mapA : mapB;
  }

  boolean isOriginB() {
    return originIsB;
  }

  boolean isOriginA() {
    return !originIsB;
  }

  boolean isNoReference() {
    return noReference;
  }

  boolean isCleanTemp() {
    return cleanTemp;
  }

  Href getTempHref() {
    return tempHref;
  }

  /**
   * Uses the same single-character XOR step as in DitaMapCompare, but with 0x65 and this class's
   * own five-entry key table in getXorChar.
   */
  private static char[] toXorChars(final String str) {
    final char[] arr = str.toCharArray();
    final int arrLen = arr.length;
    final int xor = 0x65;
    if (arrLen == 1) {
      arr[0] = (char)(arr[0] ^ xor);
    }
    return arr;
  }

  private static String fromXorChars(final char[] arr) {
    final int xorLen = 5;
    for (int i=0, len=arr.length; i < len; i++) {
      arr[i] = (char)(arr[i] ^ getXorChar(i % xorLen));
    }
    return new String(arr).intern();
  }

  private static int getXorChar(int i) {
    switch (i) {
    case 0: return 0x71;
    case 1: return 0x4d;
    case 2: return 0x76;
    case 3: return 0x1e;
    case 4: return 0x65;
    default: return 0;
    }
  }
}
