package com.lorsatia.dita_h;

/**
 * The options of a comparison, set by the comparator from its features.
 * Options 1 to 15 are kept in an array: dita_a .. dita_d set options 1 to 4, {@link #setMapOptionalNamespaces}
 * option 5, {@link #setIgnoreWhitespace} option 7, dita_h .. dita_j options 8 to 10 and dita_l .. dita_o
 * options 12 to 15; options 6 and 11 have no setter.
 */
public class ComparisonOptions {

  private static boolean matchOption;

  private final boolean[] options = new boolean[15];
  private ComparisonLevel level;

  public ComparisonOptions() {
    reset();
  }

  /** Resets every option to its default. */
  public void reset() {
    java.util.Arrays.fill(options, false);
    options[1] = true;
    options[4] = true;
    options[11] = true;
    options[12] = true;
    level = ComparisonLevel.dita_c;
  }

  public void dita_a(boolean value) { options[0] = value; }
  public void dita_b(boolean value) { options[1] = value; }
  public void dita_c(boolean value) { options[2] = value; }
  public void dita_d(boolean value) { options[3] = value; }
  public void setMapOptionalNamespaces(boolean value) { options[4] = value; }
  /** also read by the matchers, which have no context: see {@link #isIgnoreWhitespace()} */
  public void setIgnoreWhitespace(boolean value) { options[6] = value; matchOption = value; }
  public void dita_h(boolean value) { options[7] = value; }
  public void dita_i(boolean value) { options[8] = value; }
  public void dita_j(boolean value) { options[9] = value; }
  public void dita_l(boolean value) { options[11] = value; }
  public void dita_m(boolean value) { options[12] = value; }
  public void dita_n(boolean value) { options[13] = value; }
  public void dita_o(boolean value) { options[14] = value; }

  public void setLevel(ComparisonLevel level) { this.level = level; }

  /** @return option 5: the context's prefix table also maps the optional namespaces */
  public boolean isMapOptionalNamespaces() {
    return options[4];
  }

  /** @return option 7 as last set: whitespace-only texts are ignored when matching elements */
  public static boolean isIgnoreWhitespace() {
    return matchOption;
  }
}
