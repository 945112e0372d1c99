package com.lorsatia.framework.license;

/**
 * The status of the installed licence, as found by {@link LicenseInfo#load()}.
 */
public enum dita_b {
  VALID, NO_LICENSE_INSTALLED, TOO_MANY_CPUS, EXPIRED, NOT_YET_STARTED, COULD_NOT_LOAD
}
