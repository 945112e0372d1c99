package com.lorsatia.util.href;

final class LocalHrefFactory extends HrefFactory {

  LocalHrefFactory() { }

  @Override
  public Href create(String path, Href base, boolean threadsafe)
    throws HrefSyntaxException {

    return new LocalHref(path, base, threadsafe);
  }
}
