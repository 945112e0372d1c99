package com.lorsatia.dita_g.dita_a.dita_a;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Attr;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.Entity;
import org.w3c.dom.EntityReference;
import org.w3c.dom.Node;
import org.w3c.dom.Notation;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;

/**
 * A DOM visitor: each node is entered, then (unless the enter asks otherwise) its children are visited, then
 * the nodes that can have children are left. The state a visit ends in is handed to the exit; a node whose
 * visit ends in DELETE_ME is removed from its parent. Failures are recorded, not thrown.
 * @param <T> the argument handed to every visit
 */
public abstract class DomVisitor<T> {

  private final List<Exception> exceptions = new ArrayList<Exception>();

  public abstract VisitState enter(Attr attr, T arg);
  public abstract VisitState exit(Attr attr, T arg, VisitState state);
  public abstract VisitState enter(CDATASection cDATASection, T arg);
  public abstract VisitState enter(Comment comment, T arg);
  public abstract VisitState enter(Document document, T arg);
  public abstract VisitState exit(Document document, T arg, VisitState state);
  public abstract VisitState enter(DocumentFragment documentFragment, T arg);
  public abstract VisitState exit(DocumentFragment documentFragment, T arg, VisitState state);
  public abstract VisitState enter(DocumentType documentType, T arg);
  public abstract VisitState enter(Element element, T arg);
  public abstract VisitState exit(Element element, T arg, VisitState state);
  public abstract VisitState enter(Entity entity, T arg);
  public abstract VisitState exit(Entity entity, T arg, VisitState state);
  public abstract VisitState enter(EntityReference entityReference, T arg);
  public abstract VisitState exit(EntityReference entityReference, T arg, VisitState state);
  public abstract VisitState enter(Notation notation, T arg);
  public abstract VisitState enter(ProcessingInstruction pi, T arg);
  public abstract VisitState enter(Text text, T arg);

  /** Visits the node and its subtree. */
  public void traverse(Node node, T arg) {
    visit(node, arg);
  }

  // Visits one node (a CDATA section before the Text it extends) and returns the state its visit ended in.
  private VisitState visit(Node node, T arg) {
    final VisitState state;
    if (node instanceof Element) {
      state = exit((Element) node, arg, children(node, arg, enter((Element) node, arg)));
    } else if (node instanceof CDATASection) {
      state = enter((CDATASection) node, arg);
    } else if (node instanceof Text) {
      state = enter((Text) node, arg);
    } else if (node instanceof Attr) {
      state = exit((Attr) node, arg, children(node, arg, enter((Attr) node, arg)));
    } else if (node instanceof Document) {
      state = exit((Document) node, arg, children(node, arg, enter((Document) node, arg)));
    } else if (node instanceof DocumentFragment) {
      state = exit((DocumentFragment) node, arg, children(node, arg, enter((DocumentFragment) node, arg)));
    } else if (node instanceof EntityReference) {
      state = exit((EntityReference) node, arg, children(node, arg, enter((EntityReference) node, arg)));
    } else if (node instanceof Entity) {
      state = exit((Entity) node, arg, children(node, arg, enter((Entity) node, arg)));
    } else if (node instanceof Comment) {
      state = enter((Comment) node, arg);
    } else if (node instanceof ProcessingInstruction) {
      state = enter((ProcessingInstruction) node, arg);
    } else if (node instanceof DocumentType) {
      state = enter((DocumentType) node, arg);
    } else if (node instanceof Notation) {
      state = enter((Notation) node, arg);
    } else {
      state = VisitState.NORMAL;
    }
    return state;
  }

  // Visits the children when the enter state is NORMAL; a child added after the current one is visited too.
  private VisitState children(Node node, T arg, VisitState state) {
    if (state == VisitState.NORMAL) {
      Node child = node.getFirstChild();
      while (child != null) {
        final VisitState childState = visit(child, arg);
        final Node next = child.getNextSibling();
        if (childState == VisitState.DELETE_ME) {
          node.removeChild(child);
        }
        child = next;
      }
    }
    return state;
  }

  /** @return true when a visit recorded a failure. */
  public boolean hasExceptions() {
    return !exceptions.isEmpty();
  }

  /** @return the failures recorded. */
  public List<Exception> getExceptions() {
    return exceptions;
  }

  /** Records a failure; the children of the node that failed are not visited. */
  protected VisitState recordException(Throwable failure) {
    exceptions.add(failure instanceof Exception ? (Exception) failure : new Exception(failure));
    return VisitState.SKIP_CHILDREN;
  }
}
