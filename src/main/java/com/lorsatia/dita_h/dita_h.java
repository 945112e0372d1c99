package com.lorsatia.dita_h;

import com.lorsatia.dita_b.ErrorHandler;

public class dita_h
{
  public int dita_a;
  public int dita_b;
  public int dita_c_2;
  public dita_db dita_d = null;
  public dita_db dita_e = null;
  public dita_db dita_f = null;
  public dita_m dita_g = null;
  public dita_bb dita_h = null;
  
  public dita_lb dita_i = null;
  public DitaProcessor dita_j = null;
  public DitaProcessor dita_k = null;
  public dita_cb dita_l = null;
  public ErrorHandler dita_m = null;

  public void dita_a(dita_db nameTable)
  {
    this.dita_d = nameTable;
  }

  public void dita_b(dita_db valueTable)
  {
    this.dita_e = valueTable;
  }

  public void dita_c(dita_db tagTable)
  {
    this.dita_f = tagTable;
  }

  public void dita_a(dita_m settings)
  {
    this.dita_g = settings;
  }

  public void dita_a(dita_bb options)
  {
    this.dita_h = options;
  }

  public dita_lb dita_a()
  {
    return dita_i;
  }

  public void dita_a(dita_lb aliases)
  {
    this.dita_i = aliases;
  }

  public DitaProcessor dita_b()
  {
    return dita_j;
  }

  public void dita_a(DitaProcessor leftMatcher)
  {
    this.dita_j = leftMatcher;
  }

  public DitaProcessor dita_c()
  {
    return dita_k;
  }

  public void dita_b(DitaProcessor rightMatcher)
  {
    this.dita_k = rightMatcher;
  }

  public dita_cb dita_d()
  {
    return dita_l;
  }

  public void dita_a(dita_cb filter)
  {
    this.dita_l = filter;
  }

  public ErrorHandler dita_e()
  {
    return dita_m;
  }

  public void dita_a(ErrorHandler listener)
  {
    this.dita_m = listener;
  }

  public dita_h()
  {
    dita_d = new dita_db();
    dita_e = new dita_db();
    dita_f = new dita_db();
    
    dita_g = new dita_m();
    dita_h = new dita_bb();
    
    dita_i = new dita_lb(this);
    dita_j = new com.lorsatia.dita_h.dita_a.dita_g(this);
    dita_k = new com.lorsatia.dita_h.dita_a.dita_g(this);
    dita_l = new com.lorsatia.dita_h.dita_a.dita_f(this);
    
    dita_a = dita_d.dita_a(strings[1]);
    dita_b = dita_d.dita_a(strings[2]);
    dita_c_2 = dita_d.dita_a(strings[0]);
    
    if (com.lorsatia.dita_b.WrappedException.enabled) {
      dita_n++;
    }
  }
  
  public dita_db dita_f() {
    return dita_d;
  }

  public dita_db dita_g() {
    return dita_e;
  }

  public dita_db dita_h() {
    return dita_f;
  }

  public dita_m dita_i() {
    return dita_g;
  }

  public dita_bb dita_j() {
    return dita_h;
  }

  public dita_lb dita_k() {
    return dita_i;
  }

  public void dita_l()
  {
    dita_d.dita_a();
    dita_e.dita_a();
    dita_f.dita_a();
  }
  
  public static int dita_n;
  
  private static final String[] strings = {
      fromChars(toChars("")),
      fromChars(toChars("")),
      fromChars(toChars(""))
      };
  private static char[] toChars(String string) {
    char[] chars = string.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x16;
    }
    return chars;
  }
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
