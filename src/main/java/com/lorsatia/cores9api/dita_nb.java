package com.lorsatia.cores9api;

import java.util.EnumSet;

import com.lorsatia.pipe.filters.dita_b;

/**
 * The lexical features kept through a compare ({@link FilterFlags} is its flag set).
 */
public class dita_nb {
  /** The features kept by default: the doctype, XML declaration, entity references, CDATA sections, comments and PIs. */
  static final EnumSet<dita_b> dita_ob = EnumSet.of(dita_b.DOCTYPE, dita_b.XML_DECL, dita_b.ENTITY_REF,
      dita_b.CDATA, dita_b.COMMENT, dita_b.PROCESS_INST);

  /** All the features. */
  static final EnumSet<dita_b> dita_s = EnumSet.allOf(dita_b.class);
}
