package com.lorsatia.dita_h.dita_a;

import com.lorsatia.dita_h.DitaStrings;
import com.lorsatia.dita_h.dita_f;
import com.lorsatia.dita_h.dita_n;
import com.lorsatia.dita_h.dita_w;
import com.lorsatia.dita_h.dita_x;

import java.util.List;

/**
 * An element of a store. Expanded names are read as DitaEntry reads them: "{uri}local", no namespace without '}'.
 */
public class DitaElement extends DitaNode implements dita_n {

  int nameIndex;
  private int hash;
  private List<dita_w> children;
  private List<dita_f> attributes;

  DitaElement(dita_e store, int index) {
    this.store = store;
    this.index = index;
    nameIndex = store.dita_s(index);
  }

  @Override
  public String dita_e() {
    return store.dita_n().dita_d.dita_a(nameIndex);
  }

  /** @return the namespace uri */
  public String getNamespaceUri() {
    String expandedName = dita_e();
    int end = expandedName.indexOf('}');
    return end == -1 ? "" : expandedName.substring(1, end);
  }

  /** @return the local name */
  public String getLocalName() {
    String expandedName = dita_e();
    return expandedName.substring(expandedName.indexOf('}') + 1);
  }

  @Override
  public String dita_d() {
    String prefix = store.dita_n().dita_a().dita_a(getNamespaceUri(), 2);
    return (prefix == null || prefix.equals("") ? "" : prefix + "") + getLocalName();
  }

  @Override
  public List<dita_w> dita_k() {
    if (children == null) {
      children = store.children(index);
    }
    return children;
  }

  @Override
  public List<dita_f> getAttributes() {
    if (attributes == null) {
      attributes = store.attributes(index);
    }
    return attributes;
  }

  @Override
  public dita_f dita_b(String expandedName) {
    for (dita_f attribute : getAttributes()) {
      if (attribute.dita_e().equals(expandedName)) {
        return attribute;
      }
    }
    return null;
  }

  @Override
  public dita_f dita_s() {
    return dita_b("" + DitaStrings.sa + "" + DitaStrings.sk);
  }

  @Override
  public dita_x dita_q() {
    return store;
  }

  @Override
  public int getHash() {
    return hash;
  }

  @Override
  public void setHash(int hash) {
    this.hash = hash;
  }

  @Override
  public int compareTo(dita_n other) {
    return Integer.compare(index, ((DitaNode) other).getIndex());
  }

  @Override
  public boolean dita_u() {
    return false;
  }

  @Override
  public boolean dita_v() {
    return true;
  }

  @Override
  public boolean dita_w() {
    return false;
  }

  @Override
  public boolean dita_a(dita_w other) {
    return other.dita_v() && ((DitaElement) other).nameIndex == nameIndex;
  }

  @Override
  public String toString() {
    return dita_d();
  }
}
