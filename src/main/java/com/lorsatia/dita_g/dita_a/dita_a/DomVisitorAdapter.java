/*
 * Supplies a default for every visit DomVisitor declares, so a subclass overrides only the node
 * kinds it acts on. Each enter returns NORMAL, which makes the traversal go into the node's
 * children. Each exit hands back the state it was given, so the state left by enter reaches the
 * parent's removal check unchanged.
 */
package com.lorsatia.dita_g.dita_a.dita_a;

import org.w3c.dom.Attr;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.Entity;
import org.w3c.dom.EntityReference;
import org.w3c.dom.Notation;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;

/**
 * A visitor that does nothing: every node is entered with NORMAL and left in the state it was visited with.
 * Visitors override the visits they need.
 */
public abstract class DomVisitorAdapter<T> extends DomVisitor<T> {

  @Override public VisitState enter(Attr attr, T arg) { return VisitState.NORMAL; }
  @Override public VisitState exit(Attr attr, T arg, VisitState state) { return state; }
  /**
   * CDATA, comment, text, processing instruction, document type and notation visits have no exit,
   * since DomVisitor never leaves those nodes.
   */
  @Override public VisitState enter(CDATASection cDATASection, T arg) { return VisitState.NORMAL; }
  @Override public VisitState enter(Comment comment, T arg) { return VisitState.NORMAL; }
  @Override public VisitState enter(Document document, T arg) { return VisitState.NORMAL; }
  @Override public VisitState exit(Document document, T arg, VisitState state) { return state; }
  @Override public VisitState enter(DocumentFragment documentFragment, T arg) { return VisitState.NORMAL; }
  @Override public VisitState exit(DocumentFragment documentFragment, T arg, VisitState state) { return state; }
  @Override public VisitState enter(DocumentType documentType, T arg) { return VisitState.NORMAL; }
  @Override public VisitState enter(Element element, T arg) { return VisitState.NORMAL; }
  /**
   * Because the given state is returned, an override of enter alone decides the outcome: if
   * enter(Element) returns DELETE_ME, the children are skipped, this exit passes DELETE_ME on and
   * the element is removed from its parent.
   */
  @Override public VisitState exit(Element element, T arg, VisitState state) { return state; }
  @Override public VisitState enter(Entity entity, T arg) { return VisitState.NORMAL; }
  @Override public VisitState exit(Entity entity, T arg, VisitState state) { return state; }
  @Override public VisitState enter(EntityReference entityReference, T arg) { return VisitState.NORMAL; }
  @Override public VisitState exit(EntityReference entityReference, T arg, VisitState state) { return state; }
  @Override public VisitState enter(Notation notation, T arg) { return VisitState.NORMAL; }
  @Override public VisitState enter(ProcessingInstruction pi, T arg) { return VisitState.NORMAL; }
  @Override public VisitState enter(Text text, T arg) { return VisitState.NORMAL; }
}
