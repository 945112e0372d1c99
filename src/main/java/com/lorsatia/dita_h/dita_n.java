package com.lorsatia.dita_h;

import java.util.List;

/**
 * An element node; elements of one document compare in document order.
 */
public interface dita_n extends dita_w, Comparable<dita_n> {

  /** @return the expanded name */
  String dita_e();

  /** @return the qualified name */
  String dita_d();

  /** @return the children: elements and texts, in document order */
  List<dita_w> dita_k();

  /** @return the attributes in document order */
  List<dita_f> getAttributes();

  /** @return the attribute of the given expanded name, or null */
  dita_f dita_b(String expandedName);

  /** @return the key attribute, or null */
  dita_f dita_s();

  /** @return the document that holds this element */
  dita_x dita_q();

  /** @return the hash of the subtree set by the preprocessing */
  int getHash();

  void setHash(int hash);
}
