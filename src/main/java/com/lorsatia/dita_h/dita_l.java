package com.lorsatia.dita_h;

class dita_l implements Comparable<dita_l> {

  private dita_n first;
  private dita_n second;
  
  private int rank;
  
  dita_l(dita_n n1, dita_n n2) {
    this.first=n1;
    this.second=n2;
    this.rank=0;
  }
  
  public dita_n dita_a() {
    return first;
  }

  public dita_n dita_b() {
    return second;
  }
  
  public void dita_a(int rank) {
    this.rank = rank;
  }
  
  public boolean equals(Object other) {
    if (other instanceof dita_l) {
      dita_l otherPair = (dita_l)other;
      if (this.first.dita_q() == otherPair.first.dita_q()) {
        return this.first.equals(otherPair.first) && 
               this.second.equals(otherPair.second);
      }
      return this.first.equals(otherPair.second) && 
             this.second.equals(otherPair.first);
    }
    return false;
  }
  
  public int hashCode() {
    return first.hashCode() * second.hashCode();
  }
  
  public String toString() {
    return first+""+ second+""+rank;
  }
  
  public int compareTo(dita_l np) {
    if (!(np instanceof dita_l)) {
      throw new ClassCastException(strings[0] + np.getClass().getName() + strings[1]);
    }
    if (rank < np.rank) {
      return 1;
    } else if (rank != np.rank) {
      return -1;
    }
    if (first.compareTo(np.first) != 0) return first.compareTo(np.first);
    return second.compareTo(np.second);
  }

  private static final String[] strings = {
      fromChars(toChars("")),
      fromChars(toChars(""))
      };
  private static char[] toChars(String string) {
    char[] chars = string.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x38;
    }
    return chars;
  }
  private static String fromChars(char[] foo) {
    char[] result = foo;
    for(int i=0, len=foo.length; i<len; i++) {
      char r = 0;
      switch(i%5) {
        case 1: r = 0x47; break;
        case 2: r = 0x3C; break;
        case 0: r = 0x73; break;
        case 3: r = 0x06; break;
        case 4: r = 0x38; break;
      }
      result[i] = (char) (foo[i] ^ r);
    }
    return new String(result).intern();
  }
}
