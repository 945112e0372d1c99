/*
 * A growable stack of ints that starts with room for 100 and doubles when full.
 */
package com.lorsatia.dita_h;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class IntStack {

  private int[] values;
  private int size=0;

  public IntStack() {
    this.values = new int[100];
  }
  
  public void push(int i) {
    // Pushing the 101st value copies the 100 held into a new array of 200.
    if (size + 1 > values.length) {
      int[] old = values;
      values = new int[values.length*2];
      System.arraycopy(old, 0, values,0, size);
    }
    values[size++] = i;
  }

  /**
   * pop, peek and setTop need one item and peekSecond needs two; on too few the index goes
   * negative and the array access throws.
   */
  public int pop(){
    return values[--size];
  }
  
  public boolean hasItems() { return size >=1;}
  public boolean hasTwoItems() { return size >=2;}

  public int peek(){ return values[size-1];}
  public int peekSecond(){ return values[size-2];}
  public void setTop(int i){ values[size-1] = i;}
  
  /**
   * Lists a copy of the values from bottom to top.
   */
  public ListIterator<Integer> listIterator() {
    List<Integer> list = new ArrayList<Integer>();
    for(int i=0; i<size; i++) {
      list.add(values[i]);
    }
    return list.listIterator();
  }
}
