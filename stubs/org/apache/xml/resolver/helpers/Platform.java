/*
 * Stand-in for a patched catalog resolver that no registry serves (xml-resolver 1.2 lacks this type):
 * only the members this project calls.
 */
package org.apache.xml.resolver.helpers;

public final class Platform {

  private static volatile boolean bypassJAXP;

  private Platform() {
  }

  /** Whether the resolver makes its parsers directly rather than through the JAXP lookup. */
  public static void setBypassJAXP(boolean bypass) {
    bypassJAXP = bypass;
  }
}
