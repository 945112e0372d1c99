/*
 * Static helpers for DITA comparison: one maps an OutputFormat to an identifier string, others
 * apply fixed sequences of XSL filters to an XslFilterable target, and others build configured XML
 * readers. Each filter method creates an exception creator bound to the target's system id, so any
 * filter failure names both the filter and the document. Filters run in the order they are called:
 * first the three remove-rev filters, then the mapping pre-filter and the parameterised mapping
 * filter, then the two final filters. Reader creation turns library failures into ParserException.
 * All string constants are built when the class is initialised, through its decode and prepare
 * pair.
 */
package com.lorsatia.dita;

import com.lorsatia.dita_b.WrappedError;
import com.lorsatia.dita_e.DitaFailure;
import com.lorsatia.util.dita_a.XslFilterable;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;

import org.xml.sax.EntityResolver;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;

class DitaUtil {

  /**
   * These identifiers are what getFormatId returns, with one constant for each handled
   * OutputFormat.
   */
  private final static String ditaMarkup = decode(prepare(""));
  private final static String arbortextTcs = decode(prepare(""));
  private final static String oxygenTcs = decode(prepare(""));
  private final static String xmetalTcs = decode(prepare(""));

  /**
   * The private constructor prevents instances, so every member is used statically.
   */
  private DitaUtil(){}

  /**
   * Any format not listed reaches the default and raises a WrappedError whose message ends with
   * the format. A null format throws NullPointerException from the enum switch.
   */
  static String getFormatId(OutputFormat format){
    switch(format){
      case DITA_MARKUP:
        return ditaMarkup;
      case OXYGEN_TCS:
        return oxygenTcs;
      case XMETAL_TCS:
        return xmetalTcs;
      case ARBORTEXT_TCS:
        return arbortextTcs;
      default:
        throw new WrappedError(unknownFormatMessage + format);
    }
  }

  /**
   * Only the first of the three filters gets a parameter map, which holds the regex from the
   * parameters, and the other two run with null.
   */
  static void applyRemoveRevFilters(XslFilterable<FilterProcessingException> filterTarget, 
      DitaCompareParameters parameters) throws FilterProcessingException{
    // The creator holds the target's system id, so every exception from these filters is tied to
    // this document.
    FilterProcessingExceptionCreator creator = new FilterProcessingExceptionCreator(filterTarget.getSystemId());
    Map<String, String> filterParams = new TreeMap<String, String>();
    filterParams.put(removeRevRegexParam, parameters.getRemoveRevAttributeRegex());
    filterTarget.applyXslFilter(removeRevFilter, filterParams, creator);
    filterTarget.applyXslFilter(removeRevFilter2, null, creator);
    filterTarget.applyXslFilter(removeRevFilter3, null, creator);
  }

  static void applyMappedFilter(XslFilterable<FilterProcessingException> filterTarget, DitaCompareParameters parameters) 
      throws FilterProcessingException{
    FilterProcessingExceptionCreator creator = new FilterProcessingExceptionCreator(filterTarget.getSystemId());
    // The pre-filter always runs, without parameters, before the mapping filter.
    filterTarget.applyXslFilter(mappingPreFilter, null, creator);
    // A HashMap accepts null values, so a missing parameter is passed to the filter as a null
    // entry and is not skipped.
    Map<String, String> filterParams = new HashMap<String, String>();
    // Each call stores the value looked up under the key argument under the parameter name. Some
    // calls pass the same constant as both name and key.
    putParameter(parameters, filterParams, mappingParam1, mappingKey1);
    putParameter(parameters, filterParams, mappingParam2, mappingParam2);
    putParameter(parameters, filterParams, mappingParam3, mappingKey3);
    putParameter(parameters, filterParams, mappingParam4, mappingKey4);
    putParameter(parameters, filterParams, mappingParam5, mappingParam5);
    putParameter(parameters, filterParams, mappingParam6, mappingParam6);
    putParameter(parameters, filterParams, mappingParam7, mappingParam7);
    putParameter(parameters, filterParams, mappingParam8, mappingParam8);
    putParameter(parameters, filterParams, mappingParam9, mappingKey9);

    // The mapping filter sees all nine entries at once. If two calls shared a parameter name, the
    // later value would replace the earlier one.
    filterTarget.applyXslFilter(mappingFilter, filterParams, creator);

  }

  static void applyFinalFilters(XslFilterable<FilterProcessingException> filterTarget) 
      throws FilterProcessingException{
    FilterProcessingExceptionCreator creator = new FilterProcessingExceptionCreator(filterTarget.getSystemId());
    // The two final filters run in this fixed order with no parameters.
    filterTarget.applyXslFilter(firstFinalFilter, null, creator);
    filterTarget.applyXslFilter(secondFinalFilter, null, creator);
  }

  /**
   * The value comes from getStringParameter as is, and it replaces any earlier entry with the same
   * name.
   */
  static void putParameter(DitaCompareParameters parameters, Map<String, String> filterParams, final String paramName, 
      final String parameterKey){
    filterParams.put(paramName, parameters.getStringParameter(parameterKey));
  }

