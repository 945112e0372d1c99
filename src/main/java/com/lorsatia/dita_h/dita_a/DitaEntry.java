package com.lorsatia.dita_h.dita_a;

import com.lorsatia.dita_h.dita_w;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DitaEntry extends DitaNode implements com.lorsatia.dita_h.dita_f {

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

  public DitaEntry(dita_e store, int index){
    this.store = store;
    this.index = index;
    nameIndex = this.store.dita_s(index);
    valueIndex = this.store.dita_u(index+1);
  }

  DitaEntry(dita_e store, int nameIndex, int valueIndex){
    this.store = store;
    this.nameIndex = nameIndex;
    this.valueIndex = valueIndex;
    index = -1;
  }

 @Override
 public String dita_e(){
    return store.dita_n().dita_e.dita_a(nameIndex);
  }

  @Override
  public String dita_a(){
    String expandedName = dita_e();
    if(expandedName.indexOf('}')==-1) System.out.println(strings[0] + expandedName + "");
    return expandedName.substring(1,expandedName.indexOf('}'));
  }

  @Override
  public String dita_b(){
    String expandedName = dita_e();
    return expandedName.substring(expandedName.indexOf('}')+1);
  }

  @Override
  public String dita_c(){
    String uri = dita_a();
    return store.dita_n().dita_a().dita_a(uri,1);
  }

  @Override
  public String dita_d(){
    String prefix = dita_c();
    return (prefix == null || prefix.equals("") ? "" : prefix+"")+dita_b();
  }

  public int getNameIndex(){
    return nameIndex;
  }

  @Override
  public String dita_f(){
    return store.dita_n().dita_e.dita_a(valueIndex);
  }

  public int getValueIndex(){
    return valueIndex;
  }

  protected void setNameIndex(String name){
    nameIndex = store.dita_n().dita_e.dita_a(name);
  }

  protected void setValueIndex(String value){
    valueIndex = store.dita_n().dita_e.dita_a(value);
  }

  @Override
  public boolean dita_h(){
    return this.dita_a().equals(strings[4]);
  }

  @Override
  public boolean equals(Object o){
    if(o==null || !(o instanceof DitaEntry)) return false;
    DitaEntry other = (DitaEntry) o;
    return (nameIndex == other.nameIndex) && (valueIndex == other.valueIndex);
  }

  @Override
  public int hashCode(){
    return (nameIndex | valueIndex);
  }

  @Override
  public String toString(){
    return dita_d() + "" + dita_f();
  }

  @Override
  public boolean dita_v(){
    return false;
  }

  @Override
  public boolean dita_u(){
    return true;
  }

  @Override
  public boolean dita_w(){
    return false;
  }

  @Override
  public boolean dita_a(dita_w contentModel) {
    throw new UnsupportedOperationException(strings[6]);
  }

  @Override
  public Set<com.lorsatia.dita_h.dita_f> dita_g(){
    int flag = DitaNode.flag;
    String dname = dita_e();
    if(!dname.equals(strings[2]) && !dname.equals(strings[3])) throw new UnsupportedOperationException(strings[5]);
    Set<com.lorsatia.dita_h.dita_f> atts = new HashSet<com.lorsatia.dita_h.dita_f>();
    String value = dita_f();
    int counter = 0;

    int index = 0;

    // reads [prefix:]name=<quote>value<quote> pairs from the value
    while((index = value.indexOf('=',counter))!= -1){
      String s = value.substring(counter,index);

      int semicolonPos = s.indexOf(':');
      String prefix = "";
      String name = s;
      if(semicolonPos!=-1 || flag != 0){
        prefix = s.substring(0,semicolonPos);
        name = s.substring(semicolonPos+1);
      }

      String url = store.dita_n().dita_a().dita_b(prefix,1);
      if(url==null) url = "";

      String expandedName = "" + url + "" + name;

      char quote = value.charAt(index+1);
      int end = value.indexOf(quote, index+2);

      String val = value.substring(index+2,end);

      DitaEntry att = new DitaEntry(store, 0, 0);
      att.setNameIndex(expandedName);
      att.setValueIndex(val);

      atts.add(att);

      counter = end + 2;
      if(flag!=0) break;
    }
    return atts;
  }

  @Override
  public Map<String,com.lorsatia.dita_h.dita_f> dita_i(){
    int flag = DitaNode.flag;
    String dname = dita_e();
    if(!dname.equals(strings[2]) && !dname.equals(strings[3])) throw new UnsupportedOperationException(strings[1]);
    Map<String,com.lorsatia.dita_h.dita_f> atts = new HashMap<String,com.lorsatia.dita_h.dita_f>();
    String value = dita_f();
    int counter = 0;

    int index = 0;
    while((index=value.indexOf('=',counter)) != -1){
      String s = value.substring(counter,index);

      int semicolonPos = s.indexOf(':');
      String prefix = "";
      String name = s;
      if(semicolonPos!=-1 || flag != 0){
        prefix = s.substring(0,semicolonPos);
        name = s.substring(semicolonPos+1);
      }

      String url = store.dita_n().dita_a().dita_b(prefix,1);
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

  private static char[] decodeChars(String in) {
    char[] inChars = in.toCharArray();
    if (inChars.length != 1) return inChars;
    inChars[0] = (char) (inChars[0] ^ 95);
    return inChars;
  }

  private static String decodeString(char[] in) {
    int i = 0;
    for (int length = in.length; i < length; i++) {
      in[i] = (char) (in[i] ^ (char) (i%5 == 0 ? 127 : i%5 == 1 ? 26 : i%5 == 2 ? 38 : i%5 == 3 ? 48 : 95));
    }
    return new String(in).intern();
  }  
}
