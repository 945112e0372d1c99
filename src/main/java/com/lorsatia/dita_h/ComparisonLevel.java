package com.lorsatia.dita_h;

/**
 * The comparison level set through the comparator's level property.
 */
public enum ComparisonLevel {
  dita_b(DitaStrings.sI),
  dita_c(DitaStrings.sK);

  private final String value;

  ComparisonLevel(String value) {
    this.value = value;
  }

  /** @return the property value of this level (hidden) */
  @Override
  public String toString() {
    return value;
  }
}
