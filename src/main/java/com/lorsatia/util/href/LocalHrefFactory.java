/*
 * Factory whose create builds LocalHref handles from a path, base and threadsafe flag, shared
 * through INSTANCE.
 */
package com.lorsatia.util.href;

public final class LocalHrefFactory extends HrefFactory {

  public static final HrefFactory INSTANCE = new LocalHrefFactory();

  LocalHrefFactory() { }

  @Override
  public Href create(String path, Href base, boolean threadsafe)
    throws HrefSyntaxException {

    return new LocalHref(path, base, threadsafe);
  }
}
