package com.lorsatia.cores9api;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;

import javax.xml.transform.Source;
import javax.xml.transform.URIResolver;

import net.sf.saxon.s9api.Processor;
import net.sf.saxon.s9api.SaxonApiException;
import net.sf.saxon.s9api.XsltCompiler;

import org.xml.sax.InputSource;

/**
 * Implementation of an XSLT stylesheet as a file. The active transformer is a Saxon
 * XsltTransformer.
 */
class FileStylesheet extends AbstractStylesheet {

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

    /**
     * @param file A stylesheet file.
     * @param stageName The name of this stage.
     * @param xsltProcessor A Saxon Processor to create an XsltCompiler from.
     * @param uriResolver A URI resolver, or null to keep the current one.
     * @throws com.lorsatia.dita_e.DitaStylesheetException This stylesheet cannot be read or compiled.
     */
    FileStylesheet(final File file, final String stageName, final Processor xsltProcessor
      , final URIResolver uriResolver)
      throws com.lorsatia.dita_e.DitaStylesheetException {

      name=stageName;
      className = file.toURI().toString();
      processor=xsltProcessor;
      if (uriResolver != null) this.uriResolver = uriResolver;
      String systemId=com.lorsatia.util.ResourceUtils.toSystemId(file);
      InputStream is;
      try{
        is= com.lorsatia.util.ResourceCipher.openFile(file);
      }catch(GeneralSecurityException e){
        throw new com.lorsatia.dita_e.DitaStylesheetException(strings[2] + systemId
          + strings[4] + stageName
          + strings[5], e, systemId);
      }catch(IOException e){
        throw new com.lorsatia.dita_e.DitaStylesheetException(strings[6] + systemId
          + strings[4] + stageName
          + strings[5], e, systemId);
      }
      Source source;
      try{
        InputSource inputSource= new InputSource(is);
        inputSource.setSystemId(systemId);
        source=com.lorsatia.util.ResourceUtils.makeSource(inputSource);
      }catch(com.lorsatia.dita_e.DitaFailure e){
        throw new com.lorsatia.dita_e.DitaStylesheetException(strings[3] + systemId
          + strings[4] + stageName
          + strings[5], e, systemId);
      }

      XsltCompiler compiler= xsltProcessor.newXsltCompiler();
      com.lorsatia.cores9api.dita_a.ErrorCapture listener = new com.lorsatia.cores9api.dita_a.ErrorCapture();
      compiler.setErrorListener(listener);
      compiler.setURIResolver(this.uriResolver);
      try{
        executable = compiler.compile(source);
      }catch(SaxonApiException e){
        throw new com.lorsatia.dita_e.DitaStylesheetException(strings[1] + systemId + strings[0]
          + stageName + strings[5]
            , listener.getFirstError(), systemId);
      }
      collectParameters();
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
            str2[0]^=0x63;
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
      final int bigPrimes0=0x48, bigPrimes1=0x60, bigPrimes2=0x4d, bigPrimes3=0x3d,
          bigPrimes4=0x63;
      char[] character=in;
      for( int ii =0, bigPrime;  ii<(bigPrime=character.length); ii ++) {
        final char ch=character[ii];
        character[ii]=(char) ((ch)^((ii%5)==0 ? bigPrimes2
            : (ii%5)==1 ? bigPrimes1
            : (ii%5)==2 ? bigPrimes0
            : (ii%5)==3 ? bigPrimes3
                : bigPrimes4));
      }
      return new String(character).intern();
    }

}
