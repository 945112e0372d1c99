/*
 * Compiles an XSLT stylesheet from a URL into a pipeline stage. The constructor gets a source from
 * the URI resolver or, if that yields none, from the URL's own stream. It then compiles the
 * source, collects the declared parameters, loads a transformer and reads the parameter defaults.
 * Every failure is rethrown as a DitaStylesheetException carrying the system id.
 */
package com.lorsatia.cores9api;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.URIResolver;
import javax.xml.transform.sax.SAXSource;

import net.sf.saxon.s9api.Processor;
import net.sf.saxon.s9api.SaxonApiException;
import net.sf.saxon.s9api.XsltCompiler;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Implementation of an XSLT stylesheet loaded from a URL. The active transformer is a Saxon
 * XsltTransformer.
 */

class UrlStylesheet extends AbstractStylesheet {

  /**
   * Encoded string constants.
   */
  private static final String[] strings = {
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
    };

  UrlStylesheet(URL url, String stageName, Processor xsltProcessor
    , URIResolver uriResolver)
    throws com.lorsatia.dita_e.DitaStylesheetException {

    name=stageName;
    className = url.toExternalForm();
    processor=xsltProcessor;
    // A null resolver argument keeps whatever resolver the base stage already holds.
    if (uriResolver != null) this.uriResolver = uriResolver;

    InputStream is;
    String systemId=url.toExternalForm();
    Source source= null;

    // let the URI resolver supply the stylesheet source first
    if(this.uriResolver!=null) {
      try{
        // An empty base is passed, so the resolver sees only the absolute URL; a null return means
        // it declines, and the URL is then opened directly.
        source= this.uriResolver.resolve(systemId, "");
      }catch(TransformerException e){
        throw new com.lorsatia.dita_e.DitaStylesheetException(strings[6] + systemId +
          strings[3] + stageName + strings[4], e, systemId);
      }
    }
    
    if(source==null){
      try{
        is= url.openStream();
      }catch(IOException e){
        throw new com.lorsatia.dita_e.DitaStylesheetException(strings[5] + systemId +
          strings[3] + stageName + strings[4], e, systemId);
      }
  
      InputSource inputSource= new InputSource(is);
      // The system id lets relative includes and imports inside the stylesheet resolve against the
      // URL.
      inputSource.setSystemId(systemId);
      try{
        XMLReader reader= com.lorsatia.dita_d.ProviderFactory.create().newXmlReader();
        source= new SAXSource(reader, inputSource);
      }catch(com.lorsatia.dita_e.DitaFailure e){
        throw new com.lorsatia.dita_e.DitaStylesheetException(strings[2] + systemId +
          strings[3] + stageName + strings[4]
            , e, systemId);
      }
    }

    XsltCompiler compiler= xsltProcessor.newXsltCompiler();
    com.lorsatia.cores9api.dita_a.ErrorCapture listener = new com.lorsatia.cores9api.dita_a.ErrorCapture();
    // The listener keeps the first compile error, which becomes the cause of the thrown exception
    // in place of the generic Saxon exception.
    compiler.setErrorListener(listener);
    compiler.setURIResolver(this.uriResolver);
    try{
      executable = compiler.compile(source);
    }catch(SaxonApiException e){
      throw new com.lorsatia.dita_e.DitaStylesheetException(strings[1] + systemId + strings[0]
        + stageName + strings[4]
        , listener.getFirstError(), systemId);
    }
    collectParameters();
    // The transformer must exist before initParameterValues runs, since that method reads defaults
    // through the transformer's controller.
    transformer = executable.load();
    initParameterValues();
  }

    /**
     * Applies the first step of the string decoding.
     *
     * @param str The encoded string.
     * @return The characters of the string.
     */
    private static char[] toChars(final String str) {
        final char[] str2 = str.toCharArray();
        if (str2.length == 1) {
            str2[0]^=0x7e;
        }
        return str2;
    }

    /**
     * A decode method for obfuscated string literals.
     *
     * @param in The array of characters to be decrypted.
     * @return The decrypted string.
     */
    private static String decode(final char[] in)
    {
      final int bigPrimes0=0x69, bigPrimes1=0x32, bigPrimes2=0x3c, bigPrimes3=0xd,
          bigPrimes4=0x7e;
      char[] character=in;
      for( int ii =0, bigPrime;  ii<(bigPrime=character.length); ii ++) {
        final char ch=character[ii];
        // Each character is XORed with one of five constants chosen by its index mod 5; for index
        // 7, 7 % 5 is 2, which selects 0x69.
        character[ii]=(char) ((ch)^((ii%5)==0 ? bigPrimes2
            : (ii%5)==1 ? bigPrimes1
            : (ii%5)==2 ? bigPrimes0
            : (ii%5)==3 ? bigPrimes3
                : bigPrimes4));
      }
      return new String(character).intern();
    }

}
