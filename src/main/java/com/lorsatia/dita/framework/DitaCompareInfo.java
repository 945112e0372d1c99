/*
 * Supplies the DITA compare component's name, file name and version 5.0 with an empty patch
 * through the framework's Version interface, and keeps the pipeline factory it was built with. Its
 * three text values are built once, when the class loads, into a static table by XOR-ing each
 * character with a key that repeats every five positions.
 */
package com.lorsatia.dita.framework;

/**
 * The information class for DITA compare.
 */
class DitaCompareInfo implements com.lorsatia.framework.Version {
  
  /**
   * Package-visible and assigned only by the constructor.
   */
  final DitaComparePipelineFactory factory;

  /**
   * Create a new DitaCompareInfo instance.
   * 
   * @param factory the pipeline factory
   */
  DitaCompareInfo(final DitaComparePipelineFactory factory) {
    this.factory = factory;
  }

  @Override
  public String getName() {
    return strings[0];
  }
  
  @Override
  public String getFilename() {
    return strings[2];
  }
  
  @Override
  public int getMajor() {
    return 5;
  }
  
  @Override
  public int getMinor() {
    return 0;
  }

  @Override
  public String getPatch() {
    return "";
  }
  
  @Override
  public String toString() {
    return strings[1];
  }
  /**
   * Index 0 is returned by getName, 1 by toString and 2 by getFilename.
   */
  private static final String[] strings = {
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars(""))  };

  private static char[] decodeChars(final String s) {
    final char[] result = s.toCharArray();
    // A one-character input gets an extra XOR with 69 before the positional pass.
    if (result.length == 1) {
      result[0] ^= (char)69;
    }
    return result;
  }

  private static String decodeString(final char[] data) {
    final char[] array = data;
    for (int n = array.length, i = 0; n > i; i++) {
      // The key depends on i % 5, so index 7 (7 % 5 = 2) is XOR-ed with 114.
      array[i] ^= (char)(i % 5 == 0 ? 120 : i % 5 == 1 ? 4 : i % 5 == 2 ? 114 : i % 5 == 3 ? 108 : 69);
    }
    // The result is interned, so equal strings share one instance.
    return new String(array).intern();
  }
}
