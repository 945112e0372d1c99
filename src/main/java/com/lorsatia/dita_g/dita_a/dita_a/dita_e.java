package com.lorsatia.dita_g.dita_a.dita_a;

import java.lang.reflect.InvocationTargetException;
import java.util.EnumSet;
import java.util.Stack;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.Entity;
import org.w3c.dom.EntityReference;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.Notation;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;

public class dita_e extends dita_d<Stack<Node>>
{
  public static final EnumSet<dita_c> dita_d_2 =
    EnumSet.noneOf( dita_c.class );

  public static final EnumSet<dita_c> dita_e = 
    EnumSet.of(dita_c.APACHE_XERCES,dita_c.BUILT_IN_XERCES); 

  public static final EnumSet<dita_c> dita_f =     
      EnumSet.of(dita_c.XERCES_API);

  private static Logger dita_g =
    Logger.getLogger( decode(toChars("")));

  protected final Document dita_h;
  protected final boolean dita_i;
  protected EnumSet<dita_c> dita_j = dita_e;
  
  private static final String[] STRINGS = {
    decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
    decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
    decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
    decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
    decode(toChars("")), decode(toChars("")), decode(toChars(""))
  };

  protected dita_e( Document ownerDocument, boolean deep )
  {
    this.dita_h = ownerDocument;
    this.dita_i = deep;
  }

  protected dita_e( DocumentBuilder dBuilder, boolean deep )
  {
    this.dita_h = dBuilder.newDocument();
    this.dita_i = deep;
  }

  protected dita_e( boolean deep )
    throws ParserConfigurationException
  {

    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    DocumentBuilder db = dbf.newDocumentBuilder();

    this.dita_h = db.newDocument();

    this.dita_i = deep;
  }

  public void dita_a( EnumSet<dita_c> set )
  {
    try{
     dita_j = ( set == null
      ? dita_d_2 : set );
    }catch( IllegalArgumentException e )
    { throw e; }
  }

  public EnumSet<dita_c> dita_d ()
  {
    return dita_j;
  }

  public static final Node dita_a( Node node, boolean deep )
    throws ParserConfigurationException
  {
    return new dita_e( deep ).dita_a( node, null );
  }

  public static final Node dita_a( Node node, boolean deep,
                                                    DocumentBuilder dBuilder )
  {
    return new dita_e( dBuilder, deep ).dita_a( node, null );
  }

  public static final Node dita_a( Node node, boolean deep, Document document )
  {
    return new dita_e( document, deep ).dita_a( node, null );
  }

  public static final DocumentFragment dita_b( Node node,
                                                                 boolean deep )
  {
    dita_e deepCopy = new dita_e( node.getOwnerDocument(),
                                                      deep );
    return (DocumentFragment) deepCopy.dita_a( node,
                                              deepCopy.dita_h.createDocumentFragment() );
  }

  public static final DocumentFragment dita_b( Node node, boolean deep,
                                                                 Document document )
  {
    DocumentFragment df = document.createDocumentFragment();
    return (DocumentFragment) new dita_e( document, deep ).dita_a( node, df );
  }

  public static final DocumentFragment dita_b( Node node, boolean deep,
                                                                 DocumentBuilder dBuilder )
  {
    dita_e dc = new dita_e( dBuilder, deep );
    return (DocumentFragment) dc.dita_a( node, dc.dita_h.createDocumentFragment() );
  }

  protected Node dita_a( Node node, Node documentFragment )
  {
    Stack<Node> contextStack = new Stack<Node>();
    if( documentFragment != null ) {
      contextStack.push( documentFragment );
    }
    dita_b( node, contextStack );
      if( dita_a() ) {
        for( Exception exc:dita_c() )
        {
          dita_g.info( STRINGS[7] + exc );
        }
      }

    return contextStack.isEmpty() ? null : contextStack.elementAt( 0 );
  }

