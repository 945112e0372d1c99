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
public abstract class dita_f<T> extends dita_d<T> {

  @Override public dita_b dita_a(Attr attr, T arg) { return dita_b.NORMAL; }
  @Override public dita_b dita_a(Attr attr, T arg, dita_b state) { return state; }
  @Override public dita_b dita_a(CDATASection cDATASection, T arg) { return dita_b.NORMAL; }
  @Override public dita_b dita_a(Comment comment, T arg) { return dita_b.NORMAL; }
  @Override public dita_b dita_a(Document document, T arg) { return dita_b.NORMAL; }
  @Override public dita_b dita_a(Document document, T arg, dita_b state) { return state; }
  @Override public dita_b dita_a(DocumentFragment documentFragment, T arg) { return dita_b.NORMAL; }
  @Override public dita_b dita_a(DocumentFragment documentFragment, T arg, dita_b state) { return state; }
  @Override public dita_b dita_a(DocumentType documentType, T arg) { return dita_b.NORMAL; }
  @Override public dita_b dita_a(Element element, T arg) { return dita_b.NORMAL; }
  @Override public dita_b dita_a(Element element, T arg, dita_b state) { return state; }
  @Override public dita_b dita_a(Entity entity, T arg) { return dita_b.NORMAL; }
  @Override public dita_b dita_a(Entity entity, T arg, dita_b state) { return state; }
  @Override public dita_b dita_a(EntityReference entityReference, T arg) { return dita_b.NORMAL; }
  @Override public dita_b dita_a(EntityReference entityReference, T arg, dita_b state) { return state; }
  @Override public dita_b dita_a(Notation notation, T arg) { return dita_b.NORMAL; }
  @Override public dita_b dita_a(ProcessingInstruction pi, T arg) { return dita_b.NORMAL; }
  @Override public dita_b dita_a(Text text, T arg) { return dita_b.NORMAL; }
}
