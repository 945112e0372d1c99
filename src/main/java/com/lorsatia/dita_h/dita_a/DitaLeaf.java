package com.lorsatia.dita_h.dita_a;

import com.lorsatia.dita_h.dita_ab;
import com.lorsatia.dita_h.dita_w;

public class DitaLeaf extends DitaNode implements dita_ab {

  int valueIndex;

  public DitaLeaf(dita_e store, int index){
    this.store = store;
    this.index = index;
    valueIndex = this.store.dita_w(this.index);
  }

  @Override
  public boolean dita_w(){
    return true;
  }

  @Override
  public boolean dita_u(){
    return false;
  }

  @Override
  public boolean dita_v(){
    return false;
  }

  @Override
  public boolean dita_a(dita_w obj){
      return obj instanceof dita_ab;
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
  public String dita_a(){
    return store.dita_n().dita_f.dita_a(valueIndex);
  }

  @Override
  public String toString(){
      return dita_a();
  }

  public int getValueIndex(){
    return valueIndex;
  }
}
