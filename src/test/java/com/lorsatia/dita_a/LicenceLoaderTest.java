/*
 * Each of the loader's three load calls is expected to throw dita_g with an empty message. Long
 * values that dita_a rejects must throw exactly dita_a with a cause, and the loader must still
 * refuse afterwards.
 */
package com.lorsatia.dita_a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import org.junit.Test;

public class LicenceLoaderTest {

  private final dita_i loader = new dita_i(new dita_l());

  @Test
  public void everyLoadRefusesWithNoLicenceInstalled() throws Exception {
    for (int i = 0; i < 3; i++) {
      try {
        // The counter picks dita_b, dita_c and dita_d in turn, so every call gets the same check.
        if (i == 0) loader.dita_b(); else if (i == 1) loader.dita_c(); else loader.dita_d();
        fail();
      } catch (dita_g e) {
        assertEquals("", e.getMessage());
      }
    }
  }

  @Test
  public void redistributionContentThatCannotBeVerifiedIsRefused() throws Exception {
    try {
      loader.dita_a(new long[] {1L, 2L, 3L});
      fail();
    } catch (dita_a e) {
      // The class is compared exactly, so a subclass of dita_a would fail.
      assertEquals(dita_a.class, e.getClass());
      assertNotNull(e.getCause());
    }
    try {
      loader.dita_c();
      fail();
    } catch (dita_g e) {
      // the refused content was not taken as the licence
    }
  }
}
