package com.lorsatia.util.href;

import java.net.URI;

/**
 * A handle to a local file: a file path, a file URL, or a reference relative to a base file.
 */
final class LocalHref extends UrlHref {

  LocalHref(String path, Href base, boolean threadsafe) throws HrefSyntaxException {
    super(path, base, threadsafe);
    if (!"file".equalsIgnoreCase(uri.getScheme())) throw new HrefSyntaxException(path);
  }

  private LocalHref(URI uri) {
    super(uri);
  }

  @Override
  Href make(URI target) {
    return new LocalHref(target);
  }

  @Override
  public HrefFactory getFactory() {
    return LocalHrefFactory.INSTANCE;
  }
}
