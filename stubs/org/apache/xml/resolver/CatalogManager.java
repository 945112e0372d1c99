/*
 * Stand-in for a patched catalog resolver that no registry serves (xml-resolver 1.2 lacks
 * setUrlResourceHandler): only the members this project calls. Catalog resolution is handed on to the
 * JDK's javax.xml.catalog (see tools.CatalogResolver); the catalog files are those of the
 * javax.xml.catalog.files system property.
 */
package org.apache.xml.resolver;

import org.apache.xml.resolver.helpers.UrlResourceHandler;

public class CatalogManager {

  private UrlResourceHandler urlResourceHandler;

  public CatalogManager() {
  }

  /** Sets the handler that opens the URL resources the catalogs resolve to. */
  public void setUrlResourceHandler(UrlResourceHandler handler) {
    this.urlResourceHandler = handler;
  }

  public UrlResourceHandler getUrlResourceHandler() {
    return urlResourceHandler;
  }
}
