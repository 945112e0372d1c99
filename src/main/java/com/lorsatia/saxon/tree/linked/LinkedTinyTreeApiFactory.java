/*
 * Chooses and caches the version-specific LinkedTinyTreeSaxonVersionAPI implementation for a Saxon
 * version. forCurrentVersion and forProcessor only work out a version string and pass it to
 * forVersion, which looks up the MultipleSaxonVersionAPI and checks a cache keyed by that string.
 * On a miss, forVersion picks a class-name suffix from the supported version interval. create then
 * loads the class by reflection and invokes its one-argument constructor. The version string and
 * the cache are static, so every caller in the JVM shares them.
 */
package com.lorsatia.saxon.tree.linked;

import com.lorsatia.cores9api.saxons.MsvVersionInterval;
import com.lorsatia.cores9api.saxons.MsvVersions;
import com.lorsatia.cores9api.saxons.MultipleSaxonVersionAPI;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.TreeMap;

import net.sf.saxon.s9api.Processor;

/**
 * Utility class that provides a Linked- or TinyTree-based appropriately versioned Saxon API.
 */
public class LinkedTinyTreeApiFactory {

  /**
   * Filled on the first forCurrentVersion call and never cleared, so later calls skip creating a
   * Processor.
   */
  private static String saxonProductVersion = null;

  /**
   * Maps the exact product version string to its built API, so each version's class is loaded and
   * constructed once.
   */
  private static Map<String, LinkedTinyTreeSaxonVersionAPI> apiCache = new TreeMap<String, LinkedTinyTreeSaxonVersionAPI>();

  /**
   * Filled at class initialisation by passing each literal through prepare and then decode; create
   * uses entries 3 and 4 around the suffix, forVersion uses entries 11 to 13, and the rest prefix
   * or suffix error messages.
   */
  private static final String[] strings = {
    decode(prepare("")),
    decode(prepare("")),
    decode(prepare("")),
    decode(prepare("")),
    decode(prepare("")),
    decode(prepare("")),
    decode(prepare("")),
    decode(prepare("")),
    decode(prepare("")),
    decode(prepare("")),
    decode(prepare("")),
    decode(prepare("")),
    decode(prepare("")),
    decode(prepare(""))
    };

  private LinkedTinyTreeApiFactory() {}

  /**
   * The Processor is built with false, the non-licensed edition, only so it can report its product
   * version.
   */
  static LinkedTinyTreeSaxonVersionAPI forCurrentVersion() {
    if (saxonProductVersion == null) {
      Processor processor = new Processor(false);
      saxonProductVersion = processor.getSaxonProductVersion();
    }
    return forVersion(saxonProductVersion);
  }

  static LinkedTinyTreeSaxonVersionAPI forProcessor(Processor processor) {
    return forVersion(processor.getSaxonProductVersion());
  }

  /**
   * The MsvVersions lookup runs even on a cache hit. The 9.3 test comes first, so an interval that
   * also contains 9.4 takes the 9.3 suffix. An interval containing none of the three throws, and
   * nothing is cached.
   */
  static LinkedTinyTreeSaxonVersionAPI forVersion(String saxonVersion) {
    MultipleSaxonVersionAPI msv = MsvVersions.getSaxonVersion(saxonVersion);
    LinkedTinyTreeSaxonVersionAPI saxonVersionAPI = apiCache.get(saxonVersion);
    if (saxonVersionAPI == null) {
      MsvVersionInterval supportedVersionInterval = msv.getSupportedVersionInterval();
      if (supportedVersionInterval.contains(MsvVersions.SAXON_VERSION_9_3)) {
        saxonVersionAPI = create(msv, strings[13]);
      } else if (supportedVersionInterval.contains(MsvVersions.SAXON_VERSION_9_4)
              || supportedVersionInterval.contains(MsvVersions.SAXON_VERSION_9_5)) {
        saxonVersionAPI = create(msv, strings[12]);
      } else {
        throw new IllegalStateException(strings[11]);
      }
      apiCache.put(saxonVersion, saxonVersionAPI);
    }
    return saxonVersionAPI;
  }

  /**
   * The class is loaded through the loader of the given API object, so it resolves alongside that
   * versioned code. It must have a public constructor taking MultipleSaxonVersionAPI. A loaded
   * class that does not implement the interface fails the cast. A constructor that throws surfaces
   * as InvocationTargetException. Each failure is rethrown as WrappedError with the class name in
   * its message.
   */
  private static LinkedTinyTreeSaxonVersionAPI create(MultipleSaxonVersionAPI saxon, String suffix) {
    String className = strings[3] + suffix + strings[4];
    ClassLoader loader = saxon.getClass().getClassLoader();
    LinkedTinyTreeSaxonVersionAPI api = null;
    try {
      Class<?> apiClass = loader.loadClass(className);
      Constructor<?> constructor = apiClass.getConstructor(MultipleSaxonVersionAPI.class);
      api = (LinkedTinyTreeSaxonVersionAPI) constructor.newInstance(saxon);
    } catch (ClassNotFoundException cnfe) {
      throw new com.lorsatia.dita_b.WrappedError(strings[2] + className, cnfe);
    } catch (InstantiationException ie) {
      throw new com.lorsatia.dita_b.WrappedError(strings[0] + className, ie);
    } catch (IllegalAccessException iae) {
      throw new com.lorsatia.dita_b.WrappedError(strings[5] + className, iae);
    } catch (ClassCastException cce) {
      throw new com.lorsatia.dita_b.WrappedError(strings[8] + className + strings[7], cce);
    } catch (NoSuchMethodException nsme) {
      throw new com.lorsatia.dita_b.WrappedError(strings[8] + className + strings[9], nsme);
    } catch (SecurityException se) {
      throw new com.lorsatia.dita_b.WrappedError(strings[8] + className + strings[10], se);
    } catch (IllegalArgumentException iae) {
      throw new com.lorsatia.dita_b.WrappedError(strings[8] + className + strings[6], iae);
    } catch (InvocationTargetException ite) {
      throw new com.lorsatia.dita_b.WrappedError(strings[8] + className + strings[1], ite);
    }
    return api;
  }

  /**
   * Changes only one-character input, XORing that character with 0x6d; longer input is returned as
   * a plain char copy.
   */
  private static char[] prepare(String data) {
    char[] result = data.toCharArray();
    if (result.length == 1) {
      result[0] = (char)(result[0] ^ 0x6d);
    }
    return result;
  }

  /**
   * The XOR key for each character depends on its index mod 5; index 7 gives 7 % 5 = 2, so key
   * 0x48. For one-character input, the 0x6d from prepare and the 0x1c here combine to a net 0x71.
   * The result is interned.
   */
  private static String decode(char[] result) {
    int length = result.length;
    for (int i = 0; i < length; i++) {
      switch (i % 5) {
        case 0:
            result[i] = (char)(result[i] ^ 0x1c);
            break;
        case 1:
            result[i] = (char)(result[i] ^ 0x6e);
            break;
        case 2:
            result[i] = (char)(result[i] ^ 0x48);
            break;
        case 3:
            result[i] = (char)(result[i] ^ 0x54);
            break;
        default:
            result[i] = (char)(result[i] ^ 0x6d);
            break;
      }
    }
    return new String(result).intern();
  }
}
