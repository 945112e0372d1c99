/*
 * Matches two nodes only when they are elements of the same kind and the first one's key attribute
 * equals the second's; texts, differing kinds and a first element without a key never match.
 */
package com.lorsatia.dita_h;

public class KeyMatcher implements NodeMatcher {

  public boolean matches(TreeNode item1, TreeNode item2) {
    if (!item1.isSameKind(item2)) {
      return false;
    }
    else {
      if (item1.isText()){ 
        return false;
      }
      else {
        TreeAttribute key1 = ((TreeElement) item1).getKeyAttribute();
        TreeAttribute  key2 = ((TreeElement) item2).getKeyAttribute();
        
        if (key1 != null){
          return key1.equals (key2);
        }
        else {
          return false;
        }
      }
    }
  }
}
