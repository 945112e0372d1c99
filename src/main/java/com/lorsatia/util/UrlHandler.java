/*
 * Declares one hook that opens an input stream for a URL.
 */
package com.lorsatia.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

interface UrlHandler {
	InputStream openStream(URL url) throws IOException ;
}
