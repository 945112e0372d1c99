/*
 * Stand-in for a patched catalog resolver that no registry serves (xml-resolver 1.2 lacks this type):
 * only the members this project calls.
 * Opens the URL resources (catalogs and the resources they resolve to) for the catalog resolver.
 */
package org.apache.xml.resolver.helpers;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public interface UrlResourceHandler {
  InputStream openStream(URL url) throws IOException;
}