  protected static void dita_a( Stack<Node> contextStack, Node node )
  {
    try{
    if( !contextStack.isEmpty() ){
      contextStack.peek().appendChild( node );
    }
    }catch( IllegalArgumentException ce )
    { throw ce; }
    contextStack.push( node );
  }

  protected static void dita_a( Stack<Node> contextStack )
  {
    try{
    if( contextStack.size() > 1 ){
      contextStack.pop();
    }
    }catch( IllegalArgumentException ce )
    { throw ce; }
    }

  // Appends a leaf node to the current parent; with no parent it becomes the root.
  protected static void dita_b( Stack<Node> contextStack, Node node )
  {
    try{
    if( !contextStack.isEmpty() ) {
      contextStack.peek().appendChild( node );
      return;
    }
  }catch( IllegalArgumentException ce )
  { throw ce; }
    contextStack.push( node );
    }

  @Override
  public dita_b dita_a( Attr attr, Stack<Node> arg )
  {
    dita_a( arg, dita_h.createAttributeNS( attr.getNamespaceURI(),
    attr.getName() ) );
    return dita_b.NORMAL;
  }

  @Override
  public dita_b dita_a( Attr attr, Stack<Node> arg, dita_b state )
  {
    dita_a( arg );
    return state;
  }

  @Override
  public dita_b dita_a( CDATASection cDATASection, Stack<Node> arg )
  {
    dita_b( arg, dita_h.createCDATASection( cDATASection
      .getTextContent() ) );
    return dita_b.NORMAL;
  }

  @Override
  public dita_b dita_a( Comment comment, Stack<Node> arg )
  {
    dita_b( arg, dita_h.createComment( comment.getTextContent() ) );
    return dita_b.NORMAL;
  }

  @Override
  public dita_b dita_a( Document document, Stack<Node> arg )
  {
    if( !arg.isEmpty() ) {
      return dita_a( new IllegalArgumentException( STRINGS[0]));
    }
    dita_a( arg, dita_h );
    return dita_b.NORMAL;
  }

  @Override
  public dita_b dita_a( Document document, Stack<Node> arg, dita_b state )
  {
    dita_a( arg );
    return state;
  }

  @Override
  public dita_b dita_a( DocumentFragment documentFragment, Stack<Node> arg )
  {
    dita_b result ;
    if( !arg.isEmpty() ) {
      return dita_a( new IllegalArgumentException( STRINGS[0] ) );
    }
    result = dita_i ? dita_b.NORMAL : dita_b.SKIP_CHILDREN;
    dita_a( arg, dita_h.createDocumentFragment() );
    return result;
  }

  @Override
  public dita_b dita_a( DocumentFragment documentFragment, Stack<Node> arg, dita_b state )
  {
    dita_a( arg );
    return state;
  }

  @Override
  public dita_b dita_a( DocumentType documentType, Stack<Node> arg )
  {
    Object handled = dita_a( documentType.getNodeName(),
                            documentType.getPublicId(),
                            documentType.getSystemId() );

    if( handled == null ) {
      return dita_b.SKIP_CHILDREN;
    }
    else if( handled instanceof DocumentType ){
      dita_b( arg, (DocumentType) handled );
      return dita_b.SKIP_CHILDREN;
    }else if( handled instanceof dita_b ){
      return (dita_b) handled;
    }else {
      return dita_a( new RuntimeException
                     ( STRINGS[5]
                       + handled.getClass().getCanonicalName()
                       + STRINGS[6] ) );
    }
  }

  @Override
  public dita_b dita_a( Element element, Stack<Node> arg )
  {
    Element newElement= dita_h.createElementNS( element.getNamespaceURI(), element.getNodeName() );
    dita_a( arg, newElement );
    NamedNodeMap attrList = element.getAttributes();
    for( int i = 0; i < attrList.getLength(); i++ ) {
      Node attr = attrList.item( i );
      if(null == attr.getNamespaceURI() ||
         STRINGS[15].equals(attr.getPrefix())) {
        newElement.setAttribute( attr.getNodeName (), attr.getNodeValue() );
      } else {
        newElement.setAttributeNS( attr.getNamespaceURI(), attr.getNodeName(), attr.getNodeValue() );
      }
    }
    return dita_i ? dita_b.NORMAL : dita_b.SKIP_CHILDREN;
  }

