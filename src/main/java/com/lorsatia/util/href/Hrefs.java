package com.lorsatia.util.href;

/**
 * Static helpers for {@linkplain Href handles}.
 */
public final class Hrefs {

  private Hrefs() {
  }

  /** The default factory: it takes URLs, and plain file paths. */
  public static HrefFactory getFactory() {
    return UrlHrefFactory.INSTANCE;
  }

  /** A readable form of the handle for messages: the file path of a local file, else the URL. */
  public static String describe(Href href) {
    if (href == null) return String.valueOf(href);
    try {
      return href.getFilePath();
    } catch (HrefSyntaxException e) {
      return href.toExternalForm();
    }
  }

  /** The external form of the handle, or null for none. */
  public static String toExternalForm(Href href) {
    return href == null ? null : href.toExternalForm();
  }

  /** The system id of the handle: its absolute external form, or null for none. */
  public static String toSystemId(Href href) {
    if (href == null) return null;
    try {
      return href.getResolved().toExternalForm();
    } catch (HrefSyntaxException e) {
      return href.toExternalForm();
    }
  }
}
