/*
 * Holds string constants that are produced when the class initializes, by unmasking character
 * sequences, and the class cannot be instantiated. dita_h is set in its declaration and the rest
 * are set in the static block. Static initializers run in textual order, so dita_h is assigned
 * before the block runs.
 */
package com.lorsatia.dita.dita_c;

 public final class dita_e {

    private static final String dita_a;
    public static final String dita_b;
    public static final String dita_c;
    public static final String dita_d;
    public static final String dita_e;
    public static final String dita_f;
    public static final String dita_g;
    public static final String dita_h = unmask(toChars(""));
    public static final String dita_i;
    public static final String dita_j;

    static {
        dita_a = unmask(toChars(""));
        dita_b = unmask(toChars(""));
        dita_f = unmask(toChars(""));
        dita_i = unmask(toChars(""));
        dita_c = unmask(toChars(""));
        dita_e = unmask(toChars(""));
        dita_j = unmask(toChars(""));
        dita_d = unmask(toChars(""));
        dita_g = unmask(toChars(""));
    }

   /**
    * The private constructor keeps the class as a holder of static constants only.
    */
   private dita_e() { }

    /**
     * Only a one-character input has its character XORed with 5.
     */
    private static char[] toChars(String s) {
        char[] cs = s.toCharArray();
        if (cs.length == 1) {
            cs[0] ^= 5;
        }
        return cs;
    }

    // Undoes the XOR masking of the string constants
    private static String unmask(char[] cs) {
        for (int i = 0; i < cs.length; i++) {
            int key;
            // The key depends on index modulo 5; for example, i=3 gives key 117.
            switch (i % 5) {
                case 0:
                    key = 42;
                    break;
                case 1:
                    key = 93;
                    break;
                case 2:
                    key = 14;
                    break;
                case 3:
                    key = 117;
                    break;
                default:
                    key = 5;
                    break;
            }
            cs[i] = (char) (cs[i] ^ key);
        }
        // Interning makes equal constants share one String instance.
        return new String(cs).intern();
    }
 }
