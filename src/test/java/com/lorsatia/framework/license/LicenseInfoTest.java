/*
 * Checks that a new LicenseInfo, with no licence installed, reports NO_LICENSE_INSTALLED and holds
 * a dita_g exception.
 */
package com.lorsatia.framework.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LicenseInfoTest {

  @Test
  public void noInstalledLicenceGivesItsStatus() {
    LicenseInfo info = new LicenseInfo();
    assertEquals(dita_b.NO_LICENSE_INSTALLED, info.getStatus());
    assertTrue(info.getLicenseException() instanceof com.lorsatia.dita_a.dita_g);
  }
}
