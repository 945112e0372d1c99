package com.lorsatia.dita;

import com.lorsatia.util.href.dita_c;
import com.lorsatia.util.href.dita_h;
import com.lorsatia.util.href.dita_i;
import com.lorsatia.util.href.dita_o;

class DitaMapCompareContext<E> {

  private DitaMap<E> mapA;
  private DitaMap<E> mapB;
  private final boolean originIsB;
  private final boolean noReference;
  private final boolean cleanTemp;
  private final dita_h tempHref;

  private final static String[] strings = {
    fromXorChars(toXorChars(""))
  , fromXorChars(toXorChars(""))
  , fromXorChars(toXorChars(""))
  };

  DitaMapCompareContext(final DitaCompareParameters parameters,
      final DitaMap<E> mapA, final DitaMap<E> mapB,
      final dita_h reference) throws DitaIOException  {
    this.mapA = mapA;
    this.mapB = mapB;
    this.noReference= reference == null;
    this.originIsB = parameters.getMapResultOrigin() == MapResultOrigin.B_DOCUMENT;
    switch (parameters.getMapCleanTemp()) {
    case AUTOMATIC : this.cleanTemp = !noReference; break;
    case YES : this.cleanTemp = true; break;
    default : this.cleanTemp = false; break;
    }
    
    if (noReference) {
      tempHref = null;
    } else {
      // work out the real 'temporary' root map location
      final dita_i hrefFactory = mapA.getReference().dita_v();
      if (reference.dita_f() != null) {
        throw new DitaIOException(strings[2] + dita_o.dita_b(reference) + strings[1]);
      }
      final String refPath = reference.dita_h();
      final dita_h normalizedRef;
      if (refPath.endsWith("")) {
        normalizedRef = reference;
      } else {
        try {
          normalizedRef = hrefFactory.dita_a(refPath + "");
        } catch (final com.lorsatia.util.href.dita_f e) {
          throw new DitaIOException(strings[2] + dita_o.dita_b(reference) + "", e);
        }
      }
      try {
        tempHref = hrefFactory.dita_a(strings[0], normalizedRef);
        normalizedRef.dita_u();
      } catch (final com.lorsatia.util.href.dita_f e) {
        throw new DitaIOException(strings[2] + dita_o.dita_b(normalizedRef) + "", e);
      } catch (final dita_c e) {
        throw new DitaIOException(strings[2] + dita_o.dita_b(normalizedRef) + "", e);
      }
    }
    
  }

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

  dita_h getTempHref() {
    return tempHref;
  }

  private static char[] toXorChars(final String str) {
    final char[] arr = str.toCharArray();
    final int arrLen = arr.length;
    final int xor = 0x65;
    if (arrLen < 2) {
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
