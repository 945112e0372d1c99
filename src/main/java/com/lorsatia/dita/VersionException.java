package com.lorsatia.dita;

/**
 * 
 * An exception to signal that the license version and the
 * DITA Compare product version do not match.
 * 
 */
public class VersionException extends LicenseException {

  private static final long serialVersionUID = 1L;
  private final String currentVersion;
  private final String licensedVersion;
  private static final String[] strings = new String[]{
          decode(toChars("")),
          decode(toChars(""))
  };
  
  protected VersionException(String currentVersion, String licensedVersion) 
  {
    super ( strings[1] 
        + currentVersion 
        + strings[0]
        + licensedVersion
        + "");
    this.currentVersion = currentVersion;
    this.licensedVersion = licensedVersion;
  }

  /**
   * Returns the current version number of the product.
   * @return version number
   */
  public String getCurrentVersion() {
    return currentVersion;
  }

  /**
   * Returns the version number for which there is a current  
   * license.
   * @return version number
   */
  public String getLicensedVersion() {
    return licensedVersion;
  }

  // First step of decoding an obfuscated string constant.
  private static char[] toChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x7c;
    }
    return chars;
  }

  // Second step: XORs each character with a repeating five-value key.
  private static String decode(char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 81;
          break;
        case 1:
          key = 51;
          break;
        case 2:
          key = 53;
          break;
        case 3:
          key = 116;
          break;
        default:
          key = 124;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

}
