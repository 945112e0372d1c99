package com.lorsatia.util.href;

final class UrlHrefFactory extends HrefFactory {

  UrlHrefFactory() { }

  @Override
  public Href create(String path, Href base, boolean threadsafe)
    throws HrefSyntaxException {

    return new UrlHref(path, base, threadsafe);
  }
}
