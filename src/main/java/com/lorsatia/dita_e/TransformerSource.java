package com.lorsatia.dita_e;

import java.io.File;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.transform.Templates;

import org.xml.sax.helpers.XMLFilterImpl;

/**
 * Represents the source of a transformer: Templates, an XMLFilterImpl class, a URL or a file,
 * together with string parameters.
 */

public class TransformerSource {

  private Templates templates = null;
  private Class<? extends XMLFilterImpl> filterClass = null;
  private URL url = null;
  private File file = null;
  private SourceKind kind = null;
  private Map<String, String> parameters = new LinkedHashMap<String, String>();

  public TransformerSource(Templates templates) {
    this.templates = templates;
    this.kind = SourceKind.TEMPLATES;
  }

  public TransformerSource(Class<? extends XMLFilterImpl> filterClass){
    this.filterClass = filterClass;
    this.kind = SourceKind.FILTER_CLASS;
  }

  public TransformerSource(URL url){
    this.url = url;
    this.kind = SourceKind.URL;
  }

  public TransformerSource(File file){
    this.file = file;
    this.kind = SourceKind.FILE;
  }

  private TransformerSource() {}


  /**
   * Sets a string valued parameter - a name-value pair. If the name is already set its value is
   * replaced.
   * @param parameter the parameter name
   * @param value the string value for the parameter
   * 
   */
  public void setParameter(String parameter, String value) {
    this.parameters.put(parameter, value);
  }
  
  /**
   * Obtains the string value for the specified parameterName. The method returns null if the
   * parameter has not been set.
   * @param parameter the parameter name
   * @return the string value for the parameter, or null if not set.
   * 
   */
  public String getParameter(String parameter) {
    return this.parameters.get(parameter);
  }

  /**
   * Returns an Iterator to iterate over the parameter name, value pairs currently set.
   * 
   * @return an iterator over the parameters, in the order they were first set.
   */
  public Iterator<Map.Entry<String, String>> parameterIterator() {
    return this.parameters.entrySet().iterator();
  }

  public SourceKind getKind() {
    return kind;
  }

  private static final String[] MESSAGES = new String[] {
    xorString(toSeedChars("")),
    xorString(toSeedChars("")),
    xorString(toSeedChars("")),
    xorString(toSeedChars(""))
  };


  public URL getUrl() throws UnsupportedOperationException {
    if (kind != SourceKind.URL)  throw new UnsupportedOperationException(MESSAGES[0] + kind.toString());
    return url; 
  }


  public Class<? extends XMLFilterImpl> getFilterClass() throws UnsupportedOperationException {
    if (kind != SourceKind.FILTER_CLASS)  throw new UnsupportedOperationException(MESSAGES[2] + kind.toString());
    return filterClass; 
  }

  public File getFile() throws UnsupportedOperationException {
    if (kind != SourceKind.FILE)  throw new UnsupportedOperationException(MESSAGES[3] + kind.toString());
    return file; 
  }


  public Templates getTemplates() throws UnsupportedOperationException {
    if (kind != SourceKind.TEMPLATES)  throw new UnsupportedOperationException(MESSAGES[1] + kind.toString());
    return templates; 
  }
  
  private static char[] toSeedChars(String s) {
    // a string shorter than two characters gets its first character XORed
    final char[] chars = s.toCharArray();
    if(chars.length == 1) {
      chars[0] = (char)(chars[0] ^ 101);
    }
    return chars;
  }
  
  private static String xorString(char[] chars) {
    // XORs each character with a repeating five-character key
    final char[] keyChars = new char[] {'2', 'M', '?', 'n', 'e'};
    for(int i=0, len=chars.length; i<len; i++) {
      char x = chars[i];
      x = (char)(x ^ keyChars[i % 5]);
      chars[i] = x;
    }
    return new String(chars).intern();
  }
}
