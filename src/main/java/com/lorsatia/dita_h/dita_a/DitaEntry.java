/*
 * Represents one attribute node held in a DocumentStore, keeping its name and value as indexes
 * into the context's attribute pool and turning them into strings only when asked. The expanded
 * name holds a namespace URI between its first character and the first '}', with the local name
 * after that '}'. The prefix is found from that URI through the context's prefix table. For two
 * fixed attribute names, the value can be parsed as a run of name=quoted-value pairs into new
 * entries that are not tied to a store position. Equality and hashing use only the two pool
 * indexes.
 */
package com.lorsatia.dita_h.dita_a;

import com.lorsatia.dita_h.TreeNode;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DitaEntry extends DitaNode implements com.lorsatia.dita_h.TreeAttribute {

  /**
   * Index of the expanded name in the context's attribute pool; valueIndex below is the matching
   * index for the value.
   */
  int nameIndex;
  int valueIndex;


  private static final String[] strings = {
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
  };

  /**
   * The store keeps a name slot at index and the value slot right after it, so the value is read
   * from index+1.
   */
  public DitaEntry(DocumentStore store, int index){
    this.store = store;
    this.index = index;
    nameIndex = this.store.getNameIndex(index);
    valueIndex = this.store.getValueIndex(index+1);
  }

  /**
   * Makes an entry with index -1, meaning no store position; the pair parsers pass 0,0 and then
   * replace both indexes through the setters.
   */
  DitaEntry(DocumentStore store, int nameIndex, int valueIndex){
    this.store = store;
    this.nameIndex = nameIndex;
    this.valueIndex = valueIndex;
    index = -1;
  }

 @Override
 public String getExpandedName(){
    return store.getContext().attributePool.get(nameIndex);
  }

  @Override
  public String getNamespaceUri(){
    String expandedName = getExpandedName();
    if(expandedName.indexOf('}')==-1) System.out.println(strings[0] + expandedName + "");
    // For "{u}a" the first '}' is at 2, so substring(1,2) gives "u".
    return expandedName.substring(1,expandedName.indexOf('}'));
  }

  @Override
  public String getLocalName(){
    String expandedName = getExpandedName();
    // With no '}', indexOf gives -1 and the whole expanded name is returned as the local name.
    return expandedName.substring(expandedName.indexOf('}')+1);
  }

  @Override
  public String getPrefix(){
    String uri = getNamespaceUri();
    return store.getContext().getPrefixTable().getPrefix(uri,1);
  }

  @Override
  public String getQualifiedName(){
    String prefix = getPrefix();
    return (prefix == null || prefix.equals("") ? "" : prefix+"")+getLocalName();
  }

  public int getNameIndex(){
    return nameIndex;
  }

  @Override
  public String getValue(){
    return store.getContext().attributePool.get(valueIndex);
  }

  public int getValueIndex(){
    return valueIndex;
  }

  protected void setNameIndex(String name){
    // Adds the string to the shared attribute pool and keeps the index that add returns;
    // setValueIndex below does the same for the value.
    nameIndex = store.getContext().attributePool.add(name);
  }

  protected void setValueIndex(String value){
    valueIndex = store.getContext().attributePool.add(value);
  }

  @Override
  public boolean dita_h(){
    // True when the namespace URI equals a fixed entry of the strings table.
    return this.getNamespaceUri().equals(strings[4]);
  }

  @Override
  public boolean equals(Object o){
    if(o==null || !(o instanceof DitaEntry)) return false;
    DitaEntry other = (DitaEntry) o;
    // The position index is not compared, so a detached entry equals a store-backed one with the
    // same name and value indexes.
    return (nameIndex == other.nameIndex) && (valueIndex == other.valueIndex);
  }

  @Override
  public int hashCode(){
    // Bitwise OR of the indexes; entries that are equal have identical indexes and so the same
    // hash.
    return (nameIndex | valueIndex);
  }

  @Override
  public String toString(){
    return getQualifiedName() + "" + getValue();
  }

  @Override
  public boolean isElement(){
    return false;
  }

  @Override
  public boolean isAttribute(){
    return true;
  }

  @Override
  public boolean isText(){
    return false;
  }

  @Override
  public boolean isSameKind(TreeNode other) {
    throw new UnsupportedOperationException(strings[6]);
  }

  @Override
  public Set<com.lorsatia.dita_h.TreeAttribute> getListedAttributes(){
    int flag = DitaNode.flag;
    String dname = getExpandedName();
    // Only the two fixed expanded names may be parsed as pair lists; any other name throws.
    if(!dname.equals(strings[2]) && !dname.equals(strings[3])) throw new UnsupportedOperationException(strings[5]);
    Set<com.lorsatia.dita_h.TreeAttribute> atts = new HashSet<com.lorsatia.dita_h.TreeAttribute>();
    String value = getValue();
    int counter = 0;

    int index = 0;

    // reads [prefix:]name=<quote>value<quote> pairs from the value
    while((index = value.indexOf('=',counter))!= -1){
      String qualifiedName = value.substring(counter,index);

      int colonPos = qualifiedName.indexOf(':');
      String prefix = "";
      String name = qualifiedName;
      // With a colon present, the text before it becomes the prefix and the text after it the
      // local name.
      if(colonPos!=-1 || flag != 0){
        prefix = qualifiedName.substring(0,colonPos);
        name = qualifiedName.substring(colonPos+1);
      }

      // The prefix is resolved to a URI through the prefix table, and an unknown prefix gives an
      // empty URI.
      String url = store.getContext().getPrefixTable().getNamespaceUri(prefix,1);
      if(url==null) url = "";

      String expandedName = "" + url + "" + name;

      // The character after '=' is taken as the quote, and the value runs to the next copy of it;
      // for a="x" b='y' the first pass gives name a and value x, ending at 4.
      char quote = value.charAt(index+1);
      int end = value.indexOf(quote, index+2);

      String val = value.substring(index+2,end);

      DitaEntry att = new DitaEntry(store, 0, 0);
      att.setNameIndex(expandedName);
      att.setValueIndex(val);

      atts.add(att);

      // Skips the closing quote and one separator, so in the example counter becomes 6 and the
      // next name read is b; pairs must be split by exactly one character.
      counter = end + 2;
      // A non-zero shared flag stops the loop after the first pair.
      if(flag!=0) break;
    }
    return atts;
  }

  @Override
  public Map<String,com.lorsatia.dita_h.TreeAttribute> getListedAttributeMap(){
    int flag = DitaNode.flag;
    String dname = getExpandedName();
    // Same parse as getListedAttributes, but the result is keyed by expanded name, so a later pair
    // with the same name replaces an earlier one.
    if(!dname.equals(strings[2]) && !dname.equals(strings[3])) throw new UnsupportedOperationException(strings[1]);
    Map<String,com.lorsatia.dita_h.TreeAttribute> atts = new HashMap<String,com.lorsatia.dita_h.TreeAttribute>();
    String value = getValue();
    int counter = 0;

    int index = 0;
    while((index=value.indexOf('=',counter)) != -1){
      String qualifiedName = value.substring(counter,index);

      int colonPos = qualifiedName.indexOf(':');
      String prefix = "";
      String name = qualifiedName;
      if(colonPos!=-1 || flag != 0){
        prefix = qualifiedName.substring(0,colonPos);
        name = qualifiedName.substring(colonPos+1);
      }

      String url = store.getContext().getPrefixTable().getNamespaceUri(prefix,1);
      if(url==null) url = "";

      String expandedName = "" + url + "" + name;

      char quote = value.charAt(index+1);
      int end = value.indexOf(quote, index+2);

      String val = value.substring(index+2,end);

      DitaEntry att = new DitaEntry(store, 0, 0);
      att.setNameIndex(expandedName);
      att.setValueIndex(val);

      atts.put(expandedName,att);

      counter = end + 2;
      if(flag!=0) break;
    }
    return atts;
  }

  /**
   * A one-character input has its char XORed with a fixed key; any other length comes back
   * unchanged.
   */
  private static char[] decodeChars(String in) {
    char[] inChars = in.toCharArray();
    if (inChars.length != 1) return inChars;
    inChars[0] = (char) (inChars[0] ^ 95);
    return inChars;
  }

  private static String decodeString(char[] in) {
    int i = 0;
    for (int length = in.length; i < length; i++) {
      // Each char is XORed with a key chosen by its position mod 5, and the result is interned.
      in[i] = (char) (in[i] ^ (char) (i%5 == 0 ? 127 : i%5 == 1 ? 26 : i%5 == 2 ? 38 : i%5 == 3 ? 48 : 95));
    }
    return new String(in).intern();
  }  
}
