package com.lorsatia.dita_h;

import java.util.Map;
import java.util.Set;

/**
 * An attribute node.
 */
public interface dita_f extends dita_w {

  /** @return the namespace uri */
  String dita_a();

  /** @return the local name */
  String dita_b();

  /** @return the prefix */
  String dita_c();

  /** @return the qualified name */
  String dita_d();

  /** @return the expanded name */
  String dita_e();

  /** @return the value */
  String dita_f();

  /** @return true when the attribute is in the namespace of the attribute lists */
  boolean dita_h();

  /** @return the attributes listed in the value */
  Set<dita_f> dita_g();

  /** @return the attributes listed in the value, by expanded name */
  Map<String, dita_f> dita_i();
}
