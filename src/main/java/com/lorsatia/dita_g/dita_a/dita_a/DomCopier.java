/*
 * Copies DOM nodes into a target document, walking the source with the inherited traverse, which
 * calls the enter and exit methods here. Each call receives a stack of target nodes. Each enter
 * creates the matching node through the target document and appends it to the node on top of the
 * stack. Nodes that can hold children are pushed, so their children land inside them, and their
 * exit pops them again. The bottom of the stack ends as the copy's root, or as the fragment a
 * caller supplied. Document types, entities and notations are made by calling named methods
 * reflectively on the target document's class, only where the scope allows it. Problems are
 * recorded through recordException and logged, not thrown.
 */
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

public class DomCopier extends DomVisitor<Stack<Node>>
{
  /**
   * An empty scope, which setScope also uses in place of null, makes isReflectionAllowed return
   * false at once, so document types, entities and notations are skipped.
   */
  public static final EnumSet<DomImplementationKind> SCOPE_NONE =
    EnumSet.noneOf( DomImplementationKind.class );

  /**
   * Default scope: reflection is allowed only when the target document's class is in one of the
   * two package names tested in isReflectionAllowed.
   */
  public static final EnumSet<DomImplementationKind> SCOPE_XERCES = 
    EnumSet.of(DomImplementationKind.APACHE_XERCES,DomImplementationKind.BUILT_IN_XERCES); 

  /**
   * Allows reflection for any target document class, without looking at its package.
   */
  public static final EnumSet<DomImplementationKind> SCOPE_XERCES_API =     
      EnumSet.of(DomImplementationKind.XERCES_API);

  /**
   * Logger for exceptions gathered during a copy and for reflective lookups that fail.
   */
  private static Logger logger =
    Logger.getLogger( decode(toChars("")));

  /**
   * Every copied node is created by this document, so the copy belongs to it whichever document
   * the source came from.
   */
  protected final Document targetDocument;
  /**
   * When false, elements and fragments are copied without their children.
   */
  protected final boolean deep;
  protected EnumSet<DomImplementationKind> scope = SCOPE_XERCES;
  
  /**
   * Message texts plus the method and package names used below, read by index; for example,
   * entries 14, 1 and 2 are the names of the reflective factory methods.
   */
  private static final String[] STRINGS = {
    decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
    decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
    decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
    decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
    decode(toChars("")), decode(toChars("")), decode(toChars(""))
  };

  /**
   * Copies into an existing document; copyToFragment(Node, boolean) passes the source's own owner
   * document here.
   */
  protected DomCopier( Document ownerDocument, boolean deep )
  {
    this.targetDocument = ownerDocument;
    this.deep = deep;
  }

  /**
   * Copies into a new empty document made by the given builder.
   */
  protected DomCopier( DocumentBuilder dBuilder, boolean deep )
  {
    this.targetDocument = dBuilder.newDocument();
    this.deep = deep;
  }

  /**
   * Copies into a new document from the default JAXP factory, whose setup can throw
   * ParserConfigurationException.
   */
  protected DomCopier( boolean deep )
    throws ParserConfigurationException
  {

    this.targetDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();

    this.deep = deep;
  }

  public void setScope( EnumSet<DomImplementationKind> set )
  {
    // The set is kept by reference, not copied. Null becomes SCOPE_NONE, so isReflectionAllowed
    // can call size and contains on it without a null check.
    scope = ( set == null
      ? SCOPE_NONE : set );
  }

  public EnumSet<DomImplementationKind> getScope ()
  {
    return scope;
  }

  /**
   * With no fragment, the result is the copy's root: for a Document source it is the new target
   * document itself. For any other node it is the copied node, created by the new document but not
   * appended into its tree.
   */
  public static final Node copy( Node node, boolean deep )
    throws ParserConfigurationException
  {
    return new DomCopier( deep ).copyInto( node, null );
  }

  public static final Node copy( Node node, boolean deep,
                                                    DocumentBuilder dBuilder )
  {
    return new DomCopier( dBuilder, deep ).copyInto( node, null );
  }

