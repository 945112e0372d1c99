package com.lorsatia.dita_h.dita_a;

import com.lorsatia.dita_h.dita_w;

public abstract class DitaNode {

  dita_e store;
  int index;
  public static int flag = 0;

  private static final String[] strings = {
    decodeString(decodeChars("")),
    decodeString(decodeChars(""))
  };

  public String getText() {
    return store.dita_d();
  }

  public String getGroupText(){
    if(store instanceof dita_g){
      dita_g Store = (dita_g) store;
      return Store.dita_p();
    }
    else {
      throw new UnsupportedOperationException(strings[1]);
    }
  }

 public String resolve(dita_w from) {
    if (!(store instanceof dita_g)) {
      throw new UnsupportedOperationException(strings[1]);
    }
    dita_g treeStore = (dita_g)store;
    if (from instanceof DitaNode) {
      return treeStore.dita_I(((DitaNode) from).getIndex());
    } else {
      throw new com.lorsatia.dita_b.WrappedError(strings[0]);
    }
  }

  public int getIndex(){
    return index;
  }

  private static char[] decodeChars(String in) {
    char[] inChars = in.toCharArray();
    if (inChars.length != 1) return inChars;
    inChars[0] = (char) (inChars[0] ^ 8);
    return inChars;
  };

  private static String decodeString(char[] in) {
    int i = 0;
    for (int length = in.length; i < length; i++) {
      in[i] = (char) (in[i] ^ (char) (i%5 == 0 ? 52 : i%5 == 1 ? 101 : i%5 == 2 ? 99 : i%5 == 3 ? 113 : 8));
    }
    return new String(in).intern();
  };
}
