/*
 * Holds a mutable set of LexicalFeature flags, each switched by its own setter and getter pair or
 * all together by setAll. Both constructors copy LexicalFeatureSets.DEFAULT_FEATURES into a
 * private EnumSet, so later changes never reach the shared constant. toString writes a prefix
 * followed by the enabled feature names, and the protected constructor strips that same prefix
 * from a string and rebuilds the set from what remains.
 */
package com.lorsatia.cores9api;

import java.util.EnumSet;

import com.lorsatia.pipe.filters.LexicalFeature;

public class FilterFlags {
  
  /**
   * EnumSet iterates in enum declaration order, and that fixes the order in which toString emits
   * the names.
   */
  private EnumSet<LexicalFeature> filters;
  
  public FilterFlags(LexicalFeatureSets instance) {
    this.outer = instance;
    filters = EnumSet.copyOf(LexicalFeatureSets.DEFAULT_FEATURES);
  }
  
  protected FilterFlags(LexicalFeatureSets instance, String filterString) {
    this.outer = instance;
    filters = EnumSet.copyOf(LexicalFeatureSets.DEFAULT_FEATURES);
    // The prefix is optional in the input; without it the whole string is parsed.
    if (filterString.startsWith(prefix)) {
      filterString = filterString.substring(prefix.length());
    }
    // The copied defaults are dropped here, so the result holds only the features named in the
    // string.
    filters.clear();
    String[] parts = filterString.split("");
    for (String string : parts) {
      // Each piece of the split is looked up by enum constant name; Enum.valueOf throws
      // IllegalArgumentException for a piece that matches no constant.
      LexicalFeature f = LexicalFeature.valueOf(string);
      if (f != null) {
        filters.add(f);
      }
    }
  }

  /**
   * Every setter follows this pattern: true adds the feature, false removes it, and repeating
   * either call changes nothing.
   */
  public void setDoctype(boolean b) {
    if (b) {
      filters.add(LexicalFeature.DOCTYPE);
    } else {
      filters.remove(LexicalFeature.DOCTYPE);
    }
  }
  
  public boolean isDoctype() {
    return filters.contains(LexicalFeature.DOCTYPE);
  }
  
  public void setXmlDecl(boolean b) {
    if (b) {
      filters.add(LexicalFeature.XML_DECL);
    } else {
      filters.remove(LexicalFeature.XML_DECL);
    }
  }
  
  public boolean isXmlDecl() {
    return filters.contains(LexicalFeature.XML_DECL);
  }
  
  public void setAttributes(boolean b) {
    if (b) {
      filters.add(LexicalFeature.ATTRIBUTES);
    } else {
      filters.remove(LexicalFeature.ATTRIBUTES);
    }
  }
  
  public boolean isAttributes() {
    return filters.contains(LexicalFeature.ATTRIBUTES);
  }
  
  public void setEntityRef(boolean b) {
    if (b) {
      filters.add(LexicalFeature.ENTITY_REF);
    } else {
      filters.remove(LexicalFeature.ENTITY_REF);
    }
  }
  
  public boolean isEntityRef() {
    return filters.contains(LexicalFeature.ENTITY_REF);
  }
  
  public void setInnerEntityRef(boolean b) {
    if (b) {
      filters.add(LexicalFeature.INNER_ENTITY_REF);
    } else {
      filters.remove(LexicalFeature.INNER_ENTITY_REF);
    }
  }
  
  public boolean isInnerEntityRef() {
    return filters.contains(LexicalFeature.INNER_ENTITY_REF);
  }
  
  public void setEntityReplacementText(boolean b) {
    if (b) {
      filters.add(LexicalFeature.ENTITY_REPLACEMENT_TEXT);
    } else {
      filters.remove(LexicalFeature.ENTITY_REPLACEMENT_TEXT);
    }
  }
  
  public boolean isEntityReplacementText() {
    return filters.contains(LexicalFeature.ENTITY_REPLACEMENT_TEXT);
  }
  
  public void setCdata(boolean b) {
    if (b) {
      filters.add(LexicalFeature.CDATA);
    } else {
      filters.remove(LexicalFeature.CDATA);
    }
  }
  
  public boolean isCdata() {
    return filters.contains(LexicalFeature.CDATA);
  }
  
  public void setComment(boolean b) {
    if (b) {
      filters.add(LexicalFeature.COMMENT);
    } else {
      filters.remove(LexicalFeature.COMMENT);
    }
  }
  
  public boolean isComment() {
    return filters.contains(LexicalFeature.COMMENT);
  }
  
  public void setProcessInst(boolean b) {
    if (b) {
      filters.add(LexicalFeature.PROCESS_INST);
    } else {
      filters.remove(LexicalFeature.PROCESS_INST);
    }
  }
  
  public boolean isProcessInst() {
    return filters.contains(LexicalFeature.PROCESS_INST);
  }
  
  public void setIgnorableWhitespace(boolean b) {
    if (b) {
      filters.add(LexicalFeature.IGNORABLE_WHITESPACE);
    } else {
      filters.remove(LexicalFeature.IGNORABLE_WHITESPACE);
    }
  }
  
  public boolean isIgnorableWhitespace() {
    return filters.contains(LexicalFeature.IGNORABLE_WHITESPACE);
  }
  
  /**
   * Touches only members of ALL_FEATURES; removal leaves any feature outside that set in place.
   */
  public void setAll(boolean b) {
    if (b) {
      filters.addAll(LexicalFeatureSets.ALL_FEATURES);
    } else {
      filters.removeAll(LexicalFeatureSets.ALL_FEATURES);
    }
  }
  
  @Override
  public String toString() {
    
    final String sep = "";
    
    boolean notFirst = false;
    StringBuilder sb = new StringBuilder();
    sb.append(prefix);
    // Every name after the first is preceded by sep, so two enabled features give the prefix, one
    // name, sep, then the other, in declaration order.
    for (LexicalFeature flag : filters) {
      if (notFirst) {
        sb.append(sep);
      }
      sb.append(flag.toString());
      notFirst = true;
    }
    return sb.toString();
  }

  /**
   * Computed once when the class loads and shared by toString and the parsing constructor.
   */
  private static final String prefix = decode(decodeChars(""));

  /**
   * The LexicalFeatureSets instance given to the constructor, kept for the life of these flags.
   */
  final LexicalFeatureSets outer;

  // Obfuscation
  private static char[] decodeChars(String c) {
    char[] e = c.toCharArray();
    // A one-character input has that character XORed with a fixed key before decode runs; other
    // lengths pass through unchanged.
    if (e.length == 1) e[0] ^= 81;
    return e;
  }
  
  private static String decode(char[]c) {
    // Each character is XORed with a key chosen by its position modulo 5, and the finished string
    // is interned.
    for (int p = 0, l = c.length;p < l; p++) {
      int x=0;
      switch (p % 5) {
        case 0:
          x = 70;
          break;
        case 1:
          x = 70;
          break;
        case 2:
          x = 4;
          break;
        case 3:
          x = 76;
          break;
        default:
          x = 81;
      }
      c[p] = (char) ( c[p] ^ x );
    }
    return new String(c).intern();
  }
}
