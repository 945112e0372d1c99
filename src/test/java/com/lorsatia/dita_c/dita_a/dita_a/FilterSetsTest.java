package com.lorsatia.dita_c.dita_a.dita_a;

import static org.junit.Assert.assertEquals;

import com.lorsatia.pipe.filters.LexicalFeature;

import java.util.EnumSet;

import org.junit.Test;

public class FilterSetsTest {

  private static EnumSet<LexicalFeature> features(String name) {
    return new FilterSets() {
      EnumSet<LexicalFeature> apply() {
        applyFilter(name);
        return copyFeatures();
      }
    }.apply();
  }

  @Test
  public void namedSetIsAppliedElseTheDefaultSet() {
    // the set names are hidden (empty): the last set put under the empty name wins
    assertEquals(FilterSets.SET_7, features(""));
    assertEquals(FilterSets.DEFAULT_SET, features("unknown"));
    assertEquals(FilterSets.DEFAULT_SET, features(null));
  }
}
