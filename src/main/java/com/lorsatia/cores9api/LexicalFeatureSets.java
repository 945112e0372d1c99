package com.lorsatia.cores9api;

import java.util.EnumSet;

import com.lorsatia.pipe.filters.LexicalFeature;

/**
 * The lexical features kept through a compare ({@link FilterFlags} is its flag set).
 */
public class LexicalFeatureSets {
  /** The features kept by default: the doctype, XML declaration, entity references, CDATA sections, comments and PIs. */
  static final EnumSet<LexicalFeature> DEFAULT_FEATURES = EnumSet.of(LexicalFeature.DOCTYPE, LexicalFeature.XML_DECL, LexicalFeature.ENTITY_REF,
      LexicalFeature.CDATA, LexicalFeature.COMMENT, LexicalFeature.PROCESS_INST);

  /** All the features. */
  static final EnumSet<LexicalFeature> ALL_FEATURES = EnumSet.allOf(LexicalFeature.class);
}