  public static final Node copy( Node node, boolean deep, Document document )
  {
    return new DomCopier( document, deep ).copyInto( node, null );
  }

  /**
   * Copies into a fragment of the source's own owner document, so the result can be inserted back
   * into that document.
   */
  public static final DocumentFragment copyToFragment( Node node,
                                                                 boolean deep )
  {
    DomCopier deepCopy = new DomCopier( node.getOwnerDocument(),
                                                      deep );
    return (DocumentFragment) deepCopy.copyInto( node,
                                              deepCopy.targetDocument.createDocumentFragment() );
  }

  public static final DocumentFragment copyToFragment( Node node, boolean deep,
                                                                 Document document )
  {
    // Since the fragment is already on the stack, a Document or DocumentFragment source is refused
    // by its enter method, which records an exception.
    return (DocumentFragment) new DomCopier( document, deep ).copyInto( node, document.createDocumentFragment() );
  }

  public static final DocumentFragment copyToFragment( Node node, boolean deep,
                                                                 DocumentBuilder dBuilder )
  {
    DomCopier dc = new DomCopier( dBuilder, deep );
    return (DocumentFragment) dc.copyInto( node, dc.targetDocument.createDocumentFragment() );
  }

  /**
   * A given fragment is pushed first, so every copied top-level node is appended to it and
   * elementAt(0) returns it. Without one, the first node created becomes the bottom entry.
   */
  protected Node copyInto( Node node, Node documentFragment )
  {
    Stack<Node> contextStack = new Stack<Node>();
    if( documentFragment != null ) {
      contextStack.push( documentFragment );
    }
    traverse( node, contextStack );
      // Exceptions recorded during the walk are only logged at info level; the caller still gets
      // whatever was built.
      if( hasExceptions() ) {
        for( Exception exc:getExceptions() )
        {
          logger.info( STRINGS[7] + exc );
        }
      }

    // Null only when nothing was pushed: for example, a lone DocumentType whose reflective
    // creation is not allowed makes createDocumentType return null and appends nothing.
    return contextStack.isEmpty() ? null : contextStack.elementAt( 0 );
  }

  protected static void appendAndPush( Stack<Node> contextStack, Node node )
  {
    // Used for nodes that can hold children. The node is appended under the current parent, if
    // any, then pushed so that nodes visited below it are appended to it. Each use must be matched
    // by popParent in that node type's exit.
    if( !contextStack.isEmpty() ){
      contextStack.peek().appendChild( node );
    }
    contextStack.push( node );
  }

  protected static void popParent( Stack<Node> contextStack )
  {
    // The bottom entry is never removed, so the root copy or the caller's fragment stays for
    // copyInto to return. For example, after copying a lone element the stack is still [element].
    if( contextStack.size() > 1 ){
      contextStack.pop();
    }
  }

  // Appends a leaf node to the current parent; with no parent it becomes the root.
  protected static void appendLeaf( Stack<Node> contextStack, Node node )
  {
    if( !contextStack.isEmpty() ) {
      contextStack.peek().appendChild( node );
      return;
    }
    // A leaf is pushed only when the stack is empty, making it the copy's root. Leaves are never
    // pushed under a parent, so no exit has to pop them.
    contextStack.push( node );
  }

  @Override
  public VisitState enter( Attr attr, Stack<Node> arg )
  {
    // Uses the qualified name, so any prefix is kept. The new node is pushed so that nodes visited
    // under it are appended to it, and exit pops it.
    appendAndPush( arg, targetDocument.createAttributeNS( attr.getNamespaceURI(),
    attr.getName() ) );
    return VisitState.NORMAL;
  }

  @Override
  public VisitState exit( Attr attr, Stack<Node> arg, VisitState state )
  {
    popParent( arg );
    return state;
  }

  @Override
  public VisitState enter( CDATASection cDATASection, Stack<Node> arg )
  {
    // getTextContent gives the section's character data, copied into a new CDATA section rather
    // than plain text.
    appendLeaf( arg, targetDocument.createCDATASection( cDATASection
      .getTextContent() ) );
    return VisitState.NORMAL;
  }

