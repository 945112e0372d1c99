package com.lorsatia.dita_h;

import com.lorsatia.dita_b.WrappedError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A range bounded region of an item list.
 */
class ItemRange implements DitaSequence {

  private List<TreeNode> items;
  private int start;
  private int count;
  
  private int offset=0;
  private int overrideCount=-1;
  
  private ItemRange() {}
  
  /**
   * Create a range containing the whole of the given list.
   * 
   * @param list the list from which to create the range.
   */
  protected ItemRange (TreeElement list) {
    this.start = 0;
    this.items = list.getChildren();
    this.count = this.items.size();
  }

  /**
   * Create a range containing the part of the given range starting
   * at start (0-based) running for length elements.
   * 
   * @param src the range from which to create the range.
   * @param start the start point of the range within src.
   * @param length the size of the range from the start point.
   */
  protected ItemRange (DitaSequence src, int start, int length) {
    if (src instanceof ItemRange) {
      ItemRange rangeSrc = (ItemRange) src; 
      int end = start + length;
      end = end > rangeSrc.items.size() ? rangeSrc.items.size() : end;
      items = rangeSrc.items.subList(start, end);
      this.start = 0;
      this.count = items.size();
    } else throw new WrappedError(strings[1]);
  }
  
  public int getOffset() {
    return start;
  }
  
  public int length() {
    return count;
  }
  
  public int getLimit() {
    return start + count > items.size() ? items.size() : start + count;
  }

  public int capacity() {
    return length();
  }

  public boolean matchRange(DitaSequence items1, int start1, DitaSequence items2, int start2, NodeMatcher matcher) {
    ItemRange range1;
    ItemRange range2;
    try {
      range1 = (ItemRange)items1;
      range2 = (ItemRange)items2;
    } catch (ClassCastException e) {
      throw new WrappedError(strings[2]);
    }

    int off1 = range1.indexOf(start1);
    int off2 = range2.indexOf(start2);
    
    return matcher.matches( range1.itemAt(off1), range2.itemAt(off2));
  }

  public int size() {
    return overrideCount < 0 ? capacity() : overrideCount;
  }

  public void setSize(int count) {
    this.overrideCount = count;
  }

  public void setIndexOffset(int offset) {
    this.offset = offset;
  }
  
  public int indexOf(int position) {
    return position + this.offset -1;
  }
  
  public boolean hasKeyedElement() {
    // true if any element item in the range has a value for the first key
    for (int i = start; i < start + count; i++) {
      TreeNode item = items.get(i);
      if (item.isElement()) {
        if (((TreeElement)item).getAttribute(strings[0]) != null) return true;
      }
    }
    return false;
  }
  
  
  public TreeNode itemAt(int i) {
    return items.get(i);
  }

  public ItemRange reversedCopy() {
    ItemRange reverse = new ItemRange();
    reverse.items = new ArrayList<TreeNode>(items);
    Collections.copy(reverse.items, this.items);
    Collections.reverse(reverse.items);
    reverse.start=0;
    reverse.count=reverse.items.size();
    return reverse;
  }
  
  private static final String[] strings = {
      fromChars(toChars("")),
      fromChars(toChars("")),
      fromChars(toChars(""))
      };
  private static char[] toChars(String string) {
    char[] chars = string.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x27;
    }
    return chars;
  }
  private static String fromChars(char[] foo) {
    char[] result = foo;
    for(int i=0, len=foo.length; i<len; i++) {
      char r = 0;
      switch(i%5) {
        case 1: r = 0x59; break;
        case 2: r = 0x02; break;
        case 0: r = 0x76; break;
        case 3: r = 0x28; break;
        case 4: r = 0x27; break;
      }
      result[i] = (char) (foo[i] ^ r);
    }
    return new String(result).intern();
  }
}
