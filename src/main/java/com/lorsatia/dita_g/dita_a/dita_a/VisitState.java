package com.lorsatia.dita_g.dita_a.dita_a;

/**
 * What a visit of a node asks of the traversal: go on into its children, skip them, or remove the node.
 */
public enum VisitState {
  NORMAL, SKIP_CHILDREN, DELETE_ME
}
