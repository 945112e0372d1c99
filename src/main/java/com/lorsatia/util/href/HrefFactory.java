package com.lorsatia.util.href;

/**
 * Creates {@linkplain Href handles} from strings, relative to a base handle where one is given.
 */
public abstract class HrefFactory {

  public abstract Href create(String path, Href base, boolean threadsafe)
    throws HrefSyntaxException;

  public Href create(String path, boolean threadsafe) throws HrefSyntaxException {
    return create(path, (Href) null, threadsafe);
  }

  public Href create(String path, String base, boolean threadsafe) throws HrefSyntaxException {
    return create(path, base == null ? null : create(base, threadsafe), threadsafe);
  }

  public Href create(String path) throws HrefSyntaxException {
    return create(path, false);
  }

  public Href create(String path, Href base) throws HrefSyntaxException {
    return create(path, base, false);
  }
}
