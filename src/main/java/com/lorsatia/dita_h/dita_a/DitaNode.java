/*
 * Shared base for store-backed nodes, holding the store and the node's position in it. The system
 * id always comes from the store. The source system id and path resolution work only when the
 * store is a StoreBuilder; any other store makes them throw UnsupportedOperationException. The
 * static flag is shared by every node and is also read by the entry parsers and the SAX handler.
 */
package com.lorsatia.dita_h.dita_a;

import com.lorsatia.dita_h.TreeNode;

public abstract class DitaNode {

  DocumentStore store;
  int index;
  /**
   * Process-wide switch, zero by default, that subclasses and the handler read to change how they
   * work; changing it affects every instance.
   */
  public static int flag = 0;

  private static final String[] strings = {
    decodeString(decodeChars("")),
    decodeString(decodeChars(""))
  };

  public String getSystemId() {
    return store.getSystemId();
  }

  public String getSourceSystemId(){
    if(store instanceof StoreBuilder){
      return ((StoreBuilder) store).getSourceSystemId();
    }
    else {
      throw new UnsupportedOperationException(strings[1]);
    }
  }

 public String resolve(TreeNode node) {
    if (!(store instanceof StoreBuilder)) {
      throw new UnsupportedOperationException(strings[1]);
    }
    StoreBuilder treeStore = (StoreBuilder)store;
    if (node instanceof DitaNode) {
      // The path is looked up by the other node's store position, so the node must be a DitaNode.
      return treeStore.getPath(((DitaNode) node).getIndex());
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

  /**
   * Each char is XORed with a key chosen by its position mod 5, and the result is interned.
   */
  private static String decodeString(char[] in) {
    int i = 0;
    for (int length = in.length; i < length; i++) {
      in[i] = (char) (in[i] ^ (char) (i%5 == 0 ? 52 : i%5 == 1 ? 101 : i%5 == 2 ? 99 : i%5 == 3 ? 113 : 8));
    }
    return new String(in).intern();
  };
}
