package com.lorsatia.dita_h;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class dita_k {

  private int[] values;
  private int size=0;

  public dita_k() {
    this.values = new int[100];
  }
  
  public void dita_a(int i) {
    if (size + 1 > values.length) {
      int[] old = values;
      values = new int[values.length*2];
      System.arraycopy(old, 0, values,0, size);
    }
    values[size++] = i;
  }

  public int dita_a(){
    return values[--size];
  }
  
  public boolean dita_b() { return size >=1;}
  public boolean dita_c() { return size >=2;}

  public int dita_d(){ return values[size-1];}
  public int dita_e(){ return values[size-2];}
  public void dita_b(int i){ values[size-1] = i;}
  
  public ListIterator<Integer> dita_f() {
    List<Integer> list = new ArrayList<Integer>();
    for(int i=0; i<size; i++) {
      list.add(new Integer(values[i]));
    }
    return list.listIterator();
  }
}
