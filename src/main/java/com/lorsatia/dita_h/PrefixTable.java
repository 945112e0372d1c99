/*
 * Maps namespace URIs, held as keys, to prefixes, held as values. addMapping fills the map: the
 * first empty value offered as a default records its key as the default namespace, a key already
 * present keeps its prefix, and an empty or already used prefix is replaced by a generated number.
 * getPrefix and getNamespaceUri read the map in both directions. For type 2 the default namespace
 * stands for the empty prefix.
 */
package com.lorsatia.dita_h;

import java.util.HashMap;
import java.util.Map;

public class PrefixTable extends HashMap<String,String>{

  private static final long serialVersionUID = 1L;
 
  private int counter = 0;
  private static final String EMPTY = "";

  private String defaultKey;
  
  private ComparisonContext context;
  
  public PrefixTable(ComparisonContext context) {
    this.context = context;
  }

  /**
   * Generated prefixes are the counter values as decimal text, so the first is "0", then "1" and
   * so on, in the order they are handed out.
   */
  private String nextKey() {
    return counter++ + EMPTY;
  }
  
  public void init() {
    addMapping(strings[7], strings[6], true);
    addMapping(strings[1], strings[5], true);
    
    // The strings table always gives two mappings; two more are added only when the context's
    // options ask for optional namespaces.
    if (context.getOptions().isMapOptionalNamespaces()) {
      addMapping(strings[3], strings[0], true);
      addMapping(strings[2], strings[4], true);
    }
  }
  
  public synchronized void addMapping(String key, String value, boolean isDefaultValue) {
    if ((value == null || value.trim().equals("")) && defaultKey == null && isDefaultValue) {
      defaultKey = key;
      return; // empty value: remember the key as the default key
    }
    if (containsKey(key) ) {
      // do nothing, don't change the value
      return;
    }
    // an empty value or one already present under another key
    // gets a generated value instead
    if ((value == null || value.trim().equals("") || containsValue(value))){
      // Example: defaultKey is recorded and unused, and addMapping("", "", false) reaches this
      // point. The default key is then put with a generated prefix, "0" if none was generated yet,
      // and defaultKey becomes the empty string. A second such call fails this test and returns at
      // the next check.
      if ((key == null || key.trim().equals("")) && defaultKey != null && !defaultKey.equals(EMPTY)) {
        // put the default key in as key and a generated number as value
        put(defaultKey, nextKey());
        defaultKey = EMPTY; // the default key has been used up
        return;
      }
      // A key equal to a still pending default key gets no generated prefix, so it stays reachable
      // only as the default namespace.
      if (key == null || key.trim().equals("") || key.equals(defaultKey) ) {
        return;
      }
      put(key, nextKey());
      return;
    } 
    put(key, value);
  }

  public String getDefaultNamespace() {
    return defaultKey;
  }
  
  public String getPrefix(String uri, int type) {
    // Only type 2 maps the default namespace to the empty prefix; any other type looks it up like
    // any other URI, which gives null unless it was put with a prefix.
    if (type == 2) {
      if (uri.equals(defaultKey)) {
        return "";
      }
    }
    return get(uri);
  }

  public String getNamespaceUri(String prefix, int type) {
    if (prefix.equals("")) {
      if (defaultKey != null && type == 2)
        return defaultKey;
      else 
        return null;
    }
    for(Map.Entry<String, String> entry : this.entrySet()) {
      if (entry.getValue().equals(prefix)) {
        return entry.getKey();
      }
    }
    return null;
  }
  private static char[] toChars(String string) {
    char[] chars = string.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x28;
    }
    return chars;
  }
  private static String fromChars(char[] foo) {
    char[] result = foo;
    for(int i=0, len=foo.length; i<len; i++) {
      char r = 0;
      switch(i%5) {
        case 1: r = 0x16; break;
        case 2: r = 0x6E; break;
        case 0: r = 0x75; break;
        case 3: r = 0x30; break;
        case 4: r = 0x28; break;
      }
      result[i] = (char) (foo[i] ^ r);
    }
    return new String(result).intern();
  }
  private static final String[] strings = {
      fromChars(toChars("")),
      fromChars(toChars("")),
      fromChars(toChars("")),
      fromChars(toChars("")),
      fromChars(toChars("")),
      fromChars(toChars("")),
      fromChars(toChars("")),
      fromChars(toChars(""))
  };
}