  @Override
  public VisitState enter( Comment comment, Stack<Node> arg )
  {
    appendLeaf( arg, targetDocument.createComment( comment.getTextContent() ) );
    return VisitState.NORMAL;
  }

  @Override
  public VisitState enter( Document document, Stack<Node> arg )
  {
    // A Document can only be the root of a copy: with anything already on the stack, such as a
    // caller's fragment, it is refused.
    if( !arg.isEmpty() ) {
      return recordException( new IllegalArgumentException( STRINGS[0]));
    }
    // The target document itself becomes the root, so the source document's children are appended
    // straight into it.
    appendAndPush( arg, targetDocument );
    return VisitState.NORMAL;
  }

  @Override
  public VisitState exit( Document document, Stack<Node> arg, VisitState state )
  {
    popParent( arg );
    return state;
  }

  @Override
  public VisitState enter( DocumentFragment documentFragment, Stack<Node> arg )
  {
    VisitState result ;
    if( !arg.isEmpty() ) {
      return recordException( new IllegalArgumentException( STRINGS[0] ) );
    }
    // Without deep, the fragment is still created and returned as the root, only empty.
    result = deep ? VisitState.NORMAL : VisitState.SKIP_CHILDREN;
    appendAndPush( arg, targetDocument.createDocumentFragment() );
    return result;
  }

  @Override
  public VisitState exit( DocumentFragment documentFragment, Stack<Node> arg, VisitState state )
  {
    popParent( arg );
    return state;
  }

  @Override
  public VisitState enter( DocumentType documentType, Stack<Node> arg )
  {
    // Returns null when reflection is not allowed or the method is not found, a DocumentType on
    // success, or the VisitState of a recorded exception. Any other type is reported as an error
    // naming its class.
    Object handled = createDocumentType( documentType.getNodeName(),
                            documentType.getPublicId(),
                            documentType.getSystemId() );

    if( handled == null ) {
      return VisitState.SKIP_CHILDREN;
    }
    else if( handled instanceof DocumentType ){
      // A created document type is a leaf; its children are never visited.
      appendLeaf( arg, (DocumentType) handled );
      return VisitState.SKIP_CHILDREN;
    }else if( handled instanceof VisitState ){
      return (VisitState) handled;
    }else {
      return recordException( new RuntimeException
                     ( STRINGS[5]
                       + handled.getClass().getCanonicalName()
                       + STRINGS[6] ) );
    }
  }

  @Override
  public VisitState enter( Element element, Stack<Node> arg )
  {
    // Passing getNodeName keeps any prefix. The element is appended and pushed before its
    // attributes are set.
    Element newElement= targetDocument.createElementNS( element.getNamespaceURI(), element.getNodeName() );
    appendAndPush( arg, newElement );
    NamedNodeMap attrList = element.getAttributes();
    for( int i = 0; i < attrList.getLength(); i++ ) {
      Node attr = attrList.item( i );
      // Attributes with no namespace, or whose prefix equals STRINGS[15], are set by qualified
      // name without a namespace. All others keep their namespace through setAttributeNS.
      if(null == attr.getNamespaceURI() ||
         STRINGS[15].equals(attr.getPrefix())) {
        newElement.setAttribute( attr.getNodeName (), attr.getNodeValue() );
      } else {
        newElement.setAttributeNS( attr.getNamespaceURI(), attr.getNodeName(), attr.getNodeValue() );
      }
    }
    // Attributes are copied in both cases; deep only decides whether child nodes are visited.
    return deep ? VisitState.NORMAL : VisitState.SKIP_CHILDREN;
  }

  @Override
  public VisitState exit( Element element, Stack<Node> arg, VisitState state )
  {
    popParent( arg );
    // Prints the recorded exceptions to standard error on every element exit, in addition to the
    // logging copyInto does after the walk.
    if( hasExceptions() ){
      for( Exception exc:getExceptions() ) {
        System.err.println( STRINGS[3] + exc );
      }
    }
    return state;
  }

