package com.lorsatia.dita;

/**
 * DitaCompareVersion contains methods which provide the version and revision information for Dita Compare.
 */
public class DitaCompareVersion {

  private static final String[] messages = new String[] {
    decode(prepare("")), //
    decode(prepare("")), //
  };

  DitaCompareVersion(){
  }

  /**
   * Returns the product name.
   * @return the product name.
   */
  public String getName(){
    return messages[1];
  }

  /**
   * Returns the major version number.
   * @return the major version number.
   */
  public int getMajor(){
    return 5;
  }

  /**
   * Returns the minor version number.
   * @return the minor version number.
   */
  public int getMinor(){
    return 0;
  }

  /**
   * Returns the patch version number, or 0 if this is not a patched version.
   * @return the patch version number.
   */
  public int getPatch(){
    String p = "";
    //This is the patch version number.
    int patch = 0;
    if(!"".equals(p)){
      patch = Integer.parseInt(p);
    }
    return patch;
  }

  /**
   * Returns the revision string, empty if there is none.
   * @return the revision.
   */
  public String getRevision(){
    return "";
  }

  /**
   * Returns the encoded revision number.
   * @return the encoded revision.
   */
  public int getEncodedRevision(){
    return 2000;
  }

  /**
   * Returns the version as a String.
   * @return a String describing the current version.
   */
  @Override
  public String toString(){
    return messages[0];
  }


  /**
   * Returns the version as integers: major, minor, patch and encoded revision.
   * @return the versions as an array of integers.
   */
  public int[] completeNumericVersion(){
    return new int[]{
      getMajor(),
      getMinor(),
      getPatch(),
      getEncodedRevision(),
    };
  }

  // Decoding of the encoded strings.
  private static char[] prepare(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 7;
    }
    return chars;
  }

  private static String decode(char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 53;
          break;
        case 1:
          key = 116;
          break;
        case 2:
          key = 87;
          break;
        case 3:
          key = 86;
          break;
        default:
          key = 7;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
