/*
 * Stand-in for a patched catalog resolver that no registry serves (xml-resolver 1.2 lacks this type):
 * only the members this project calls.
 */
package org.apache.xml.resolver.helpers;

public final class Platform {

  private Platform() {
  }

  /** Whether the resolver makes its parsers directly rather than through the JAXP lookup; the stand-in ignores it. */
  public static void setBypassJAXP(boolean bypass) {
  }
}
