package com.lorsatia.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

class DefaultStreamOpener implements StreamOpener {
  private final UriResolverBase outer;
  DefaultStreamOpener (UriResolverBase outer) {
    this.outer = outer;
  }
  public InputStream open(URL url) throws IOException {
    return outer.catalog != null ? outer.catalog.openStream(url) : url.openStream();
  }
}
