/*
 * Holds the shared state of one comparison: three string pools for element names, attribute names
 * and texts, the settings and options, a prefix table, the two inputs and the result. The
 * constructor builds every part and passes itself to the prefix table, both inputs and the result,
 * so each of them is given the same context. The public fields and setters let a caller replace
 * any part afterwards.
 */
package com.lorsatia.dita_h;

import com.lorsatia.dita_b.ErrorHandler;

public class ComparisonContext
{
  public int dita_a;
  public int dita_b;
  public int dita_c_2;
  public StringPool elementNamePool = null;
  public StringPool attributePool = null;
  public StringPool textPool = null;
  public ContextSettings settings = null;
  public ComparisonOptions options = null;
  
  public PrefixTable prefixTable = null;
  public DitaProcessor firstInput = null;
  public DitaProcessor secondInput = null;
  public ComparisonResult result = null;
  public ErrorHandler errorHandler = null;

  public void setElementNamePool(StringPool elementNamePool)
  {
    this.elementNamePool = elementNamePool;
  }

  public void setAttributePool(StringPool attributePool)
  {
    this.attributePool = attributePool;
  }

  public void setTextPool(StringPool textPool)
  {
    this.textPool = textPool;
  }

  public void setSettings(ContextSettings settings)
  {
    this.settings = settings;
  }

  public void setOptions(ComparisonOptions options)
  {
    this.options = options;
  }

  public PrefixTable getPrefixTable()
  {
    return prefixTable;
  }

  public void setPrefixTable(PrefixTable prefixTable)
  {
    this.prefixTable = prefixTable;
  }

  public DitaProcessor getFirstInput()
  {
    return firstInput;
  }

  public void setFirstInput(DitaProcessor firstInput)
  {
    this.firstInput = firstInput;
  }

  public DitaProcessor getSecondInput()
  {
    return secondInput;
  }

  public void setSecondInput(DitaProcessor secondInput)
  {
    this.secondInput = secondInput;
  }

  public ComparisonResult getResult()
  {
    return result;
  }

  public void setResult(ComparisonResult result)
  {
    this.result = result;
  }

  public ErrorHandler getErrorHandler()
  {
    return errorHandler;
  }

  public void setErrorHandler(ErrorHandler errorHandler)
  {
    this.errorHandler = errorHandler;
  }

  public ComparisonContext()
  {
    // The pools and options are set before this object is handed on below, so they are already in
    // place when those constructors run.
    elementNamePool = new StringPool();
    attributePool = new StringPool();
    textPool = new StringPool();
    
    settings = new ContextSettings();
    options = new ComparisonOptions();
    
    prefixTable = new PrefixTable(this);
    firstInput = new com.lorsatia.dita_h.dita_a.StoreBuilder(this);
    secondInput = new com.lorsatia.dita_h.dita_a.StoreBuilder(this);
    result = new com.lorsatia.dita_h.dita_a.DeltaResult(this);
    
    // Three fixed names are added to the element-name pool, and the numbers add returns are kept
    // in dita_a, dita_b and dita_c_2. The order is strings[1], strings[2], then strings[0].
    dita_a = elementNamePool.add(strings[1]);
    dita_b = elementNamePool.add(strings[2]);
    dita_c_2 = elementNamePool.add(strings[0]);
    
    // dita_n is a static count shared by all contexts, raised once per construction while
    // WrappedException.enabled is true.
    if (com.lorsatia.dita_b.WrappedException.enabled) {
      dita_n++;
    }
  }
  
  public StringPool getElementNamePool() {
    return elementNamePool;
  }

  public StringPool getAttributePool() {
    return attributePool;
  }

  public StringPool getTextPool() {
    return textPool;
  }

  public ContextSettings getSettings() {
    return settings;
  }

  public ComparisonOptions getOptions() {
    return options;
  }

  /**
   * Returns the same table as getPrefixTable.
   */
  public PrefixTable dita_k() {
    return prefixTable;
  }

  public void trimPools()
  {
    elementNamePool.trimToSize();
    attributePool.trimToSize();
    textPool.trimToSize();
  }
  
  public static int dita_n;
  
  private static final String[] strings = {
      fromChars(toChars("")),
      fromChars(toChars("")),
      fromChars(toChars(""))
      };
  /**
   * A one-char array gets one extra XOR here before fromChars runs.
   */
  private static char[] toChars(String string) {
    char[] chars = string.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x16;
    }
    return chars;
  }
  /**
   * Each char is XORed in place, in the array passed in, with one of five values chosen by its
   * index mod 5, and the resulting string is interned.
   */
  private static String fromChars(char[] foo) {
    char[] result = foo;
    for(int i=0, len=foo.length; i<len; i++) {
      char r = 0;
      switch(i%5) {
        case 1: r = 0x5B; break;
        case 2: r = 0x70; break;
        case 0: r = 0x30; break;
        case 3: r = 0x57; break;
        case 4: r = 0x16; break;
      }
      result[i] = (char) (foo[i] ^ r);
    }
    return new String(result).intern();
  }
}
