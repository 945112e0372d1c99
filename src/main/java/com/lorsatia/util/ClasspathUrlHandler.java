/*
 * Opens input streams for URLs on behalf of a resolver. A URL that starts with a fixed prefix is
 * read as a class-path resource, trying this class's loader first and then the thread context
 * loader. Any other URL is opened through URL.openStream. The log texts and the prefix are built
 * by xorDecode when the class is initialised. One shared INSTANCE serves both handler interfaces.
 */
package com.lorsatia.util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.logging.Logger;

import org.apache.xml.resolver.helpers.UrlResourceHandler;

class ClasspathUrlHandler implements UrlResourceHandler, UrlHandler {
	private static final Logger LOG = Logger.getLogger(xorDecode(toChars("")));
	public static final ClasspathUrlHandler INSTANCE = new ClasspathUrlHandler();

	/**
	 * Index roles: 0 is logged before the first lookup, 1 on a miss, 2 starts the exception
	 * message, 3 is logged on success, 4 is appended to the first-miss message, and 5 is the URL
	 * prefix.
	 */
	private static final String[] strings = {xorDecode(toChars("")),xorDecode(toChars("")),xorDecode(toChars("")),xorDecode(toChars("")),xorDecode(toChars("")),xorDecode(toChars("")),};

	/* (non-Javadoc)
	 * @see org.apache.xml.resolver.helpers.UrlResourceHandler#openStream(java.net.URL)
	 */
	@Override
	public InputStream openStream(URL url) throws IOException {
		// Check for classpath
		final String urlStr = url.toString();
		if( urlStr.startsWith(strings[5])) {
			return openClasspathStream(urlStr,strings[5]);
		} else {
			return url.openStream() ;
		}
	}

	private InputStream openClasspathStream(final String urlStr, final String prefix)
			throws FileNotFoundException {
		final ClassLoader classLoader = this.getClass().getClassLoader();
		// The resource name is everything after the prefix. ClassLoader resolves such names from
		// the class-path root, with no leading slash.
		final String path = urlStr.substring(prefix.length());

		LOG.finest(strings[0] + path);
		InputStream is = classLoader.getResourceAsStream(path);
		// Falls back to the context class loader, which can see resources that this class's loader
		// cannot.
		if(is==null) {
			LOG.finest(strings[1] + path + strings[4]);
			is = Thread.currentThread().getContextClassLoader().getResourceAsStream(path);
		}
		if(is==null) {
			LOG.finer(strings[1] + path);
			// A resource found by neither loader is reported as FileNotFoundException rather than
			// a null stream.
			throw new FileNotFoundException(strings[2] + path + "") ;
		} else {
			LOG.finer(strings[3] + path);			
		}
		return is;
	}

  private static char[] toChars (final String value) {
    final char[] array = value.toCharArray() ;
    // Only a one-character string is XORed here, before xorDecode runs; longer strings pass
    // through unchanged.
    if (array.length == 1) array[0] = (char) (array[0] ^ (char) 0x79);
    return array;
  }

  private static String xorDecode(final char[] value) {
    final char[] decodeChars = value;
    for (int i = 0, len = decodeChars.length ; i < len ; i++)  {
      // Each character is XORed with one of five key values chosen by its position modulo 5.
      // Because XOR undoes itself, the same routine also encodes. intern returns the pooled
      // instance for equal strings.
      decodeChars[i] = (char) (decodeChars[i] ^ (char) ((i % 5) == 0 ? 0x1B : (i % 5) == 1 ? 0x18 : (i % 5) == 2 ? 0x3A : (i % 5) == 3 ? 0x3B : 0x79));
    }
    return new String(decodeChars).intern();
  }
  
    
	
}
