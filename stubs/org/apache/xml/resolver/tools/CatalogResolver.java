/*
 * Stand-in for a patched catalog resolver that no registry serves: only the members this project
 * calls. Resolution is handed on to the JDK's javax.xml.catalog, with the catalog files of the
 * javax.xml.catalog.files system property; without catalog files nothing is resolved (null). Resolved
 * resources are opened through the manager's UrlResourceHandler, when one is set.
 */
package org.apache.xml.resolver.tools;

import java.io.IOException;
import java.net.URI;
import java.net.URL;

import javax.xml.catalog.CatalogFeatures;
import javax.xml.catalog.CatalogManager;
import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.URIResolver;
import javax.xml.transform.stream.StreamSource;

import org.apache.xml.resolver.helpers.UrlResourceHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class CatalogResolver implements URIResolver, EntityResolver {

  private final org.apache.xml.resolver.CatalogManager manager;

  private javax.xml.catalog.CatalogResolver delegate;

  public CatalogResolver(org.apache.xml.resolver.CatalogManager manager) {
    this.manager = manager;
  }

  private synchronized javax.xml.catalog.CatalogResolver delegate() {
    String files = System.getProperty(CatalogFeatures.Feature.FILES.getPropertyName());
    if (delegate == null && files != null && !files.isEmpty()) {
      CatalogFeatures features = CatalogFeatures.builder()
          .with(CatalogFeatures.Feature.RESOLVE, "continue").build();
      delegate = CatalogManager.catalogResolver(features);
    }
    return delegate;
  }

  @Override
  public Source resolve(String href, String base) throws TransformerException {
    javax.xml.catalog.CatalogResolver resolver = delegate();
    if (resolver == null) return null;
    Source source = resolver.resolve(href, base);
    if (source == null || source.getSystemId() == null) return null;
    try {
      return new StreamSource(open(source.getSystemId()), source.getSystemId());
    } catch (IOException e) {
      throw new TransformerException(e);
    }
  }

  @Override
  public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
    javax.xml.catalog.CatalogResolver resolver = delegate();
    if (resolver == null) return null;
    InputSource source = resolver.resolveEntity(publicId, systemId);
    if (source == null || source.getSystemId() == null) return null;
    source.setByteStream(open(source.getSystemId()));
    return source;
  }

  private java.io.InputStream open(String systemId) throws IOException {
    URL url = URI.create(systemId).toURL();
    UrlResourceHandler handler = manager.getUrlResourceHandler();
    return handler != null ? handler.openStream(url) : url.openStream();
  }
}
