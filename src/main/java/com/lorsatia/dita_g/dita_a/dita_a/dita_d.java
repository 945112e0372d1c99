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
public abstract class dita_d<T> {

  private final List<Exception> exceptions = new ArrayList<Exception>();

  public abstract dita_b dita_a(Attr attr, T arg);
  public abstract dita_b dita_a(Attr attr, T arg, dita_b state);
  public abstract dita_b dita_a(CDATASection cDATASection, T arg);
  public abstract dita_b dita_a(Comment comment, T arg);
  public abstract dita_b dita_a(Document document, T arg);
  public abstract dita_b dita_a(Document document, T arg, dita_b state);
  public abstract dita_b dita_a(DocumentFragment documentFragment, T arg);
  public abstract dita_b dita_a(DocumentFragment documentFragment, T arg, dita_b state);
  public abstract dita_b dita_a(DocumentType documentType, T arg);
  public abstract dita_b dita_a(Element element, T arg);
  public abstract dita_b dita_a(Element element, T arg, dita_b state);
  public abstract dita_b dita_a(Entity entity, T arg);
  public abstract dita_b dita_a(Entity entity, T arg, dita_b state);
  public abstract dita_b dita_a(EntityReference entityReference, T arg);
  public abstract dita_b dita_a(EntityReference entityReference, T arg, dita_b state);
  public abstract dita_b dita_a(Notation notation, T arg);
  public abstract dita_b dita_a(ProcessingInstruction pi, T arg);
  public abstract dita_b dita_a(Text text, T arg);

  /** Visits the node and its subtree. */
  public void dita_b(Node node, T arg) {
    visit(node, arg);
  }

  // Visits one node (a CDATA section before the Text it extends) and returns the state its visit ended in.
  private dita_b visit(Node node, T arg) {
    final dita_b state;
    if (node instanceof Element) {
      state = dita_a((Element) node, arg, children(node, arg, dita_a((Element) node, arg)));
    } else if (node instanceof CDATASection) {
      state = dita_a((CDATASection) node, arg);
    } else if (node instanceof Text) {
      state = dita_a((Text) node, arg);
    } else if (node instanceof Attr) {
      state = dita_a((Attr) node, arg, children(node, arg, dita_a((Attr) node, arg)));
    } else if (node instanceof Document) {
      state = dita_a((Document) node, arg, children(node, arg, dita_a((Document) node, arg)));
    } else if (node instanceof DocumentFragment) {
      state = dita_a((DocumentFragment) node, arg, children(node, arg, dita_a((DocumentFragment) node, arg)));
    } else if (node instanceof EntityReference) {
      state = dita_a((EntityReference) node, arg, children(node, arg, dita_a((EntityReference) node, arg)));
    } else if (node instanceof Entity) {
      state = dita_a((Entity) node, arg, children(node, arg, dita_a((Entity) node, arg)));
    } else if (node instanceof Comment) {
      state = dita_a((Comment) node, arg);
    } else if (node instanceof ProcessingInstruction) {
      state = dita_a((ProcessingInstruction) node, arg);
    } else if (node instanceof DocumentType) {
      state = dita_a((DocumentType) node, arg);
    } else if (node instanceof Notation) {
      state = dita_a((Notation) node, arg);
    } else {
      state = dita_b.NORMAL;
    }
    return state;
  }

  // Visits the children when the enter state is NORMAL; a child added after the current one is visited too.
  private dita_b children(Node node, T arg, dita_b state) {
    if (state == dita_b.NORMAL) {
      Node child = node.getFirstChild();
      while (child != null) {
        final dita_b childState = visit(child, arg);
        final Node next = child.getNextSibling();
        if (childState == dita_b.DELETE_ME) {
          node.removeChild(child);
        }
        child = next;
      }
    }
    return state;
  }

  /** @return true when a visit recorded a failure. */
  public boolean dita_a() {
    return !exceptions.isEmpty();
  }

  /** @return the failures recorded. */
  public List<Exception> dita_c() {
    return exceptions;
  }

  /** Records a failure; the children of the node that failed are not visited. */
  protected dita_b dita_a(Throwable failure) {
    exceptions.add(failure instanceof Exception ? (Exception) failure : new Exception(failure));
    return dita_b.SKIP_CHILDREN;
  }
}
