package com.lorsatia.dita.dita_c;

/**
 * Where a referenced file lies as seen from the map referencing it: in the map's folder or below it (LOCAL),
 * elsewhere under the same scheme and authority (PEER), or anywhere else (EXTERNAL).
 */
public enum ReferenceScope { LOCAL, PEER, EXTERNAL }
