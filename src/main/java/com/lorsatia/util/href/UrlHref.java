/*
 * Wraps one normalized java.net.URI and answers path questions about it, reads it and writes it.
 * The string constructor turns a path into a URI through toUri, and every derived handle goes
 * through make, so a subclass keeps its own type. Handles with the file scheme and a path use
 * java.io.File; all others use URL streams and connections. Ordering, equality and hashing all
 * rest on the external form.
 */
package com.lorsatia.util.href;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLConnection;
import java.util.regex.Pattern;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.URIResolver;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * A handle to a resource addressed by a URL. A string without a scheme is a file path, or, given a
 * base, a reference relative to that base.
 */
class UrlHref implements Href {

  /**
   * At least two characters must come before the colon, so a drive prefix such as C: in a Windows
   * path is read as a file path, not a scheme.
   */
  private static final Pattern SCHEME = Pattern.compile("^[A-Za-z][A-Za-z0-9+.-]+:.*", Pattern.DOTALL);

  final URI uri;

  UrlHref(String path, Href base, boolean threadsafe) throws HrefSyntaxException {
    this(toUri(path, base));
  }

  UrlHref(URI uri) {
    this.uri = uri.normalize();
  }

  private static URI toUri(String path, Href base) throws HrefSyntaxException {
    if (path == null) throw new HrefSyntaxException(String.valueOf(path));
    try {
      if (SCHEME.matcher(path).matches()) return new URI(path);
      // With no base, or with an absolute path against a file base, the path is taken as a local
      // file and made absolute against the working folder.
      if (base == null || new File(path).isAbsolute() && "file".equalsIgnoreCase(base.getScheme())) {
        return new File(path).getAbsoluteFile().toURI();
      }
      // The fragment split is needed only when the path is not a valid URI reference: the
      // multi-argument constructor then quotes illegal characters, so a b#c becomes a%20b with
      // fragment c.
      int hash = path.indexOf('#');
      URI ref;
      try {
        ref = new URI(path.replace(File.separatorChar, '/'));
      } catch (URISyntaxException e) {
        ref = hash < 0 ? new URI(null, null, path.replace(File.separatorChar, '/'), null)
          : new URI(null, null, path.substring(0, hash).replace(File.separatorChar, '/'), path.substring(hash + 1));
      }
      return URI.create(base.toExternalForm()).resolve(ref);
    } catch (URISyntaxException | IllegalArgumentException e) {
      throw new HrefSyntaxException(path, e);
    }
  }

  /** Makes a handle of the same kind. */
  Href make(URI target) {
    return new UrlHref(target);
  }

  private File file() {
    // Rebuilt from scheme and raw path alone because File(URI) rejects a URI with an authority,
    // query or fragment; those parts are dropped for file access.
    return isFile() ? new File(URI.create(uri.getScheme() + ":" + uri.getRawPath())) : null;
  }

  private boolean isFile() {
    return "file".equalsIgnoreCase(uri.getScheme()) && uri.getRawPath() != null;
  }

  @Override
  public Href getParent() {
    // A path ending in a slash is a folder, whose parent is reached with ..; otherwise . gives the
    // file's folder, so /a/b/ and /a/b.xml both give /a/. Opaque URIs, empty paths and / have no
    // parent.
    String path = uri.getPath();
    if (uri.isOpaque() || path == null || path.isEmpty() || path.equals("/")) return null;
    return make(uri.resolve(path.endsWith("/") ? ".." : "."));
  }

  @Override
  public String getPath() {
    return uri.getPath();
  }

  @Override
  public String getScheme() {
    return uri.getScheme();
  }

  @Override
  public String getAuthority() {
    return uri.getAuthority();
  }

  @Override
  public String getQuery() {
    return uri.getQuery();
  }

  @Override
  public String getFragment() {
    return uri.getFragment();
  }

  @Override
  public Href getRoot() {
    return uri.isOpaque() ? this : make(uri.resolve("/"));
  }

  @Override
  public String toExternalForm() {
    return uri.toString();
  }

  @Override
  public Href getCanonical() {
    File f = file();
    if (f == null) return getResolvedHref();
    try {
      URI canonical = f.getCanonicalFile().toURI();
      // The canonical URI has no fragment, so the raw one is appended again.
      return make(uri.getRawFragment() == null ? canonical : URI.create(canonical + "#" + uri.getRawFragment()));
    } catch (IOException e) {
      return this;
    }
  }

  @Override
  public String getFilePath() throws HrefSyntaxException {
    // Only file handles have a file path; Hrefs.describe relies on this exception to fall back to
    // the URL.
    if (!isFile()) throw new HrefSyntaxException(toExternalForm());
    return file().getPath();
  }

  @Override
  public Href getResolved() throws HrefSyntaxException {
    return getResolvedHref();
  }

  private Href getResolvedHref() {
    // A relative URI is resolved against the working folder's file URI, so docs/a.xml becomes a
    // file URL under that folder.
    return uri.isAbsolute() ? this : make(new File("").getAbsoluteFile().toURI().resolve(uri));
  }

  @Override
  public boolean isAbsolute() {
    return uri.isAbsolute();
  }

  @Override
  public boolean isDirectory() {
    File f = file();
    return f != null ? f.isDirectory() : String.valueOf(uri.getPath()).endsWith("/");
  }

  @Override
  public boolean exists() {
    File f = file();
    if (f != null) return f.exists();
    try {
      openStream().close();
      return true;
    } catch (IOException e) {
      return false;
    }
  }

  @Override
  public Href normalize(boolean isAbsolute) {
    return isAbsolute ? getResolvedHref() : this;
  }

