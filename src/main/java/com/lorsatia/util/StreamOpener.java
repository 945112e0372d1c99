/*
 * Abstracts opening an input stream for a URL, so callers can supply their own way of reading a
 * resource.
 */
package com.lorsatia.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public interface StreamOpener {
  public InputStream open(URL url) throws IOException;
}