  @Override
  public dita_b dita_a( Element element, Stack<Node> arg, dita_b state )
  {
    dita_a( arg );
    if( dita_a() ){
      for( Exception cce:dita_c() ) {
        System.err.println( STRINGS[3] + cce );
      }
    }
    return state;
  }

  @Override
  public dita_b dita_a( Entity entity, Stack<Node> arg )
  {
    dita_b result = dita_b.SKIP_CHILDREN;
    Object handled = dita_b( entity.getNodeName() );
    if( handled == null ) {
      result = dita_b.SKIP_CHILDREN;
    }
    else if( handled instanceof Entity ) {
      dita_a( arg, (Entity) handled);
      result = dita_i ? dita_b.NORMAL : dita_b.SKIP_CHILDREN;
    }
    else if( handled instanceof dita_b ) {
      result = (dita_b) handled;
    }
    else {
      result =  dita_a( new RuntimeException(STRINGS[5]
                        + handled.getClass().getCanonicalName()
                        + STRINGS[18] ) );
    }
    return result;
  }

  @Override
  public dita_b dita_a( Entity entity, Stack<Node> arg, dita_b state )
  {
    dita_a( arg );
    return state;
  }

  @Override
  public dita_b dita_a( EntityReference entityReference, Stack<Node> arg )
  {
    dita_a( arg, dita_h.createEntityReference
            ( entityReference.getNodeName() ) );
    return dita_b.SKIP_CHILDREN; // its children are the entity's, read-only in the copy too
  }

  @Override
  public dita_b dita_a( EntityReference entityReference, Stack<Node> arg, dita_b state )
  {
    dita_a( arg );
    return state;
  }

  @Override
  public dita_b dita_a( Notation notation, Stack<Node> arg )
  {
    dita_b result = dita_b.SKIP_CHILDREN;
    Object handled = dita_a
      ( notation.getNodeName() );
    if( handled == null ) {
      result = dita_b.SKIP_CHILDREN;
    }
    else if( handled instanceof Notation ) {
      dita_b( arg, (Notation) handled );
      result = dita_b.SKIP_CHILDREN;
    }else if( handled instanceof dita_b ) {
      result = (dita_b) handled;
    }
    else {
        result = dita_a
                ( new RuntimeException(STRINGS[5]
                    + handled.getClass().getCanonicalName()
                    + STRINGS[4]) );
    }

    return result;
  }

  @Override
  public dita_b dita_a( ProcessingInstruction pi, Stack<Node> arg )
  {
    dita_b( arg, dita_h.createProcessingInstruction
            ( pi.getTarget(), pi.getData() ) );
    return dita_b.NORMAL;
  }

  @Override
  public dita_b dita_a( Text text, Stack<Node> arg )
  {
    dita_b( arg, dita_h.createTextNode
            ( text.getTextContent() ) );
    return dita_b.NORMAL;
  }

  protected Object dita_a( String qualifiedName, String publicId, String systemId )
  {
    return (dita_e()
      ? dita_a(STRINGS[14], qualifiedName, publicId, systemId)
      : null);
  }

  protected Object dita_a( String notationName )
  {
    return (dita_e() ? dita_a(STRINGS[1], notationName) : null);
  }

  protected Object dita_b( String entityName )
  {
    return (dita_e() ? dita_a(STRINGS[2], entityName) : null);
  }

  public static Node dita_a( Document document,
    EnumSet<dita_c> scope, String qualifiedName, String publicId, String systemId)
    throws InvocationTargetException
  {
    Node dt = null;
    if( dita_a( document, scope ) ) {
      dt = dita_a
        ( document, STRINGS[14], qualifiedName, publicId, systemId);
    }
    return dt;
  }