  /**
   * The reference that reaches target from this handle's folder: relative where both share scheme
   * and authority, else null.
   */
  @Override
  public String relativize(Href target, boolean threadsafe) {
    // Both raw paths are split on / with trailing empty parts kept, and the last part of each is a
    // file name. Shared leading folders are skipped, each folder left in this path adds ../, and
    // the rest of the target follows: from /a/b/c.xml to /a/d/e.xml, the empty first part and a
    // match, b differs, giving ../d/e.xml.
    URI to = URI.create(target.toExternalForm());
    if (uri.isOpaque() || to.isOpaque() || !same(uri.getScheme(), to.getScheme())
        || !same(uri.getAuthority(), to.getAuthority()) || uri.getRawPath() == null || to.getRawPath() == null) {
      return null;
    }
    String[] from = uri.getRawPath().split("/", -1);
    String[] into = to.getRawPath().split("/", -1);
    int common = 0;
    while (common < from.length - 1 && common < into.length - 1 && from[common].equals(into[common])) {
      common++;
    }
    StringBuilder sb = new StringBuilder();
    for (int i = common; i < from.length - 1; i++) {
      sb.append("../");
    }
    for (int i = common; i < into.length; i++) {
      sb.append(into[i]);
      if (i < into.length - 1) sb.append('/');
    }
    if (to.getRawQuery() != null) sb.append('?').append(to.getRawQuery());
    if (to.getRawFragment() != null) sb.append('#').append(to.getRawFragment());
    return sb.toString();
  }

  private static boolean same(String a, String b) {
    return a == null ? b == null : a.equalsIgnoreCase(b);
  }

  @Override
  public Href resolve(Href child, boolean threadsafe) throws HrefSyntaxException {
    try {
      // A relative child is read from this handle's folder; an absolute one replaces this handle.
      return make(uri.resolve(new URI(child.toExternalForm())));
    } catch (URISyntaxException e) {
      throw new HrefSyntaxException(child.toExternalForm(), e);
    }
  }

  @Override
  public InputStream openStream() throws HrefInputException {
    try {
      File f = file();
      // Non-file URLs open through URL.openStream; a relative URI or an unknown scheme throws from
      // toURL and is wrapped like any read failure.
      return f != null ? new FileInputStream(f) : uri.toURL().openStream();
    } catch (IOException | IllegalArgumentException e) {
      throw new HrefInputException(e.toString(), e, this);
    }
  }

  @Override
  public InputSource openInputSource() throws HrefInputException {
    InputSource source = new InputSource(openStream());
    source.setSystemId(Hrefs.toSystemId(this));
    return source;
  }

  /** Opens the resource through the resolver, where it resolves this handle, else directly. */
  @Override
  public InputSource openInputSource(URIResolver resolver) throws HrefInputException {
    if (resolver != null) {
      try {
        // The resolver gets no base; a null Source, or one that cannot be turned into an
        // InputSource, falls through to opening the handle directly.
        Source source = resolver.resolve(toExternalForm(), null);
        InputSource input = source == null ? null : SAXSource.sourceToInputSource(source);
        if (input != null) return input;
      } catch (TransformerException e) {
        throw new HrefInputException(e.toString(), e, this);
      }
    }
    return openInputSource();
  }

  @Override
  public Source toSource(XMLReader reader) throws HrefInputException {
    return new SAXSource(reader, openInputSource());
  }

  @Override
  public Source toSource(XMLReader reader, URIResolver resolver) throws HrefInputException {
    return new SAXSource(reader, openInputSource(resolver));
  }

  @Override
  public StreamResult openStreamResult() throws HrefOutputException {
    StreamResult result = new StreamResult(openOutputStream());
    result.setSystemId(Hrefs.toSystemId(this));
    return result;
  }

  @Override
  public OutputStream openOutputStream() throws HrefOutputException {
    try {
      File f = file();
      // A file is created or truncated; other URLs are written through a connection with output
      // enabled, and a scheme that takes no output throws and is wrapped.
      if (f != null) return new FileOutputStream(f);
      URLConnection connection = uri.toURL().openConnection();
      connection.setDoOutput(true);
      return connection.getOutputStream();
    } catch (IOException | IllegalArgumentException e) {
      throw new HrefOutputException(e.toString(), this);
    }
  }

  @Override
  public boolean create() throws HrefOutputException {
    File f = file();
    try {
      if (f == null) throw new FileNotFoundException(toExternalForm());
      return f.createNewFile();
    } catch (IOException e) {
      throw new HrefOutputException(e.toString(), this);
    }
  }

  @Override
  public void mkdir() throws HrefOutputException {
    File f = file();
    // Succeeds if the folder exists or mkdirs makes it with any missing parents; a non-file
    // handle, or a path held by a plain file, fails.
    if (f == null || !(f.isDirectory() || f.mkdirs())) throw new HrefOutputException("", this);
  }

  @Override
  public void checkAccess() throws HrefStateException {
    if (!exists()) throw new HrefStateException("", this);
  }

  @Override
  public HrefFactory getFactory() {
    return UrlHrefFactory.INSTANCE;
  }

  @Override
  public int compareTo(Href other) {
    // Ordering, equality and hash all use the external form, so they agree, and a handle equals
    // any Href with the same text whatever its class.
    return toExternalForm().compareTo(other.toExternalForm());
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof Href && toExternalForm().equals(((Href) other).toExternalForm());
  }

  @Override
  public int hashCode() {
    return toExternalForm().hashCode();
  }

  @Override
  public String toString() {
    return toExternalForm();
  }
}
