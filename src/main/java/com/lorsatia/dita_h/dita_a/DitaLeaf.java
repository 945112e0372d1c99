/*
 * Represents a text node held in a DocumentStore. Its pool index is read once at construction from
 * the store's text index for that position, and the string comes from the context's text pool.
 * Equality and hashing use only that pool index, so two leaves at different positions that share a
 * pool index are equal. isSameKind accepts any TreeText.
 */
package com.lorsatia.dita_h.dita_a;

import com.lorsatia.dita_h.TreeText;
import com.lorsatia.dita_h.TreeNode;

public class DitaLeaf extends DitaNode implements TreeText {

  int valueIndex;

  public DitaLeaf(DocumentStore store, int index){
    this.store = store;
    this.index = index;
    valueIndex = this.store.getTextIndex(this.index);
  }

  @Override
  public boolean isText(){
    return true;
  }

  @Override
  public boolean isAttribute(){
    return false;
  }

  @Override
  public boolean isElement(){
    return false;
  }

  @Override
  public boolean isSameKind(TreeNode obj){
      // Matches any TreeText, not only DitaLeaf.
      return obj instanceof TreeText;
  }

  @Override
  public boolean equals(Object o){
    if(o instanceof DitaLeaf){
      return this.valueIndex == ((DitaLeaf) o).valueIndex;
    }
    return false;
  }

  @Override
  public int hashCode(){
    return valueIndex;
  }

  @Override
  public String getValue(){
    return store.getContext().textPool.get(valueIndex);
  }

  @Override
  public String toString(){
      return getValue();
  }

  public int getValueIndex(){
    return valueIndex;
  }
}
