/*
 * Describes one pipeline stage by its source (a filter class, a URL, a file or a compiled XSLT
 * executable) plus named string parameters. Each public constructor fills one source field and
 * sets kind to match. The getter for any other source throws UnsupportedOperationException.
 * StageFactory.create(StageSpec, String) switches on getKind, calls the matching getter, then
 * applies the parameters in insertion order.
 */
package com.lorsatia.cores9api;

import java.io.File;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import net.sf.saxon.s9api.XsltExecutable;

import org.xml.sax.helpers.XMLFilterImpl;

@SuppressWarnings("unused")
public class StageSpec {

  private Class<? extends XMLFilterImpl> filterClass = null;
  private URL url = null;
  private File file = null;
  private XsltExecutable executable = null;
  
  /**
   * Stays null only when the private no-argument constructor is used.
   */
  private StageKind kind;
  
  /**
   * LinkedHashMap keeps insertion order; setting a name again replaces its value without moving
   * its position.
   */
  private Map<String,String> parameters = new LinkedHashMap<String,String>();
  
  public StageSpec(Class<? extends XMLFilterImpl> clazz) {
    this.filterClass = clazz;
    kind = StageKind.CLASS;
  }

  public StageSpec(URL url) {
    this.url = url;
    kind = StageKind.URL;
  }

  public StageSpec(File file) {
    this.file = file;
    kind = StageKind.FILE;
  }

  public StageSpec(XsltExecutable executable) {
    this.executable = executable;
    kind = StageKind.XSLT_EXECUTABLE;
  }
  
  @SuppressWarnings("unused")
  private StageSpec() { }

  public void setParameter(String name, String value) {
    parameters.put(name, value);
  }
  
  public String getParameter(String name) {
    return parameters.get(name);
  }

  /**
   * Returns the live map, so changes made through it alter this spec.
   */
  public Map<String,String> getParameters() {
    return parameters;
  }
  
  public StageKind getKind() { return kind; }
  
  public URL getUrl() throws UnsupportedOperationException  {
    if (kind == StageKind.URL) {
      return url;
    } else {
      // The message is an entry from xz followed by the actual kind; getFilterClass uses entry 0,
      // getFile 1, getUrl 2 and getExecutable 3.
      throw new UnsupportedOperationException(xz[2] + kind.toString());
    }
  }

  public Class<? extends XMLFilterImpl> getFilterClass() throws  UnsupportedOperationException {
    if (kind == StageKind.CLASS) {
      return filterClass;
    } else {
      throw new UnsupportedOperationException(xz[0] + kind.toString());
    }
  }

  public File getFile() throws UnsupportedOperationException {
    if (kind == StageKind.FILE) {
      return file;
    }
    else {
      throw new UnsupportedOperationException(xz[1] + kind.toString());
    }
  }
  
  public XsltExecutable getExecutable() throws UnsupportedOperationException {
    if (kind == StageKind.XSLT_EXECUTABLE) {
      return executable;
    } else {
      throw new UnsupportedOperationException(xz[3]  + kind.toString());
    }
  }

  // Strings
  private static final String xz[] = { decode(decodeChars("")), decode(decodeChars("")), decode(decodeChars("")), decode(decodeChars("")) };
  // Obfuscation
  private static char[] decodeChars(String c) {
    char[] e = c.toCharArray();
    // A one-character input is XORed with a fixed key first; longer inputs pass through unchanged.
    if (e.length == 1) e[0] ^= 69;
    return e;
  }
  
  private static String decode(char[]c) {
    // Each character is XORed with a key picked by its position modulo 5, and the result is
    // interned.
    for (int p = 0, l = c.length;p < l; p++) {
      int x=0;
      switch (p % 5) {
        case 0:
          x = 86;
          break;
        case 1:
          x = 12;
          break;
        case 2:
          x = 78;
          break;
        case 3:
          x = 52;
          break;
        default:
          x = 69;
      }
      c[p] = (char) ( c[p] ^ x );
    }
    return new String(c).intern();
  }
}
