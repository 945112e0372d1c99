package com.lorsatia.dita.dita_c;

public final class dita_d {
    public static final String dita_a;
    public static final String dita_b;
    public static final String dita_c;
    public static final String dita_d;
    public static final String dita_e;
    public static final int dita_f = 5;
    public static final int dita_g = 0;
    public static final String dita_h = "";
    public static final String dita_i;
    public static final String dita_j;
    public static final String dita_k;
    public static final String dita_l = unmask(toChars(""));
    public static final String dita_m;
    public static final String dita_n;
    public static final String dita_o;
    public static final String dita_p;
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
        dita_n = unmask(toChars(""));
        dita_t = unmask(toChars(""));
        dita_q = unmask(toChars(""));
        dita_y = unmask(toChars(""));
        dita_d = unmask(toChars(""));
        dita_i = unmask(toChars(""));
        dita_u = unmask(toChars(""));
        dita_k = unmask(toChars(""));
        dita_b = unmask(toChars(""));
        dita_r = unmask(toChars(""));
        dita_c = unmask(toChars(""));
        dita_o = unmask(toChars(""));
        dita_v = unmask(toChars(""));
        dita_j = unmask(toChars(""));
        dita_e = unmask(toChars(""));
        dita_m = unmask(toChars(""));
        dita_x = unmask(toChars(""));
        dita_a = unmask(toChars(""));
        dita_s = unmask(toChars(""));
        dita_p = unmask(toChars(""));
    }

  private dita_d() {}

    private static char[] toChars(String s) {
        char[] cs = s.toCharArray();
        if (cs.length == 1) {
            cs[0] ^= 0x55;
        }
        return cs;
    }

    // Undoes the XOR masking of the string constants
    private static String unmask(char[] cs) {
        for (int i = 0; i < cs.length; i++) {
            int key;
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
