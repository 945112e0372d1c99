/*
 * Declares a handle to a resource addressed by a URL. The handle can be compared with other
 * handles and exposes the URL's parts. It supports resolving and relativizing against other
 * handles, checking existence, and reading the resource as a stream, SAX input source or XML
 * transform source. It can also write to the resource through a stream or stream result. Each
 * handle reports the HrefFactory that made it.
 */
package com.lorsatia.util.href;

import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.transform.Source;
import javax.xml.transform.URIResolver;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * A handle to a resource addressed by a URL, created by a {@linkplain HrefFactory factory}.
 *  The resource may or may not exist.
 */
public interface Href extends Comparable<Href> {

  Href getParent();
  String getPath();
  String getScheme();
  String getAuthority();
  String getQuery();
  String getFragment();
  Href getRoot();
  String toExternalForm();
  Href getCanonical();
  String getFilePath() throws HrefSyntaxException;
  Href  getResolved() throws HrefSyntaxException;

  boolean isAbsolute();
  boolean isDirectory();

  boolean exists();
  Href normalize(boolean isAbsolute);
  String relativize(Href base, boolean threadsafe);

  /**
   * Resolution and relativization take a threadsafe flag, the same kind of flag the factories
   * accept when creating handles.
   */
  Href resolve(Href child, boolean threadsafe)
    throws HrefSyntaxException;

  /**
   * Failures when opening for reading are reported as HrefInputException, while the writing
   * methods below use HrefOutputException.
   */
  InputStream openStream() throws HrefInputException;
  InputSource openInputSource() throws HrefInputException;

  InputSource openInputSource(URIResolver resolver)
    throws HrefInputException;

  Source toSource(XMLReader reader) throws HrefInputException;

  Source toSource(XMLReader reader, URIResolver resolver)
    throws HrefInputException;

  StreamResult openStreamResult() throws HrefOutputException;

  OutputStream openOutputStream() throws HrefOutputException, HrefInputException;
  boolean create() throws HrefOutputException;
  void mkdir() throws HrefOutputException;

  void checkAccess() throws HrefStateException;
  HrefFactory getFactory();
}
