/*
 * Walks an HrefPairList from its head along next links, yielding each pair in list order; remove
 * is not supported.
 */
package com.lorsatia.dita.dita_c;

import java.util.Iterator;

class HrefPairIterator implements Iterator<HrefPair> 
{
  final HrefPairList owner;
  private HrefPairNode node;    

  HrefPairIterator(HrefPairList owner) {
    this.owner = owner;
    // The head is read once here, so a node inserted before it afterwards is not visited.
    this.node = owner.head;
  }
  public boolean hasNext() { if(this.node != null) return true; else return false; }
  public HrefPair next() {
    HrefPair i = node.pair;
    this.node = node.next;
    return i;
  }

  public void remove() { throw new UnsupportedOperationException(); }

}
