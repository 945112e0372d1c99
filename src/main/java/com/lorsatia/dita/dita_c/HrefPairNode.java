/*
 * One link of an HrefPairList holding a single pair; its insert methods splice a new node beside
 * this one and return it.
 */
package com.lorsatia.dita.dita_c;

class HrefPairNode 
{
  final HrefPairList owner;

  HrefPairNode prev;
  HrefPairNode next;
  final HrefPair pair;

  HrefPairNode(HrefPairList owner, HrefPair pair) {
    this.owner = owner;
    this.pair = pair;
  }

  HrefPairNode insertBefore(HrefPair i) {
    HrefPairNode n = new HrefPairNode(owner, i);
    // When inserting at the front, the new node becomes the owner's head; otherwise the old
    // predecessor is relinked to it.
    if(this.prev == null) owner.head = n; else { this.prev.next = n; n.prev = this.prev; }
    n.next = this;
    prev = n;
    return n;
  }

  HrefPairNode insertAfter(HrefPair i) {
    HrefPairNode n = new HrefPairNode(owner, i);
    // When inserting at the end, the new node becomes the owner's tail.
    if(this.next == null) owner.tail = n; else { this.next.prev = n; n.next = this.next; }
    n.prev = this;
    next = n;
    return n;
  }
}
