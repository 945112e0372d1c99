/*
 * Resolves href and base pairs to SAX sources for a transformer. resolveSource proceeds only when
 * a catalog handler is set or the caller forces it. Both strings go through withPrefix, makeUrl
 * joins them, and makeSource opens the result with the given StreamOpener under a factory reader
 * that carries the configured entity resolver. A failure at any step is logged at a fine level and
 * becomes null, which under the URIResolver contract leaves resolution to the processor.
 */
package com.lorsatia.util;

import com.lorsatia.dita_e.DitaFailure;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Logger;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.URIResolver;
import javax.xml.transform.sax.SAXSource;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class UriResolverBase implements URIResolver {
  private static final String[] STRINGS = {decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")), decode(toChars("")), decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars(""))};
  public UriResolverBase () {
  } 
  /**
   * DefaultStreamOpener reads catalog on each open, so setCatalog after construction changes how
   * streams are opened.
   */
  protected final StreamOpener defaultOpener = new DefaultStreamOpener(this);

  private static final Logger LOG  = Logger.getLogger(decode(toChars("")));
  /**
   * Package-visible so DefaultStreamOpener can read it directly; null means no catalog.
   */
  UrlHandler catalog;

  /**
   * Applied to each reader makeSource creates, so it must be set before resolving.
   */
  private EntityResolver entityResolver;
  
  public void setEntityResolver(EntityResolver e) {
      this.entityResolver = e;
  }
  public EntityResolver getEntityResolver() {
      return entityResolver;
  }

  public UriResolverBase (UrlHandler catalog) {
    this.catalog = catalog;
  }

  public Source resolve(String href, String base) throws TransformerException {
    return resolveSource(href, base, defaultOpener, false);
  }

  protected Source resolveSource(String href, String base, StreamOpener opener, boolean forceSystemIdInHref) throws TransformerException {
    Source result = null;
    if (forceSystemIdInHref || catalog != null) {
      // A null string passes through withPrefix unchanged; others that pass its startsWith test
      // get a fixed prefix.
      href = withPrefix(href);
      base = withPrefix(base);
      URL uri = makeUrl(base, href);
      if (uri != null) result = makeSource(uri, opener);
    }
    return result;
  }

  private String withPrefix(String string) {
    return (string == null || !string.startsWith("")) ? string : STRINGS[3]+string;
  }

  void setCatalog(UrlHandler catalog){
    this.catalog = catalog;
  }
  
 UrlHandler getCatalog() {
 	return this.catalog;
 }
 
  // Resolves spec against base; returns null if no URL can be made
  protected URL makeUrl(String base, String spec) {
    URL result = null;
    try {
      URL baseUrl = null;
      // An empty or malformed base is treated as absent, so spec must then be an absolute URL on
      // its own.
      if (base != null && !base.equals("")) {
        try {
          baseUrl = new URL(base);
        } catch (MalformedURLException e) {
          LOG.finest(STRINGS[8]+base+STRINGS[5]+spec+STRINGS[7]+e);
        }
      }
      // Resolves spec against baseUrl by java.net.URL rules; a MalformedURLException here is
      // caught as an IOException and yields null.
      result = new URL(baseUrl, spec);
    } catch (IOException e) {
      LOG.finer(STRINGS[6]+spec+STRINGS[4]+base+STRINGS[2]+e);
    }
    return result;
  }
  
  /**
   * Returns null if the reader cannot be created or the stream cannot be opened; each call builds
   * a fresh reader.
   */
  protected Source makeSource(URL uri, StreamOpener opener) {
    SAXSource saxSource = null;
    try {
      XMLReader reader = com.lorsatia.dita_d.ProviderFactory.create().newXmlReader();
      reader.setEntityResolver(entityResolver);
      InputStream istream = opener.open(uri);
      InputSource source = new InputSource(istream);
      // The system id lets the parser resolve relative references inside the document against this
      // URL.
      source.setSystemId(uri.toExternalForm());
      saxSource = new SAXSource(reader, source);
    } catch (IOException e) {
      LOG.finer(STRINGS[0]+uri+STRINGS[2]+e);
    } catch (DitaFailure e) {
      LOG.finer(STRINGS[1]+uri+STRINGS[2]+e);
    }
    return saxSource;
  }

  // Decoding of the obfuscated string constants
  private static char[] toChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x7e;
    }
    return chars;
  }

  /**
   * Same per-index XOR scheme with five keys chosen by index mod 5.
   */
  private static String decode(char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 95;
          break;
        case 1:
          key = 68;
          break;
        case 2:
          key = 109;
          break;
        case 3:
          key = 8;
          break;
        default:
          key = 126;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
