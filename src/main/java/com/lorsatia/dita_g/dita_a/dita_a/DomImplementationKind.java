package com.lorsatia.dita_g.dita_a.dita_a;

/**
 * The DOM implementations whose own factory methods may be called by reflection.
 */
public enum DomImplementationKind {
  APACHE_XERCES, BUILT_IN_XERCES, XERCES_API
}
