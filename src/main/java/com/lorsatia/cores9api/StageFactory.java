package com.lorsatia.cores9api;

import java.io.File;
import java.net.URL;
import java.util.Map;

import javax.xml.transform.URIResolver;

import net.sf.saxon.s9api.Processor;
import net.sf.saxon.s9api.XsltExecutable;

import org.xml.sax.helpers.XMLFilterImpl;

public class StageFactory {
  
  private Processor processor;
  private URIResolver resolver;
  
  /**
   * Construct a StageFactory object with the specified saxon <code>processor</code> and URI resolver.
   * The other methods of this class use the provided processor.
   *
   * @param processor the saxon processor to use for all s9api work. 
   * @param resolver the URI resolver passed to stylesheet stages.
   */
  public StageFactory(Processor processor, URIResolver resolver) {
    this.processor = processor;
    this.resolver = resolver; 
  }
  
  /**
   * Create a stage with a new Java class.
   * This new class must be a subclass of {@link org.xml.sax.helpers.XMLFilterImpl}.
   * <p>
   * @param cls the class to use
   * @param stageName the name for this stage.
   * @return a new Stage object corresponding to the specified stage.
   * @throws com.lorsatia.dita_e.TypedException if there were problems creating the object.
   */
  public Stage create(Class<? extends XMLFilterImpl> cls, String stageName) throws com.lorsatia.dita_e.TypedException {
    return new FilterStage(cls, stageName, processor);
  }

  /**
   * Import an XSLT stylesheet from a <code>file</code>.
   * <p>
   * @param file the file containing the XSLT stylesheet 
   * @param stageName the name for this stage 
   * @return a new Stage object corresponding to the specified stage.
   * @throws com.lorsatia.dita_e.DitaStylesheetException if there were problems creating the object.
   */
  public Stage create(File file, String stageName) throws com.lorsatia.dita_e.DitaStylesheetException {
    return new FileStylesheet(file, stageName, processor, resolver);
  }
  
  /**
   * Import a URL for an XSLT stylesheet.
   * <p>
   * @param url - the URL containing the stylesheet
   * @param stageName the name for this stage
   * @return a new Stage object corresponding to the specified stage.
   * @throws com.lorsatia.dita_e.DitaStylesheetException if there were problems creating the object.
   */
  public Stage create(URL url, String stageName) throws com.lorsatia.dita_e.DitaStylesheetException {
    return new UrlStylesheet(url, stageName, processor, resolver);
  }
  
  /**
   * Import a new XSLT stylesheet that has already been compiled using the s9api api. 
   * <p>
   * @param executable - the compiled XSLT stylesheet
   * @param stageName the name for this stage  
   * @return a new Stage object corresponding to the specified stage.
   */
  public Stage create(XsltExecutable executable, String stageName) {
    return new ExecutableStylesheet(executable, stageName);
  }
  
  /**
   * Create a new Stage instance with an existing XMLFilterImpl object <code>filter</code>. 
   * @param filter the filter instance to use for this stage
   * @param stageName the name for this stage
   * @return a new Stage object corresponding to the specified stage.
   */
  public Stage create(XMLFilterImpl filter, String stageName) {
    return new FilterStage(filter, stageName, processor); 
  }
  
  /**
   * Create a stage using a {@link StageSpec} object.
   * @param spec the StageSpec object specifying the stage
   * @param stageName the name for this stage
   * @return a new Stage object corresponding to the specified stage.
   * @throws com.lorsatia.dita_e.TypedException if there were problems creating the object.
   * @throws com.lorsatia.dita_e.DitaStylesheetException if there were problems creating the object.
   * @throws IllegalArgumentException if the kind of the StageSpec object is not recognised.
   * @throws com.lorsatia.dita_e.DitaParameterException if there were problems setting the stage parameters
   */
  public Stage create(StageSpec spec, String stageName) throws com.lorsatia.dita_e.TypedException, com.lorsatia.dita_e.DitaStylesheetException,
      IllegalArgumentException, com.lorsatia.dita_e.DitaParameterException {
    Stage result = null;
    switch (spec.getKind()) {
      case CLASS:
        result = create(spec.getFilterClass(), stageName);
        break;
      case FILE:
        result = create(spec.getFile(), stageName);
        break;
      case URL:
        result = create(spec.getUrl(), stageName);
        break;
      case XSLT_EXECUTABLE:
        result = create(spec.getExecutable(), stageName);
        break;
      default:
        throw new IllegalArgumentException(message);
    }
    Map<String,String> parameters = spec.getParameters();
    for (String name : parameters.keySet()) {
      try {
        result.setParameter(name, parameters.get(name));
      } catch (com.lorsatia.dita_e.DitaParameterException e) {
        Class<?> clazz = result.getType(name);
        // a boolean parameter given as a string is retried as a Boolean value
        if (e.getCause() instanceof IllegalArgumentException && (clazz == Boolean.class || clazz == boolean.class)) {
          result.setParameter(name, Boolean.valueOf(Boolean.parseBoolean(parameters.get(name))));
        } else {
          throw e;
        }
      }
    }
    return result;
  }
  
  // Strings
  private static final String message = decode(decodeChars(""));
  // Obfuscation
  private static char[] decodeChars(String c) {
    char[] e = c.toCharArray();
    if (e.length == 1) e[0] ^= 78;
    return e;
  }
  
  private static String decode(char[]c) {
    for (int p = 0, l = c.length;p < l; p++) {
      int x=0;
      switch (p % 5) {
        case 0:
          x = 49;
          break;
        case 1:
          x = 111;
          break;
        case 2:
          x = 83;
          break;
        case 3:
          x = 1;
          break;
        default:
          x = 78;
      }
      c[p] = (char) ( c[p] ^ x );
    }
    return new String(c).intern();
  }
}
