/*
 * Marks up a whole topic: it parses inUri into a DOM, sets one namespaced attribute on the root
 * element to the given XPath, and saves the result to outUri.
 */
package com.lorsatia.dita;

import com.lorsatia.util.href.Href;

import org.w3c.dom.Element;

class MarkupTopicFunctionDomImpl extends MarkupTopicFunctionBase
{
  public MarkupTopicFunctionDomImpl(
      DitaCompareParameters parameters,
      com.lorsatia.util.ResolverSettings resolver)
  {
    super(parameters,resolver);
  }

  @Override
  public void performMarkup(Href inUri,Href outUri,String markupXPath)
    throws ParserException, SerializationException, InputLoadException, InvalidInputException
  {
    // buffered topic-level markup...
    DomDocumentImpl document = new DomDocumentImpl(getLorsaTiaResolver(),inUri,true);
    // Reads the package-visible document field directly. Parsing has already happened in the
    // constructor because load is true.
    Element docEl = document.document.getDocumentElement();
    // An existing attribute with the same namespace and local name is overwritten.
    docEl.setAttributeNS(strings[0], strings[1], markupXPath);
    document.saveAs(outUri);
  }

  private static final String[] strings;
	  static{
		strings = new String[] {
			decode(toChars("")), 
			decode(toChars(""))
		};
	  }
	  
	  private static char[] toChars(String str) {
			final char[] chars = str.toCharArray();
			if (chars.length == 1) {
				chars[0] ^= 0x2;
			}
			return chars;
		}
		
		private static String decode(char[] ca) {
			 int k = ca.length;
			 for(int i = 0; i < k; i++ ) {
			  // The key comes from i % 5: 37, 45, 123, 80, 2. For example, index 3 gives 80.
			  ca[i] ^= (i % 5 == 0) ? 37 : ((i % 5 == 1) ? 45 : ((i % 5 == 2) ? 123 : ((i % 5 == 3) ? 80 : 2)));
			 }
			 return (new String(ca)).intern();
			}
}