  @Override
  public VisitState enter( Entity entity, Stack<Node> arg )
  {
    VisitState result = VisitState.SKIP_CHILDREN;
    // Same three-way handling as enter(DocumentType), but a created entity is pushed, so with deep
    // its children are copied into it and exit pops it.
    Object handled = createEntity( entity.getNodeName() );
    if( handled == null ) {
      result = VisitState.SKIP_CHILDREN;
    }
    else if( handled instanceof Entity ) {
      appendAndPush( arg, (Entity) handled);
      result = deep ? VisitState.NORMAL : VisitState.SKIP_CHILDREN;
    }
    else if( handled instanceof VisitState ) {
      result = (VisitState) handled;
    }
    else {
      result =  recordException( new RuntimeException(STRINGS[5]
                        + handled.getClass().getCanonicalName()
                        + STRINGS[18] ) );
    }
    return result;
  }

  @Override
  public VisitState exit( Entity entity, Stack<Node> arg, VisitState state )
  {
    popParent( arg );
    return state;
  }

  @Override
  public VisitState enter( EntityReference entityReference, Stack<Node> arg )
  {
    // Pushed rather than added as a leaf, so the popParent in exit removes this entry instead of
    // its parent.
    appendAndPush( arg, targetDocument.createEntityReference
            ( entityReference.getNodeName() ) );
    return VisitState.SKIP_CHILDREN; // its children are the entity's, read-only in the copy too
  }

  @Override
  public VisitState exit( EntityReference entityReference, Stack<Node> arg, VisitState state )
  {
    popParent( arg );
    return state;
  }

  @Override
  public VisitState enter( Notation notation, Stack<Node> arg )
  {
    VisitState result = VisitState.SKIP_CHILDREN;
    // Same handling as enter(DocumentType); a created notation is a leaf and never pushed.
    Object handled = createNotation
      ( notation.getNodeName() );
    if( handled == null ) {
      result = VisitState.SKIP_CHILDREN;
    }
    else if( handled instanceof Notation ) {
      appendLeaf( arg, (Notation) handled );
      result = VisitState.SKIP_CHILDREN;
    }else if( handled instanceof VisitState ) {
      result = (VisitState) handled;
    }
    else {
        result = recordException
                ( new RuntimeException(STRINGS[5]
                    + handled.getClass().getCanonicalName()
                    + STRINGS[4]) );
    }

    return result;
  }

  @Override
  public VisitState enter( ProcessingInstruction pi, Stack<Node> arg )
  {
    // Target and data are copied unchanged.
    appendLeaf( arg, targetDocument.createProcessingInstruction
            ( pi.getTarget(), pi.getData() ) );
    return VisitState.NORMAL;
  }

  @Override
  public VisitState enter( Text text, Stack<Node> arg )
  {
    appendLeaf( arg, targetDocument.createTextNode
            ( text.getTextContent() ) );
    return VisitState.NORMAL;
  }

  protected Object createDocumentType( String qualifiedName, String publicId, String systemId )
  {
    // Gives invokeFactory's result, a node, null or a VisitState, only when this copier's scope
    // allows reflection for its target document; otherwise null. These protected hooks can be
    // overridden to supply nodes another way.
    return (isReflectionAllowed()
      ? invokeFactory(STRINGS[14], qualifiedName, publicId, systemId)
      : null);
  }

  protected Object createNotation( String notationName )
  {
    return (isReflectionAllowed() ? invokeFactory(STRINGS[1], notationName) : null);
  }

  protected Object createEntity( String entityName )
  {
    return (isReflectionAllowed() ? invokeFactory(STRINGS[2], entityName) : null);
  }

  public static Node createDocumentType( Document document,
    EnumSet<DomImplementationKind> scope, String qualifiedName, String publicId, String systemId)
    throws InvocationTargetException
  {
    Node dt = null;
    // Static form for callers with their own document and scope. Unlike the instance hooks, an
    // exception thrown by the invoked method reaches the caller as InvocationTargetException
    // instead of being recorded.
    if( isReflectionAllowed( document, scope ) ) {
      dt = invokeFactoryMethod
        ( document, STRINGS[14], qualifiedName, publicId, systemId);
    }
    return dt;
  }

  public static Node createNotation( Document document,
                                        EnumSet<DomImplementationKind> scope,
                                        String notationName )
    throws InvocationTargetException
  {
    Node dt = null;
    if( isReflectionAllowed( document, scope ) )
    {
      dt = invokeFactoryMethod
        ( document, STRINGS[1], notationName );
    }
    return dt;
  }

