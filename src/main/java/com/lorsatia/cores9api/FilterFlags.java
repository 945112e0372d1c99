package com.lorsatia.cores9api;

import java.util.EnumSet;

import com.lorsatia.pipe.filters.dita_b;

public class FilterFlags {
  
  private EnumSet<dita_b> filters;
  
  public FilterFlags(dita_nb instance) {
    this.outer = instance;
    filters = EnumSet.copyOf(dita_nb.dita_ob);
  }
  
  protected FilterFlags(dita_nb instance, String filterString) {
    this.outer = instance;
    filters = EnumSet.copyOf(dita_nb.dita_ob);
    if (filterString.startsWith(prefix)) {
      filterString = filterString.substring(prefix.length());
    }
    filters.clear();
    String[] parts = filterString.split("");
    for (String string : parts) {
      dita_b f = dita_b.valueOf(string);
      if (f != null) {
        filters.add(f);
      }
    }
  }

  public void setDoctype(boolean b) {
    if (b) {
      filters.add(dita_b.DOCTYPE);
    } else {
      filters.remove(dita_b.DOCTYPE);
    }
  }
  
  public boolean isDoctype() {
    return filters.contains(dita_b.DOCTYPE);
  }
  
  public void setXmlDecl(boolean b) {
    if (b) {
      filters.add(dita_b.XML_DECL);
    } else {
      filters.remove(dita_b.XML_DECL);
    }
  }
  
  public boolean isXmlDecl() {
    return filters.contains(dita_b.XML_DECL);
  }
  
  public void setAttributes(boolean b) {
    if (b) {
      filters.add(dita_b.ATTRIBUTES);
    } else {
      filters.remove(dita_b.ATTRIBUTES);
    }
  }
  
  public boolean isAttributes() {
    return filters.contains(dita_b.ATTRIBUTES);
  }
  
  public void setEntityRef(boolean b) {
    if (b) {
      filters.add(dita_b.ENTITY_REF);
    } else {
      filters.remove(dita_b.ENTITY_REF);
    }
  }
  
  public boolean isEntityRef() {
    return filters.contains(dita_b.ENTITY_REF);
  }
  
  public void setInnerEntityRef(boolean b) {
    if (b) {
      filters.add(dita_b.INNER_ENTITY_REF);
    } else {
      filters.remove(dita_b.INNER_ENTITY_REF);
    }
  }
  
  public boolean isInnerEntityRef() {
    return filters.contains(dita_b.INNER_ENTITY_REF);
  }
  
  public void setEntityReplacementText(boolean b) {
    if (b) {
      filters.add(dita_b.ENTITY_REPLACEMENT_TEXT);
    } else {
      filters.remove(dita_b.ENTITY_REPLACEMENT_TEXT);
    }
  }
  
  public boolean isEntityReplacementText() {
    return filters.contains(dita_b.ENTITY_REPLACEMENT_TEXT);
  }
  
  public void setCdata(boolean b) {
    if (b) {
      filters.add(dita_b.CDATA);
    } else {
      filters.remove(dita_b.CDATA);
    }
  }
  
  public boolean isCdata() {
    return filters.contains(dita_b.CDATA);
  }
  
  public void setComment(boolean b) {
    if (b) {
      filters.add(dita_b.COMMENT);
    } else {
      filters.remove(dita_b.COMMENT);
    }
  }
  
  public boolean isComment() {
    return filters.contains(dita_b.COMMENT);
  }
  
  public void setProcessInst(boolean b) {
    if (b) {
      filters.add(dita_b.PROCESS_INST);
    } else {
      filters.remove(dita_b.PROCESS_INST);
    }
  }
  
  public boolean isProcessInst() {
    return filters.contains(dita_b.PROCESS_INST);
  }
  
  public void setIgnorableWhitespace(boolean b) {
    if (b) {
      filters.add(dita_b.IGNORABLE_WHITESPACE);
    } else {
      filters.remove(dita_b.IGNORABLE_WHITESPACE);
    }
  }
  
  public boolean isIgnorableWhitespace() {
    return filters.contains(dita_b.IGNORABLE_WHITESPACE);
  }
  
  public void setAll(boolean b) {
    if (b) {
      filters.addAll(dita_nb.dita_s);
    } else {
      filters.removeAll(dita_nb.dita_s);
    }
  }
  
  @Override
  public String toString() {
    
    final String sep = "";
    
    boolean notFirst = false;
    StringBuilder sb = new StringBuilder();
    sb.append(prefix);
    for (dita_b flag : filters) {
      if (notFirst) {
        sb.append(sep);
      }
      sb.append(flag.toString());
      notFirst = true;
    }
    return sb.toString();
  }

  private static final String prefix = decode(decodeChars(""));

  final dita_nb outer;

  // Obfuscation
  private static char[] decodeChars(String c) {
    char[] e = c.toCharArray();
    if (e.length == 1) e[0] ^= 81;
    return e;
  }
  
  private static String decode(char[]c) {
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
