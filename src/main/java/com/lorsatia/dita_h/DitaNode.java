package com.lorsatia.dita_h;

import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract interface DitaNode extends dita_w, Comparable<DitaNode>
{
	public abstract String getName();
	public abstract String getPrefix();
	public abstract String getNamespaceUri();
	public abstract String getLocalName();
	public abstract String getTextContent();

	public abstract int getStartLine();
	public abstract int getEndLine();

	public abstract boolean matches( String classTokenOrName );
	public abstract boolean matches( String uri, String localName );

	public abstract boolean isEmpty();

	public abstract boolean checkFlag( boolean includeProcessLang );

	public abstract int getChildCount();
	public abstract List<DitaNode> getChildren();
	public abstract List<DitaNode> getChildren( boolean leavesOnly );
	public abstract List<dita_w> getContents();
	public abstract List<dita_w> getContents( boolean recurse );
	public abstract List<dita_ab> getRefs();

	public abstract dita_f getAttribute( String name );
	public abstract Set<dita_f> getAttributes();
	public abstract Set<dita_f> getAttributes( boolean includeProcessLang );
	public abstract Map<String, dita_f> getAttributeMap();
	public abstract Map<String, dita_f> getAttributeMap( boolean skipEmpty );

	public abstract Set<dita_f> fromMap( Map<String, dita_f> attributes );
	public abstract Map<String, dita_f> toMap( Set<dita_f> attributes );

	public abstract int compareValue( String localName, String compare );

	public abstract void reset();
	public abstract void release();

	/**
	 * returns the owner of this node
	 */
	public abstract dita_x getOwner();
	public abstract boolean isRoot();

	/**
	 * returns the parent of this item
	 */
	public abstract dita_f getParent();
	public abstract boolean isDetached();
}
