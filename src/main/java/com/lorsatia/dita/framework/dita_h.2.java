package com.lorsatia.dita.framework;

import com.lorsatia.framework.dita_b;
import com.lorsatia.framework.dita_e;

/**
 * Framework whose output is written to a folder.
 */
public class dita_h extends dita_e {

  @Override
  public dita_b getOutputMode() {
    return dita_b.FOLDER;
  }
  
  // Converts a string to its characters; a single character is XORed with 0x12.
  private static char[] toChars(String str){
    char[] ca = str.toCharArray();
    if (ca.length < 2) {
      ca[0] ^= 123-105;
    }
    return ca;
  }
  
  // XORs the characters in place with a repeating five-value key and interns the result.
  private static String fromChars(char[] ca){
    for (int i = 0, alen = ca.length; alen > i; i++) {
      int key;
      // The key depends on the index mod 5, so index 7 uses 123 and index 9 uses 18.
      switch (i % 5) {
        case 0:
          key = 53;
          break;
        case 1:
          key = 101;
          break;
        case 2:
          key = 123;
          break;
        case 3:
          key = 114;
          break;
        default:
          key = 18;
          break;
      }
      // Applying the same key again restores the original characters, because XOR undoes itself.
      ca[i] = (char) (ca[i] ^ key);
    }
    // Interning gives equal results the same instance, so they compare equal with ==.
    return (new String(ca)).intern();
  }
  
}
