/*
 * Holds a license key in encoded form and decodes it on each use. supplyLicense feeds the key to a
 * ProfessionalConfiguration through a reader. setConfigProperty sets it on a s9api Processor under
 * the property name in strings[0]. decode depends on the alphabet in strings[1], and both arrays
 * are filled by xorDecode at class initialisation.
 */
package com.lorsatia.util;

import com.saxonica.config.ProfessionalConfiguration;

import java.io.BufferedReader;
import java.io.StringReader;

import net.sf.saxon.s9api.Processor;

public final class LicenseLoader {

  /**
   * Assigned once by the static initialiser below; decode runs on every use rather than caching
   * the result.
   */
  private static String licenseKey;
  
  private static final String[] strings = {xorDecode(toChars("")),xorDecode(toChars(""))};
    
  static {
    licenseKey = xorDecode(toChars(""));  
  }
  
  // Reads the string backwards in pairs, each pair giving the high and low nibble of one character
  private static String decode(final String s) {
    final StringBuffer sb = new StringBuffer(s.length());
    final String encodeChars = strings[1];
    // Needs an even length: with an odd length the last step reads index -1 and throws. Each
    // character must sit within the first 16 positions of strings[1] for its nibble to fit.
    for (int i = s.length()-1; i >= 0; i-=2) {
      final char c1 = s.charAt(i);
      final char c0 = s.charAt(i-1);
      final int idx0 = encodeChars.indexOf(c0);
      final int idx1 = encodeChars.indexOf(c1);
      // If c0 is at index 3 and c1 at index 4, the output character is (4 << 4) | 3 = 0x43. Pairs
      // are taken from the end, so the last pair becomes the first character.
      sb.append( (char) ((idx1 << 4) | idx0));
    }
    return sb.toString();
  }
  
  public static void supplyLicense(final ProfessionalConfiguration config) {
    config.supplyLicenseKey(new BufferedReader(new StringReader( decode (licenseKey)) ));
  }

  public static void setConfigProperty(final Processor proc) {	  
	  proc.setConfigurationProperty(strings[0], decode (licenseKey));
	  
  }
  
  
  
  private static char[] toChars (final String value) {
    final char[] array = value.toCharArray() ;
    // A single-character string is XORed once here before xorDecode; longer strings pass through
    // unchanged.
    if (array.length == 1) array[0] = (char) (array[0] ^ (char) 0xF);
    return array;
  }

  private static String xorDecode(final char[] value) {
    final char[] decodeChars = value;
    for (int i = 0, len = decodeChars.length ; i < len ; i++)  {
      // Each character is XORed with one of five key values chosen by its position modulo 5, and
      // the result is interned.
      decodeChars[i] = (char) (decodeChars[i] ^ (char) ((i % 5) == 0 ? 0x32 : (i % 5) == 1 ? 0x19 : (i % 5) == 2 ? 0x49 : (i % 5) == 3 ? 0x67 : 0xF));
    }
    return new String(decodeChars).intern();
  }
  
    
}
