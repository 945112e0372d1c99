package com.lorsatia.dita_b;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public interface dita_kc extends XMLReader
{
  public XMLReader dita_a();
  public void dita_a(XMLReader p);
  public InputSource dita_b();
  public void dita_a(InputSource p);
  public XMLReader dita_c();
  public void dita_b(XMLReader p);
  public InputSource dita_d();
  public void dita_b(InputSource p);
  public void dita_a(ErrorHandler optionsArg);
}
