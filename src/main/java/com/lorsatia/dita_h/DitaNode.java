/*
 * Contract for an element in a document tree that is also a generic tree node and can be ordered
 * against other elements. It covers how an element is named and matched, where its source lines
 * start and end, its text and nested content, and its attributes in set or map form. It also links
 * the element to its owning document and parent. Implementations decide how these views stay
 * consistent with one another.
 */
package com.lorsatia.dita_h;

import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract interface DitaNode extends TreeNode, Comparable<DitaNode>
{
	public abstract String getName();
	public abstract String getPrefix();
	public abstract String getNamespaceUri();
	public abstract String getLocalName();
	public abstract String getTextContent();

	public abstract int getStartLine();
	public abstract int getEndLine();

	/**
	 * One overload matches on a single token or name; the other matches on a namespace URI
	 * together with a local name.
	 */
	public abstract boolean matches( String classTokenOrName );
	public abstract boolean matches( String uri, String localName );

	public abstract boolean isEmpty();

	public abstract boolean checkFlag( boolean includeProcessLang );

	public abstract int getChildCount();
	public abstract List<DitaNode> getChildren();
	/**
	 * The flag narrows the result to leaf children.
	 */
	public abstract List<DitaNode> getChildren( boolean leavesOnly );
	public abstract List<TreeNode> getContents();
	public abstract List<TreeNode> getContents( boolean recurse );
	public abstract List<TreeText> getRefs();

	public abstract TreeAttribute getAttribute( String name );
	public abstract Set<TreeAttribute> getAttributes();
	/**
	 * The flag decides whether process and language attributes are included, as in checkFlag.
	 */
	public abstract Set<TreeAttribute> getAttributes( boolean includeProcessLang );
	public abstract Map<String, TreeAttribute> getAttributeMap();
	public abstract Map<String, TreeAttribute> getAttributeMap( boolean skipEmpty );

	/**
	 * These two convert between the set form and the name-keyed map form of the same attributes.
	 */
	public abstract Set<TreeAttribute> fromMap( Map<String, TreeAttribute> attributes );
	public abstract Map<String, TreeAttribute> toMap( Set<TreeAttribute> attributes );

	public abstract int compareValue( String localName, String compare );

	public abstract void reset();
	public abstract void release();

	/**
	 * returns the owner of this node
	 */
	public abstract TreeDocument getOwner();
	public abstract boolean isRoot();

	/**
	 * returns the parent of this item
	 */
	public abstract TreeAttribute getParent();
	public abstract boolean isDetached();
}