  public static XMLReader getConfiguredReader(EntityResolver resolver) throws ParserException{

    // This overload always asks the factory to apply default attributes.
    return getConfiguredReader(resolver, true);
  }

  public static XMLReader getConfiguredReader(EntityResolver resolver, boolean defaultAttributes) 
      throws ParserException{
    // Each of the three checked failures is rethrown as ParserException with the same message and
    // the original kept as cause.
    try{
      return com.lorsatia.util.dita_a.XmlFactory.createReader(resolver, defaultAttributes);
    } catch (DitaFailure e){
      throw new ParserException(readerErrorMessage, e);
    } catch (SAXNotRecognizedException e) {
      throw new ParserException(readerErrorMessage, e);
    } catch (SAXNotSupportedException e) {
      throw new ParserException(readerErrorMessage, e);
    }
  }

  /**
   * Lets the generic filter code build FilterProcessingException without knowing which document is
   * being filtered.
   */
  private static class FilterProcessingExceptionCreator 
    implements com.lorsatia.util.dita_a.ExceptionFactory<FilterProcessingException>{

    private final String systemId;

    FilterProcessingExceptionCreator(String systemId){
      this.systemId=systemId;
    }

    @Override
    public com.lorsatia.dita.FilterProcessingException createException(String filter, Throwable cause, 
        Level level){

      // The message is prefix + filter + separator + systemId, and the system id is also stored on
      // the exception.
      return new FilterProcessingException(messagePrefix + filter + messageSeparator + systemId, cause, systemId);
    }

  /**
   * Inside this nested class, the calls resolve to its own prepare and decode, with their own
   * keys, not to the outer pair.
   */
  private static final String messagePrefix = decode(prepare(""));
  private static final String messageSeparator = decode(prepare(""));
  private static char[] prepare(String str) {
    char[] chars = str.toCharArray();
    // Only a one-character input is altered, and longer input passes through unchanged.
    if (chars.length == 1) { chars[0] = (char) (chars[0] ^ 0x44); }
    return chars;
  }
  // Reverses the XOR masking of the embedded string constants.
  private static String decode(char[] chars) {
    // XORs each character in place with a key picked by index modulo 5, then interns the result.
    int index = 0;
    int length = chars.length;
    while (index < length) {
      int key;
      switch (index % 5) {
        case 0:
          key = 1;
          break;
        case 1:
          key = 102;
          break;
        case 2:
          key = 90;
          break;
        case 3:
          key = 31;
          break;
        default:
          key = 68;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
      index++;
    }
    return new String(chars).intern();
  }
  }
  /**
   * The outer constants use the outer prepare and decode pair. They are set at class
   * initialisation, so every static method sees them filled in.
   */
  private static final String readerErrorMessage = decode(prepare(""));
  private static final String firstFinalFilter = decode(prepare(""));
  private static final String secondFinalFilter = decode(prepare(""));
  private static final String mappingPreFilter = decode(prepare(""));
  private static final String mappingParam9 = decode(prepare(""));
  private static final String mappingParam7 = decode(prepare(""));
  private static final String mappingParam4 = decode(prepare(""));
  private static final String mappingParam1 = decode(prepare(""));
  private static final String mappingParam3 = decode(prepare(""));
  private static final String mappingParam2 = decode(prepare(""));
  private static final String mappingFilter = decode(prepare(""));
  private static final String mappingKey4 = decode(prepare(""));
  private static final String mappingParam5 = decode(prepare(""));
  private static final String mappingKey3 = decode(prepare(""));
  private static final String mappingKey1 = decode(prepare(""));
  private static final String mappingKey9 = decode(prepare(""));
  private static final String mappingParam6 = decode(prepare(""));
  private static final String mappingParam8 = decode(prepare(""));
  private static final String removeRevFilter = decode(prepare(""));
  private static final String removeRevRegexParam = decode(prepare(""));
  private static final String removeRevFilter2 = decode(prepare(""));
  private static final String removeRevFilter3 = decode(prepare(""));
  private static final String unknownFormatMessage = decode(prepare(""));
  private static char[] prepare(String str) {
    char[] chars = str.toCharArray();
    // Only a one-character input is XORed with this mask, and any other length is returned
    // unchanged.
    if (chars.length == 1) { chars[0] = (char) (chars[0] ^ 0x64); }
    return chars;
  }
  // Reverses the XOR masking of the embedded string constants.
  private static String decode(char[] chars) {
    // Each position takes one of five keys in turn: index 0 uses the first key, index 5 uses it
    // again, and so on.
    int index = 0;
    int length = chars.length;
    while (index < length) {
      int key;
      switch (index % 5) {
        case 0:
          key = 1;
          break;
        case 1:
          key = 110;
          break;
        case 2:
          key = 22;
          break;
        case 3:
          key = 4;
          break;
        default:
          key = 100;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
      index++;
    }
    return new String(chars).intern();
  }
}
