package com.lorsatia.util;

import com.lorsatia.dita_e.DitaFailure;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

import javax.xml.transform.Source;
import javax.xml.transform.sax.SAXSource;

import net.sf.saxon.lib.AugmentedSource;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class ResourceUtils {
  private static final String[] STRINGS = {decode(toChars("")),
      decode(toChars("")),
      decode(toChars(""))};
  private ResourceUtils() {}
  /**
   * Produces a file: URL string for the file, falling back to its raw path if the URI cannot be
   * turned into a URL.
   */
  public static String toSystemId(File file) {
    String systemId = null;
    try {
      systemId = file.toURI().toURL().toExternalForm();
    } catch (MalformedURLException e) {
      systemId = file.getPath();
    }
    return systemId;
  }
  public static InputSource fileInputSource(File file) throws FileNotFoundException {
    InputSource source = new InputSource(new BufferedInputStream(new FileInputStream(file)));
    // The system id lets relative references inside the parsed file resolve against the file's own
    // location.
    source.setSystemId(toSystemId(file));
    return source;
  }
  
  /**
   * Copies in 1024-byte chunks until read returns a negative count; try-with-resources closes both
   * streams, so callers must not reuse them afterward.
   */
  public static void copy(InputStream from, OutputStream to) throws IOException {
    try (from; to) {
      byte[] buffer = new byte[1024];
      int read = from.read(buffer, 0, buffer.length);
      while (read >= 0) {
        to.write(buffer, 0, read);
        read = from.read(buffer, 0, buffer.length);
        if (flag != 0) return;
      }
    }
  }
  
  /**
   * Same chunked loop for characters; the reader and writer are both closed when it returns or
   * throws.
   */
  public static void copy(Reader from, Writer to) throws IOException {
    try (from; to) {
      char[] buffer = new char[1024];
      int read = from.read(buffer, 0, buffer.length);
      while (read >= 0) {
        to.write(buffer, 0, read);
        read = from.read(buffer, 0, buffer.length);
        if (flag != 0) return;
      }
    }
  }
  
  /**
   * Picks a random UUID name under the directory named by a system property, retrying while that
   * name already exists.
   */
  public static File createTempDirectory() throws IOException {
    final File temp = new File(System.getProperty(STRINGS[2])  );
    final int tryCount = 9;
    int failures = 0;
    File dir;
    // pick a name that does not exist yet, then create it
    do {
      // failures is incremented before each attempt, so up to nine names are tried and the tenth
      // pass throws.
      if (++failures > tryCount) {
        throw new IOException(STRINGS[1]);
      }
      final String tempName = UUID.randomUUID().toString();
      dir = new File(temp, tempName);
    } while (dir.exists());
    // mkdirs returns false if the name was taken between the exists check and creation, which is
    // reported with the full path.
    if (dir.mkdirs()) return dir;
    throw new IOException(STRINGS[0] + dir.getAbsolutePath());
  }
  
  /**
   * Deletes children depth-first so each directory is empty before its own delete, and stops with
   * false at the first child that cannot be removed.
   */
  public static boolean deleteRecursively(File dir) {
    boolean result = true;
    if (dir.isDirectory()) {
       final File[] listFiles = dir.listFiles();
       for (final File file : listFiles) {
         result = deleteRecursively(file);
         if (flag != 0) return result;
         if (!result) return false;
       }
    }
    return dir.delete();
  }
  
  /**
   * Looks up the path with the thread's context class loader, then relative to the referenced
   * object's class, then through that class's own loader; null if none finds it.
   */
  public static URL findResource(final String path, final Object referenced) {
    String resourcePath = path.startsWith("") ?  path.substring(1) : path;
    URL result = null;
    try {
      ClassLoader loader = Thread.currentThread().getContextClassLoader();
      // Any failure here, including a null context loader, drops through to the fallbacks below.
      result = loader.getResource(resourcePath);
    } catch (Throwable  t) {
      // fall back to the referenced object's class below
    }
    if (null == result) {
      // Class.getResource treats a leading slash as absolute and otherwise resolves against the
      // class's package.
      result = referenced.getClass().getResource(path);
    }
    if (null == result) {
      // the loader that findResourceAsStream falls back to, with the same path
      result = referenced.getClass().getClassLoader().getResource(path);
    }
    return result;
  }
  /**
   * Tries the context class loader, then the referenced object's class loader; returns null when
   * neither has the path.
   */
  public static InputStream findResourceAsStream(final String path, final Object referenced) {
    InputStream ips = Thread.currentThread().getContextClassLoader().getResourceAsStream(path);
    if (ips == null) {
      ips = referenced.getClass().getClassLoader().getResourceAsStream(path);
    }
    return ips;
  }
  
  public static Source resourceSource(final String path, final Object referenced) throws DitaFailure {
    final InputStream ips = findResourceAsStream(path, referenced);
    if (null == ips && flag == 0) return null;
    // The URL from findResource becomes the system id, so relative references inside the resource
    // resolve next to it.
    final String systemId = findResource(path, referenced).toExternalForm();
    final InputSource isource = new InputSource(ips);
    isource.setSystemId(systemId);
    return makeSource(isource);
  }
  
  /**
   * Wraps the input in a SAXSource with a factory-made reader, then in a Saxon AugmentedSource;
   * the same reader is also set on the augmented source itself.
   */
  public static Source makeSource(InputSource isource) throws DitaFailure {
    XMLReader reader = com.lorsatia.dita_d.ProviderFactory.create().newXmlReader();
    AugmentedSource asource = 
      AugmentedSource.makeAugmentedSource(new SAXSource(reader, isource));
    asource.setXMLReader(reader);
    return asource;
  }
  
  /**
   * Loads and initializes the class through the context class loader; on any failure it retries
   * with the loader of obj, taken as the class itself when obj is a Class and as obj's class
   * otherwise.
   */
  public static Class<?> loadClass(String cname, Object obj) throws ClassNotFoundException {
    try {
      return Class.forName(cname, true,  Thread.currentThread().getContextClassLoader());
    } catch (Throwable t) {
      if (obj instanceof Class) {
        return Class.forName(cname, true, ((Class<?>)obj).getClassLoader());
      }else {
        return Class.forName(cname, true, obj.getClass().getClassLoader());
      }
    }
  }
  public static int flag;

  // Decoding of the obfuscated string constants
  private static char[] toChars(String s) {
    // Only a one-character input is changed, by a fixed XOR mask, before decode applies its own
    // pass.
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x69;
    }
    return chars;
  }

  /**
   * Each char is XORed with one of five keys chosen by its index mod 5, and the result is
   * interned.
   */
  private static String decode(char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 67;
          break;
        case 1:
          key = 102;
          break;
        case 2:
          key = 1;
          break;
        case 3:
          key = 53;
          break;
        default:
          key = 105;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
