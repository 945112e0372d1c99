package com.lorsatia.util.href;

/**
 * Provides a simple way to call from Saxon to get a resolved href
 */
public class SaxonHref {

  private SaxonHref() {
    // no instances are possible
  }

  public static String relinkHref(String href, String fromBase, String toBase) {
    HrefFactory factory = Hrefs.getFactory();
    String reLinkedHref = href;
    try {
      if (!factory.create(href, false).exists()) {
        Href oldBaseHref = factory.create(fromBase, false);
        Href hrefHref = factory.create(href,toBase,false);
        if (oldBaseHref.exists() && hrefHref.exists()) {
          Href resolvedHref = oldBaseHref.resolve(hrefHref,true);
          String toUse = resolvedHref.toString();
          if (toUse != null) { reLinkedHref = toUse; }
        }
      }
    } catch (HrefSyntaxException e){
      // just return the original href
    }
    return reLinkedHref;
  }
}
