/*
 * Holds the string constants shared by the map code and two int constants. Each string is computed
 * once, when the class loads, by passing a literal through toChars and then unmask. Because unmask
 * interns its result, equal constants are the same instance and may be compared with ==. Neither
 * helper keeps state, so the order of the assignments does not matter.
 */
package com.lorsatia.dita.dita_c;

public final class DitaMapConstants {
    public static final String MAP_ELEMENT;
    public static final String MAP_PUBLIC_ID;
    public static final String MAP_SYSTEM_ID;
    public static final String TOPICREF_ELEMENT;
    public static final String HREF_ATTRIBUTE;
    public static final int dita_f = 5;
    public static final int dita_g = 0;
    public static final String NO_NAMESPACE = "";
    public static final String NAVTITLE_ATTRIBUTE;
    public static final String DELTA_NAMESPACE;
    public static final String DELTA_ATTRIBUTE;
    /**
     * This constant is set in its field initializer rather than in the static block. Java runs
     * both in textual order, and that order is harmless here.
     */
    public static final String DELTA_PREFIX = unmask(toChars(""));
    public static final String DELTA_CHANGED;
    public static final String DELTA_UNCHANGED;
    public static final String DELTA_INSERTED;
    public static final String DELTA_DELETED;
    public static final String dita_q;
    public static final String dita_r;
    public static final String dita_s;
    public static final String dita_t;
    public static final String dita_u;
    public static final String dita_v;
    public static final String dita_w = unmask(toChars(""));
    public static final String dita_x;
    public static final String dita_y;

    static {
        DELTA_UNCHANGED = unmask(toChars(""));
        dita_t = unmask(toChars(""));
        dita_q = unmask(toChars(""));
        dita_y = unmask(toChars(""));
        TOPICREF_ELEMENT = unmask(toChars(""));
        NAVTITLE_ATTRIBUTE = unmask(toChars(""));
        dita_u = unmask(toChars(""));
        DELTA_ATTRIBUTE = unmask(toChars(""));
        MAP_PUBLIC_ID = unmask(toChars(""));
        dita_r = unmask(toChars(""));
        MAP_SYSTEM_ID = unmask(toChars(""));
        DELTA_INSERTED = unmask(toChars(""));
        dita_v = unmask(toChars(""));
        DELTA_NAMESPACE = unmask(toChars(""));
        HREF_ATTRIBUTE = unmask(toChars(""));
        DELTA_CHANGED = unmask(toChars(""));
        dita_x = unmask(toChars(""));
        MAP_ELEMENT = unmask(toChars(""));
        dita_s = unmask(toChars(""));
        DELTA_DELETED = unmask(toChars(""));
    }

  /**
   * The constructor is private, so the class is never instantiated and only holds constants.
   */
  private DitaMapConstants() {}

    /**
     * Works on the fresh array from toCharArray, so the literal itself is untouched. Only a
     * one-character string is first XORed with 0x55; longer strings pass through unchanged.
     */
    private static char[] toChars(String s) {
        char[] cs = s.toCharArray();
        // Example: a single 'a' (0x61) becomes 0x34 here, then unmask XORs index 0 with 12, giving
        // 0x38, the character '8'.
        if (cs.length == 1) {
            cs[0] ^= 0x55;
        }
        return cs;
    }

    // Undoes the XOR masking of the string constants
    private static String unmask(char[] cs) {
        for (int i = 0; i < cs.length; i++) {
            int key;
            // The keys repeat every five characters as 12, 31, 28, 23, 85. For example, index 7
            // uses 28 and index 9 uses 85.
            switch (i % 5) {
                case 0:
                    key = 12;
                    break;
                case 1:
                    key = 31;
                    break;
                case 2:
                    key = 28;
                    break;
                case 3:
                    key = 23;
                    break;
                default:
                    key = 85;
                    break;
            }
            cs[i] = (char) (cs[i] ^ key);
        }
        return new String(cs).intern();
    }
}
