/*
 * Checked license exception that keeps the current CPU count and the allowed limit and exposes
 * both through getters. Its message interleaves two static strings with the two numbers. Those
 * strings are produced once at class load by prepare followed by decode.
 */
package com.lorsatia.dita;

/**
 * This Exception is thrown by Comparators when the supplied license does not support the current
 * CPU count.
 */
public class CPUCountException extends LicenseException {

  private static final long serialVersionUID = 1L;

  private final int currentCpuCount;

  private final int cpuLimit;

  /**
   * messages[0] goes before the current count and messages[1] before the limit.
   */
  private static final String[] messages = new String[] {
      decode(prepare("")), //
      decode(prepare("")), //
  };

  protected CPUCountException(int currentCpuCount, int cpuLimit) {
    super(messages[0] + currentCpuCount + messages[1] + cpuLimit);
    this.currentCpuCount = currentCpuCount;
    this.cpuLimit = cpuLimit;
  }

  public int getCurrentCpuCount() {
    return currentCpuCount;
  }

  public int getCpuLimit() {
    return cpuLimit;
  }

  // Decoding of the encoded message strings.
  private static char[] prepare(String s) {
    char[] chars = s.toCharArray();
    // Only a one-character string gets this extra XOR with 0x13 before decode runs.
    if (chars.length == 1) {
      chars[0] ^= 0x13;
    }
    return chars;
  }

  private static String decode(char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      int key;
      // The key cycles every five characters; index 7 gives 7 % 5 = 2, so key 31.
      switch (i % 5) {
        case 0:
          key = 34;
          break;
        case 1:
          key = 23;
          break;
        case 2:
          key = 31;
          break;
        case 3:
          key = 37;
          break;
        default:
          key = 19;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    // Interned so that equal results share one instance.
    return new String(chars).intern();
  }
}
