/*
 * Factory whose create builds UrlHref handles from a path, base and threadsafe flag, shared
 * through INSTANCE.
 */
package com.lorsatia.util.href;

public final class UrlHrefFactory extends HrefFactory {

  public static final HrefFactory INSTANCE = new UrlHrefFactory();

  UrlHrefFactory() { }

  @Override
  public Href create(String path, Href base, boolean threadsafe)
    throws HrefSyntaxException {

    return new UrlHref(path, base, threadsafe);
  }
}
