/*
 * Static helpers for files, streams and classpath resources that feed XML parsing. File and
 * classpath lookups become SAX InputSources with a system id, and makeSource wraps them in a Saxon
 * AugmentedSource using a reader from the provider factory. resourceSource chains
 * findResourceAsStream, findResource and makeSource. Both copy methods close both ends. The
 * temp-directory, recursive-delete and class-loading helpers stand apart from the rest.
 */
package com.lorsatia.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Opens a URL's byte stream for a resolver, going through the resolver's catalog handler when one
 * is set and through URL.openStream otherwise.
 */
class DefaultStreamOpener implements StreamOpener {
  private final UriResolverBase resolver;
  DefaultStreamOpener (UriResolverBase resolver) {
    this.resolver = resolver;
  }
  public InputStream open(URL url) throws IOException {
    return resolver.catalog != null ? resolver.catalog.openStream(url) : url.openStream();
  }
}