  public static Node createEntity( Document document,
                                                   EnumSet<DomImplementationKind> scope,
                                                   String entityName )
    throws InvocationTargetException
  {
    Node dt = null;
    if( isReflectionAllowed( document, scope ) ) {
      dt = invokeFactoryMethod( document, STRINGS[2], entityName );
    }
    return dt;
  }

  private boolean isReflectionAllowed()
  {
    return isReflectionAllowed( targetDocument, scope );
  }

  // Decides from the scope and the document's implementation package whether the reflective factory methods may be used.
  private static boolean isReflectionAllowed
    ( Document document, EnumSet<DomImplementationKind> scope )
  {
     
    // An empty scope forbids reflection. XERCES_API allows it for any document class, before the
    // package is read.
    if( scope.size() == 0 ){
      return false;
    }
    if( scope.contains( DomImplementationKind.XERCES_API ) ) {
      return true;
    }
    // The implementation's package name decides the other two kinds: APACHE_XERCES accepts one
    // name and BUILT_IN_XERCES another. With SCOPE_XERCES both are tried, so a document from
    // either package qualifies.
    String name = document.getClass().getPackage().getName();

    if( scope.contains( DomImplementationKind.APACHE_XERCES ) ){
      if( STRINGS[17].equals( name ) ) {
        return true;
      }
    }
    return scope.contains( DomImplementationKind.BUILT_IN_XERCES )
                && STRINGS[16].equals(
               name );
  }

  private Object invokeFactory( String methodName, String... arguments )
  {

    Object result = null;
    // An IllegalArgumentException is recorded as is. For an InvocationTargetException, the cause
    // thrown by the factory method is recorded. In both cases the enter method receives the
    // resulting VisitState instead of a node.
    try {
      result = invokeFactoryMethod( this.targetDocument, methodName, arguments );
    }
    catch( IllegalArgumentException e )
    {
      result = recordException( e );
    }
    catch( InvocationTargetException e )
    {
      result = recordException( e.getCause() );
    }

    return result;
  }

  // Invokes the named String-argument factory method on the document's implementation class by reflection.
  private static Node invokeFactoryMethod( Document document,
                                        String methodName,
                                        String... arguments )
    throws IllegalArgumentException,
           InvocationTargetException
  {
    Node result;
    // One String.class per argument, so getMethod finds the overload taking exactly that many
    // String parameters; three arguments look up (String, String, String).
    Object[] args =  new Object[arguments.length];
    Class<?>[] types =  new Class<?>[arguments.length];
    for ( int i=0; i < arguments.length; i++) {
      args[i] = arguments[i];
      types[i] = String.class;
    }
    try {
      // Security and access failures, a missing method and a result that is not a Node all give
      // null, logged at fine or finer level. The enter methods treat that null like reflection not
      // being allowed.
      result =
        (Node) document.getClass().getMethod
        ( methodName, types )
            .invoke( document, args );
    } catch (SecurityException e) {
      logger.fine (STRINGS[8] + e
              + STRINGS[13] + methodName + STRINGS[11]);
        result = null;
    } catch (NoSuchMethodException e) {
      logger.finer(STRINGS[12]
          + methodName
          + STRINGS[10]);
        result = null;
    } catch (IllegalAccessException e) {
      logger.fine (STRINGS[8] + e
          + STRINGS[13] + methodName + STRINGS[11]);
        result = null;
    } catch (ClassCastException e){
      logger.finer(STRINGS[9] + methodName + STRINGS[11]);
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
      // Each char is XORed with one of five keys chosen by its index mod 5. The result is
      // interned, so equal entries share one String instance.
      input[i] ^= ((( i % 5 )) == ( 0 )  ) ? 49:
        (((( i % 5 )) == ( 1 ) ) ? 83:
        ((( i % 5 ) ) == ( 2 ) ? 11 : 
        ((( i % 5 ) ) == ( 3 ) ? 97: 67)));
    }
  return new String( input ).intern();
  }

}
