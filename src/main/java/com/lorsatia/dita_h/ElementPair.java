/*
 * Pairs an element of one tree with an element of the other and gives the pair a rank for sorting.
 * Equality doesn't depend on which tree's element was given first. compareTo orders pairs by rank,
 * highest first, then by the first element and then by the second.
 */
package com.lorsatia.dita_h;

class ElementPair implements Comparable<ElementPair> {

  private TreeElement first;
  private TreeElement second;
  
  private int rank;
  
  ElementPair(TreeElement n1, TreeElement n2) {
    this.first=n1;
    this.second=n2;
    this.rank=0;
  }
  
  public TreeElement getFirst() {
    return first;
  }

  public TreeElement getSecond() {
    return second;
  }
  
  public void setRank(int rank) {
    this.rank = rank;
  }
  
  /**
   * When the two pairs hold their first elements from different documents, one was built with its
   * elements swapped, so they are compared crosswise: (a, b) equals (b, a).
   */
  public boolean equals(Object other) {
    if (other instanceof ElementPair) {
      ElementPair otherPair = (ElementPair)other;
      if (this.first.getDocument() == otherPair.first.getDocument()) {
        return this.first.equals(otherPair.first) && 
               this.second.equals(otherPair.second);
      }
      return this.first.equals(otherPair.second) && 
             this.second.equals(otherPair.first);
    }
    return false;
  }
  
  /**
   * The product is the same for either order of the two elements, which keeps hashCode in step
   * with the crosswise equals.
   */
  public int hashCode() {
    return first.hashCode() * second.hashCode();
  }
  
  public String toString() {
    return first+""+ second+""+rank;
  }
  
  public int compareTo(ElementPair other) {
    if (!(other instanceof ElementPair)) {
      throw new ClassCastException(strings[0] + other.getClass().getName() + strings[1]);
    }
    // Ranks sort descending: with rank 5 here and 3 in other, the result is -1, so this pair comes
    // first.
    if (rank < other.rank) {
      return 1;
    } else if (rank != other.rank) {
      return -1;
    }
    if (first.compareTo(other.first) != 0) return first.compareTo(other.first);
    return second.compareTo(other.second);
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
