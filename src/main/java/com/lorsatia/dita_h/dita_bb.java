package com.lorsatia.dita_h;

/**
 * The options of a comparison, set by the comparator from its features.
 * Options 1 to 15 are kept by the setters dita_a .. dita_o.
 */
public class dita_bb {

  private static boolean matchOption;

  private final boolean[] options = new boolean[15];
  private dita_y level;

  public dita_bb() {
    dita_l();
  }

  /** Resets every option to its default. */
  public void dita_l() {
    java.util.Arrays.fill(options, false);
    options[1] = true;
    options[4] = true;
    options[11] = true;
    options[12] = true;
    level = dita_y.dita_c;
  }

  public void dita_a(boolean value) { options[0] = value; }
  public void dita_b(boolean value) { options[1] = value; }
  public void dita_c(boolean value) { options[2] = value; }
  public void dita_d(boolean value) { options[3] = value; }
  public void dita_e(boolean value) { options[4] = value; }
  /** also read by the matchers, which have no context: see {@link #dita_g()} */
  public void dita_g(boolean value) { options[6] = value; matchOption = value; }
  public void dita_h(boolean value) { options[7] = value; }
  public void dita_i(boolean value) { options[8] = value; }
  public void dita_j(boolean value) { options[9] = value; }
  public void dita_l(boolean value) { options[11] = value; }
  public void dita_m(boolean value) { options[12] = value; }
  public void dita_n(boolean value) { options[13] = value; }
  public void dita_o(boolean value) { options[14] = value; }

  public void dita_a(dita_y level) { this.level = level; }

  /** @return option 5: the context's prefix table also maps the optional namespaces */
  public boolean dita_e() {
    return options[4];
  }

  /** @return option 7 as last set: whitespace-only texts are ignored when matching elements */
  public static boolean dita_g() {
    return matchOption;
  }
}
