package com.lorsatia.dita.dita_c;

/**
 * The kind of a document: a DITA topic, a DITA map or anything else.
 */
public enum DitaType { DITA_TOPIC, DITA_MAP, OTHER }