  public static Node dita_a( Document document,
                                        EnumSet<dita_c> scope,
                                        String notationName )
    throws InvocationTargetException
  {
    Node dt = null;
    if( dita_a( document, scope ) )
    {
      dt = dita_a
        ( document, STRINGS[1], notationName );
    }
    return dt;
  }

  public static Node dita_b( Document document,
                                                   EnumSet<dita_c> scope,
                                                   String entityName )
    throws InvocationTargetException
  {
    Node dt = null;
    if( dita_a( document, scope ) ) {
      dt = dita_a( document, STRINGS[2], entityName );
    }
    return dt;
  }

  private boolean dita_e()
  {
    return dita_a( dita_h, dita_j );
  }

  // Decides from the scope and the document's implementation package whether the reflective factory methods may be used.
  private static boolean dita_a
    ( Document document, EnumSet<dita_c> scope )
  {
     
    if( scope.size() == 0 ){
      return false;
    }
    try {
      if( scope.contains( dita_c.XERCES_API ) ) {
        return true;
      }
    }
    catch( IllegalArgumentException ex ) {
      throw ex;
    }
    String name = document.getClass().getPackage().getName();

    try {
      if( scope.contains( dita_c.APACHE_XERCES ) ){
        if( STRINGS[17].equals( name ) ) {
          return true;
        }
      }
        return scope.contains( dita_c.BUILT_IN_XERCES )
                    && STRINGS[16].equals(
                   name );
    }
    catch( IllegalArgumentException ex ) {
      throw ex;
    }
  }

  private Object dita_a( String methodName, String... arguments )
  {

    Object result = null;
    try {
      result = dita_a( this.dita_h, methodName, arguments );
    }
    catch( IllegalArgumentException e )
    {
      result = dita_a( e );
    }
    catch( InvocationTargetException e )
    {
      result = dita_a( e.getCause() );
    }

    return result;
  }

  // Invokes the named String-argument factory method on the document's implementation class by reflection.
  private static Node dita_a( Document document,
                                        String methodName,
                                        String... arguments )
    throws IllegalArgumentException,
           InvocationTargetException
  {
    Node result;
    Object[] args =  new Object[arguments.length];
    @SuppressWarnings("rawtypes")
    Class[] types =  new Class[arguments.length];
    for ( int i=0; i < arguments.length; i++) {
      args[i] = arguments[i];
      types[i] = String.class;
    }
    try {
      result =
        (Node) document.getClass().getMethod
        ( methodName, types )
            .invoke( document, args );
    } catch (SecurityException e) {
      dita_g.fine (STRINGS[8] + e
              + STRINGS[13] + methodName + STRINGS[11]);
        result = null;
    } catch (NoSuchMethodException e) {
      dita_g.finer(STRINGS[12]
          + methodName
          + STRINGS[10]);
        result = null;
    } catch (IllegalAccessException e) {
      dita_g.fine (STRINGS[8] + e
          + STRINGS[13] + methodName + STRINGS[11]);
        result = null;
    } catch (ClassCastException e){
      dita_g.finer(STRINGS[9] + methodName + STRINGS[11]);
        result = null;
    }

    return result;
  }
  
  private static char[] toChars(String plaintext) {
    char[] chars = plaintext.toCharArray();
    if( chars.length == 1 ){
      chars[0] ^= 0x43;
    }
    return chars;
  }
  
  private static String decode(char[] input) {
    for( int i = 0, n = input.length; i < n; i++ ){
      input[i] ^= ((( i % 5 )) == ( 0 )  ) ? 49:
        (((( i % 5 )) == ( 1 ) ) ? 83:
        ((( i % 5 ) ) == ( 2 ) ? 11 : 
        ((( i % 5 ) ) == ( 3 ) ? 97: 67)));
    }
  return new String( input ).intern();
  }

}
