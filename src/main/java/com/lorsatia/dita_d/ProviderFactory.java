/*
 * Picks which FactoryProvider implementation to use by checking whether a named package is
 * visible. It then loads the chosen class through ResourceUtils and creates it with its
 * no-argument constructor. Reflective failures come back as WrappedError, so create declares no
 * checked exception.
 */
package com.lorsatia.dita_d;

import com.lorsatia.util.ResourceUtils;

/**
 * Factory to return the {@link FactoryProvider} implementation, chosen by
 * whether a package is available.
 */
public class ProviderFactory{
  /**
   * Slots 0 to 2 hold error messages, slot 3 the package probed, and slots 4 and 5 the two
   * provider class names.
   */
  private final static String[] encodedStrings = { xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), 
    xorString(xorChars("")),
    xorString(xorChars("")), xorString(xorChars("")) };

  /**
   * Read by dita_e.newXmlReader on every call. When true, its named SAX factory class is loaded
   * even if system classes are preferred; it is false until set.
   */
  public static boolean fallbackEnabled;

  /**
   * The private constructor leaves create as the only entry point.
   */
  private ProviderFactory(){
    super();
  }

  /**
   * Creates a new factory provider, loaded and instantiated reflectively.
   * @return the factory provider
   */
  public static FactoryProvider create(){
    FactoryProvider provider;
    try {
      // Package.getPackage sees only packages already known to the caller's class loader, so the
      // result can depend on which classes were loaded earlier.
      boolean havePreferFactoriesKey = Package.getPackage(encodedStrings[3]) != null;
      if (havePreferFactoriesKey){
        Class<?> providerClass = ResourceUtils.loadClass(encodedStrings[4],ProviderFactory.class);
        // The cast throws ClassCastException if the loaded class does not implement
        // FactoryProvider.
        provider = (FactoryProvider) providerClass.newInstance();
      } else {
        Class<?> providerClass = ResourceUtils.loadClass(encodedStrings[5],ProviderFactory.class);
        provider = (FactoryProvider) providerClass.newInstance();
      }
    } catch (ClassNotFoundException e) {
      // ClassNotFoundException maps to slot 0, IllegalAccessException to slot 2 and
      // InstantiationException to slot 1.
      throw new com.lorsatia.dita_b.WrappedError(encodedStrings[0],e);
    } catch (IllegalAccessException e) {
      throw new com.lorsatia.dita_b.WrappedError(encodedStrings[2],e);
    } catch (InstantiationException e){
      throw new com.lorsatia.dita_b.WrappedError(encodedStrings[1],e);
    }
    return provider; 
  }

  // decoding of the encoded string constants
  private static char[] xorChars(String s) {
    char[] chars = s.toCharArray();
    // Only a one-character input gets this extra XOR before xorString runs.
    if (chars.length == 1) {
      chars[0] ^= 0x4a;
    }
    return chars;
  }

  /**
   * Same cycling XOR as the other providers, with this class's own five keys.
   */
  private static String xorString(char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 114;
          break;
        case 1:
          key = 72;
          break;
        case 2:
          key = 41;
          break;
        case 3:
          key = 87;
          break;
        default:
          key = 74;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
