/*
 * Turns SAX lexical and DTD events into ordinary elements in the output stream, such as the XML
 * declaration, DOCTYPE and internal-subset declarations, comments, processing instructions, entity
 * boundaries, CDATA sections and defaulted attributes, each controlled by a LexicalFeature flag.
 * Events seen before the first element are buffered: internal-subset items go into pending, and
 * prolog comments and instructions go into comments, each tagged with its document part. When the
 * first startElement arrives, the buffers are replayed right after that element's start tag. The
 * state field tracks which part of the document is being parsed, and stateStack saves and restores
 * the enabled-event set around entities and the external subset. prepareParse (through resetState)
 * and then startDocument must run before events arrive, since they reset the state and allocate
 * the buffers.
 */
package com.lorsatia.pipe.filters;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Stack;
import java.util.regex.Pattern;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.Attributes2;
import org.xml.sax.ext.Locator2;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Abstract base over EventFilter; subclasses tune the output through the protected feature methods
 * below.
 */
public abstract class DitaFilter extends com.lorsatia.pipe.EventFilter {
    /**
     * Holds every LexicalFeature value; it is filled in the static initializer and serves as the
     * default set for each new instance.
     */
    public static final EnumSet<LexicalFeature> ALL_FEATURES;

    /**
     * Per-instance set that starts with all features on; it is read at event time, so a change
     * affects only the events that come after it.
     */
    private final EnumSet<LexicalFeature> features =
        EnumSet.copyOf(ALL_FEATURES);
    /**
     * Returns a copy, so callers cannot change this filter's set through the result.
     */
    protected EnumSet<LexicalFeature> copyFeatures() {
        return EnumSet.copyOf(features);
    }
    protected boolean hasFeature(LexicalFeature feature) {
        return features.contains(feature);
    }
    protected void setFeature(LexicalFeature feature, boolean on) {
        if (on) {
            features.add(feature);
        } else {
            features.remove(feature);
        }
    }
    /**
     * Bulk form of setFeature: adds or removes every member of the given set and leaves other
     * features as they were.
     */
    protected void setFeatures(EnumSet<LexicalFeature> set, boolean on) {
        if (on) {
            features.addAll(set);
        } else {
            features.removeAll(set);
        }
    }
    /**
     * After the clear, the active set is exactly the given set, whatever was enabled before.
     */
    protected void resetFeatures(EnumSet<LexicalFeature> set) {
        features.clear();
        features.addAll(set);
    }

    /**
     * Internal-subset items in arrival order; it is created in startDocument, nulled by
     * resetState, and drained by flushPending at the first element.
     */
    private List<DitaItem> pending;
    /**
     * Comments and processing instructions from outside the body, each tagged with the
     * DocumentPart it came from so emitComments can replay them part by part.
     */
    private List<DitaCommentItem> comments;
    /**
     * Set by startDTD; while it is null, flushPending writes nothing, so a document without a
     * DOCTYPE gets no declaration wrapper.
     */
    private DitaUnqualifiedDecl doctype;

    /**
     * Current document part; it moves from BEFORE_DTD through IN_INT_SUBSET or IN_EXT_DTD and
     * AFTER_DTD to IN_BODY and AFTER_BODY.
     */
    private DocumentPart state;
    /**
     * Nesting depth of entities being expanded; the external-subset entry in startEntity does not
     * count toward it.
     */
    private int entityDepth;
    /**
     * Kept only when the parser supplies a Locator2, because emitXmlDecl needs its version and
     * encoding getters.
     */
    private Locator2 locator;

    /**
     * Saved enabled-event sets; each push in startEntity or resetState is matched by a pop when
     * the entity, external subset or skipped subtree ends.
     */
    private Stack<EnumSet<com.lorsatia.pipe.EventKind>> stateStack;

    /**
     * Number of currently open elements; 0 after the root closes.
     */
    private int elementDepth;
    /**
     * -1 means nothing is being skipped; while it is positive, endElement swallows end tags until
     * the depth falls back to this value.
     */
    private int skipDepth;
    /**
     * Records the most recent element name; endDocument uses it to write the root end tag that
     * endElement held back.
     */
    private LastElementName nameTracker;

    {
        // Instance defaults that resetState sets again before each parse.
        this.state = DocumentPart.BEFORE_DTD;
        this.stateStack = new Stack<EnumSet<com.lorsatia.pipe.EventKind>>();
        this.nameTracker = new LastElementName(null);
    }

    @Override
    protected void prepareParse(XMLReader reader, boolean validating)
        throws SAXNotRecognizedException, SAXNotSupportedException {
        super.prepareParse(reader, validating);
        // Turns off the reader feature named by strings[3]; a reader that does not recognize or
        // support it throws, and the parse is not prepared.
        reader.setFeature(strings[3], false);
        // Must follow super.prepareParse so the base enabled-event set is in place before it is
        // pushed as the stack's bottom entry.
        resetState();
    }

    protected void resetState() {
        this.locator = null;
        this.pending = null;
        this.doctype = null;
        this.state = DocumentPart.BEFORE_DTD;
        this.entityDepth = 0;
        this.stateStack.clear();
        // Bottom stack entry, holding the enabled events as they were at the start of the parse.
        this.stateStack.push(getEnabledEvents());
    }

    @Override
    public void setDocumentLocator(Locator locator) {
        // Any other locator leaves this.locator null, and emitXmlDecl then falls back to a reader
        // property for the version.
        if (locator instanceof Locator2) {
            this.locator = (Locator2) locator;
        }
        super.setDocumentLocator(locator);
    }

    @Override
    public void startDocument() throws SAXException {
        // Fresh buffers per document, so nothing buffered in one parse leaks into the next.
        pending = new ArrayList<DitaItem>();
        comments = new ArrayList<DitaCommentItem>();

        elementDepth = 0;
        // -1 disables skipping; endElement compares against values above 0 only.
        skipDepth = -1;

        super.startDocument();
        // Declares the four output namespaces before any element, so the synthetic elements built
        // with URI_1 to URI_4 have prefixes in scope.
        super.startPrefixMapping(PREFIX_1, URI_1);
        super.startPrefixMapping(PREFIX_2, URI_2);
        super.startPrefixMapping(PREFIX_3, URI_3);
        super.startPrefixMapping(PREFIX_4, URI_4);
    }
    @Override
    public void endDocument() throws SAXException {
        // Writes comments and instructions buffered after the root closed, while the root is still
        // open, because its end tag is written only on the next line.
        if (features.contains(LexicalFeature.PROCESS_INST)
            || features.contains(LexicalFeature.COMMENT)) {
            emitComments(DocumentPart.AFTER_BODY);
        }
        // Writes the root end tag that endElement held back at depth 0, using the name it recorded
        // there.
        super.endElement(LastElementName.uriOf(nameTracker), LastElementName.localNameOf(nameTracker),
                                               LastElementName.qNameOf(nameTracker));
        super.endDocument();
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        // Updated for every element, not only the root; the root-level endElement overwrites it
        // again before endDocument reads it.
        LastElementName.setName(nameTracker, uri, localName, qName);
        // While a subtree is being skipped, the start tag is not forwarded, but elementDepth is
        // still counted so the matching end can be found.
        if (skipDepth < 0) {
            // Defaulted attributes can only be detected through Attributes2.isSpecified, so plain
            // Attributes pass through unchanged.
            if (features.contains(LexicalFeature.ATTRIBUTES)
                && attributes instanceof Attributes2) {
                attributes = withUnspecified((Attributes2)attributes);
            }
            super.startElement(uri, localName, qName, attributes);
        }
        // Counted after forwarding, so the root ends up at depth 1 and its end brings the depth
        // back to 0.
        elementDepth++;

        // Only the first element of the document gets past this point; after that, state stays
        // IN_BODY until the root closes.
        if (state == DocumentPart.IN_BODY) {
            return;
        }
        else {
            // The synthetic prolog elements are written after the root start tag has been
            // forwarded, so they appear as the root's first children.
            state = DocumentPart.IN_BODY;
            if (features.contains(LexicalFeature.XML_DECL)) {
                emitXmlDecl();
            }
        }
        // Fixed order: XML declaration, comments before the DOCTYPE, the DOCTYPE wrapper with its
        // buffered items, then comments after the DOCTYPE, matching where each appeared in the
        // source.
        if (features.contains(LexicalFeature.PROCESS_INST)
            || features.contains(LexicalFeature.COMMENT)) {
            emitComments(DocumentPart.BEFORE_DTD);
        }
        if (features.contains(LexicalFeature.DOCTYPE)) {
            // With DOCTYPE off, pending is never drained, and its queued items are not written.
            flushPending();
        }
        if (features.contains(LexicalFeature.PROCESS_INST)
            || features.contains(LexicalFeature.COMMENT)) {
            emitComments(DocumentPart.AFTER_DTD);
        }
    }

    /**
     * Returns the input unchanged when every attribute was specified; otherwise it returns a copy
     * carrying one extra attribute that lists the defaulted ones.
     */
    private static Attributes withUnspecified(Attributes2 attributes) {
        List<String> unspecifiedList = null;
        for (int i = 0, len = attributes.getLength(); i < len; i++) {
            if (!attributes.isSpecified(i)) {
                if (unspecifiedList == null) {
                    // len - i is an upper bound on how many defaulted attributes remain, so the
                    // list never has to grow.
                    unspecifiedList = new ArrayList<String>(len - i);
                }
                unspecifiedList.add(new StringBuilder()
                    .append(attributes.getURI(i))
                    .append("").append(attributes.getLocalName(i)).toString());
            }
        }
        if (unspecifiedList != null) {
            // Copies the attributes so the parser's own Attributes object is not changed.
            AttributesImpl attributesWithUnspecified = new AttributesImpl(attributes);
            // The listing attribute's value is the keys joined in sorted order, so the output does
            // not depend on the order in which the parser reported attributes.
            attributesWithUnspecified.addAttribute(URI_2, ATTR_LOCAL, ATTR_QNAME, strings[1],
                                                   joinSorted(unspecifiedList));
            return attributesWithUnspecified;
        }
        return attributes;
    }

    /**
     * Example: keys "y" and "x" sort to x, y and return "x y".
     */
    private static String joinSorted(List<String> elts) {
        String[] array = new String[elts.size()];
        elts.toArray(array);
        Arrays.sort(array);
        StringBuilder builder = new StringBuilder();
        // Precondition: elts has at least one entry; withUnspecified calls this only after adding
        // one.
        builder.append(array[0]);
        for (int i = 1; i < array.length; i++) {
            builder.append(' ').append(array[i]);
        }
        return builder.toString();

    }

    @Override
    public void endElement(String uri, String localName, String qName)
        throws SAXException {
        // Decremented first, so the comparisons below see the depth outside the element that is
        // ending.
        elementDepth--;

        // Inside a skipped subtree, no end tag is forwarded; when the depth returns to skipDepth,
        // skipping ends and the enabled events saved for it are restored.
        if (skipDepth > 0) {
            if (elementDepth == skipDepth) {
                skipDepth = -1;
                setEnabledEvents(stateStack.pop());
            }
            return;
        }

        // The root's end tag is held back so endDocument can first write the trailing comments
        // inside it.
        if (elementDepth == 0) {
            state = DocumentPart.AFTER_BODY;
            LastElementName.setName(nameTracker, uri, localName, qName);
            return;
        }

        super.endElement(uri, localName, qName);
    }

    // Reports the XML version and encoding as an empty element.
    private void emitXmlDecl()
        throws SAXException {
        AttributesImpl attributes = new AttributesImpl();
        String version = null;
        String encoding = null;
        // Without a Locator2, only the version can be recovered, from a reader property; if the
        // property is unknown or unsupported, the version stays null.
        if (locator == null) {
            try {
                version = (String)getProperty(strings[7]);
            } catch (SAXNotRecognizedException nre) {
            } catch (SAXNotSupportedException nse) {
            }
        }
        else {
            version  = locator.getXMLVersion();
            encoding = locator.getEncoding();
        }
        // Each attribute is added only when known, but the element itself is always written, even
        // with no attributes.
        if (version  != null) {
            attributes.addAttribute("", strings[9], strings[9], strings[1], version);
        }
        if (encoding != null) {
            attributes.addAttribute("", strings[8],  strings[8], strings[1], encoding);
        }
        super.startElement(URI_2, DECL_LOCAL, DECL_QNAME, attributes);
        super.endElement(URI_2, DECL_LOCAL, DECL_QNAME);
    }

    /**
     * Writes the DOCTYPE as a wrapper element with the queued internal-subset items as children,
     * in source order.
     */
    private void flushPending() throws SAXException {
        if (doctype == null) return;

        super.startElement(URI_2, ROOT_LOCAL, ROOT_QNAME, doctype.toAttributes());
        while (!pending.isEmpty()) {
            // Items are removed from the front, so pending is empty afterwards and each item is
            // written once.
            DitaItem item = pending.remove(0);
            if (item instanceof DitaEntityMarker) {
                DitaEntityMarker entity = (DitaEntityMarker) item;
                // Entity markers become start, end or empty elements, so the wrapper shows which
                // declarations came from which parameter entity; item.parameter decides the extra
                // lexical attribute.
                emitEntity(item.name, entity.getPosition(), item.parameter);
                continue;
            }
            if (item instanceof DitaCommentItem) {
                emitComment((DitaCommentItem) item);
                continue;
            }
            // Any other declaration becomes an empty element named by its kind and tag, with its
            // fields as attributes.
            super.startElement(URI_2, item.getKind(), item.getTag(), item.toAttributes());
            super.endElement(URI_2, item.getKind(), item.getTag());
        }
        super.endElement(URI_2, ROOT_LOCAL, ROOT_QNAME);
    }

    /**
     * Writes only the buffered items whose part equals state; they share a single wrapper, and no
     * wrapper is written when none match.
     */
    private void emitComments(DocumentPart state)
        throws SAXException {
        boolean isWrapped = false;
        if (comments != null) {
            for (DitaCommentItem comment : comments) {
                if (!(DitaCommentItem.partOf(comment) == state)) {
                    continue;
                }
                // The wrapper is opened lazily at the first match, so an empty part leaves no
                // trace in the output.
                if (!isWrapped) {
                    AttributesImpl attributes = new AttributesImpl();
                    // The part name is written twice: as an unqualified attribute and as a
                    // namespace-qualified one.
                    attributes.addAttribute("", strings[0], strings[0],
                                            strings[1], state.toString());
                    attributes.addAttribute(URI_1, STATE_ATTR_LOCAL, STATE_ATTR_QNAME,
                                            strings[1], state.toString());
                    super.startElement(URI_2, STATE_LOCAL, STATE_QNAME, attributes);
                    isWrapped = true;
                }
                emitComment(comment);
            }
            if (isWrapped) {
                super.endElement(URI_2, STATE_LOCAL, STATE_QNAME);
            }
        }
    }

    private void emitComment(DitaCommentItem comment)
        throws SAXException {
        final boolean isPI = (comment instanceof DitaProcessingInstruction);
        // Processing instructions follow PROCESS_INST and comments follow COMMENT; each is checked
        // again at write time, so a feature turned off after buffering gives a native event
        // instead.
        final boolean isEnabled = isPI
            ? features.contains(LexicalFeature.PROCESS_INST)
            : features.contains(LexicalFeature.COMMENT);
        if (isEnabled) {
            // Processing instructions are placed in URI_4 and comments in URI_2, so a consumer can
            // tell them apart by namespace.
            String uri = isPI ? URI_4 : URI_2;
            char[] chars = DitaCommentItem.textOf(comment).toCharArray();
            super.startElement(uri, comment.getKind(), comment.getTag(), comment.toAttributes());
            super.characters(chars, 0, chars.length);
            super.endElement(uri, comment.getKind(), comment.getTag());
            return;
        }
        // When the element form is off, the item is replayed as the native SAX event, with
        // getKind() as the processing-instruction target.
        if (isPI) {
            super.processingInstruction(comment.getKind(), DitaCommentItem.textOf(comment));
            return;
        }
        char[] chars = DitaCommentItem.textOf(comment).toCharArray();
        super.comment(chars, 0, chars.length);
    }

    private void emitEntity(String name, MarkerPosition location)
        throws SAXException {
        emitEntity(name, location, false);
    }
    private void emitEntity(String name, MarkerPosition location,
                            boolean lexical)
        throws SAXException {
        // The qualified name is the strings[5] prefix plus the entity name, while the local name
        // is the bare entity name.
        final String qName = strings[5] + name;
        final AttributesImpl attributes = new AttributesImpl();
        // The flag adds one extra attribute whose value is strings[6]; it is off for entities met
        // in the body.
        if (lexical) {
            attributes.addAttribute("", strings[4], strings[4], strings[1], strings[6]);
        }
        // START and END are written separately by startEntity and endEntity, so the element spans
        // the entity's expansion; EMPTY is used for skipped entities, which have no content.
        switch (location) {
        case START:
            super.startElement(URI_3, name, qName, attributes);
            break;
        case END:
            super.endElement(URI_3, name, qName);
            break;
        case EMPTY:
            super.startElement(URI_3, name, qName, attributes);
            super.endElement(URI_3, name, qName);
            break;
        default:
        }
    }

    @Override
    public void startDTD(String rootName, String publicId, String systemId)
        throws SAXException {
        // Kept so flushPending can write the DOCTYPE wrapper once the first element arrives.
        this.doctype = new DitaUnqualifiedDecl(rootName, publicId, systemId);
        // Comments and declarations are queued into pending only while state is IN_INT_SUBSET.
        this.state = DocumentPart.IN_INT_SUBSET;
        super.startDTD(rootName, publicId, systemId);
    }

    @Override
    public void endDTD() throws SAXException {
        // Comments and instructions met from here until the first element are buffered under
        // AFTER_DTD.
        this.state = DocumentPart.AFTER_DTD;
        super.endDTD();
    }

    @Override
    public void startEntity(String name)
        throws SAXException {
        super.startEntity(name);
        // The entity named by strings[2] outside the body is treated as the external subset: DTD
        // events are turned off until the matching endEntity, and entityDepth is not changed.
        if (state != DocumentPart.IN_BODY && strings[2].equals(name)) {
            state = DocumentPart.IN_EXT_DTD;
            stateStack.push(getEnabledEvents());
            setEnabled(DTD_EVENTS, false);
            return;
        }
        // In the internal subset, only top-level entity starts are recorded, so markers from
        // nested entities do not clutter the wrapper.
        if (state == DocumentPart.IN_INT_SUBSET) {
            if (entityDepth == 0
                && isEnabled(com.lorsatia.pipe.EventKind.ENTITY)) {
                pending.add(new DitaEntityMarker(name, MarkerPosition.START));
            }
        }
        else if (state == DocumentPart.IN_BODY) {
            // In the body, a marker is written only with ENTITY_REF on, and for nested entities
            // only when INNER_ENTITY_REF is also on.
            if (isEnabled(com.lorsatia.pipe.EventKind.ENTITY)
                && features.contains(LexicalFeature.ENTITY_REF)
                && (features.contains(LexicalFeature.INNER_ENTITY_REF)
                    || entityDepth == 0)) {
                emitEntity(name, MarkerPosition.START);
            }
        }

        // Without ENTITY_REPLACEMENT_TEXT, DTD events inside a top-level entity are turned off;
        // the set is saved first so endEntity can restore it at depth 0.
        if (entityDepth == 0
            && !features.contains(LexicalFeature.ENTITY_REPLACEMENT_TEXT)) {
            stateStack.push(getEnabledEvents());
            // Save the current filter state and disable features inside the entity.
            setEnabled(DTD_EVENTS, false);
        }
        // Incremented after the checks above, so they see the depth outside the entity being
        // entered.
        entityDepth++;
    }
    @Override
    public void endEntity(String name)
        throws SAXException {

        // This branch pairs with the external-subset branch in startEntity; it restores the saved
        // events and returns state to IN_INT_SUBSET without touching entityDepth.
        if (state == DocumentPart.IN_EXT_DTD
            && strings[2].equals(name)) {
            state = DocumentPart.IN_INT_SUBSET;
            setEnabledEvents(stateStack.pop());
        } else {
            // Decremented first so the checks below use the same outer depth that startEntity
            // used.
            entityDepth--;
            // Restores the events before the ENTITY check below, so the end marker is judged
            // against the same enabled set as its start marker.
            if (entityDepth == 0
                && !features.contains(LexicalFeature.ENTITY_REPLACEMENT_TEXT)) {
                setEnabledEvents(stateStack.pop());
            }
            if (state == DocumentPart.IN_INT_SUBSET) {
                if (entityDepth == 0
                    && isEnabled(com.lorsatia.pipe.EventKind.ENTITY)) {
                    pending.add(new DitaEntityMarker(name, MarkerPosition.END));
                }
            }
            else if (state == DocumentPart.IN_BODY) {
                if (isEnabled(com.lorsatia.pipe.EventKind.ENTITY)
                    && features.contains(LexicalFeature.ENTITY_REF)
                    && (features.contains(LexicalFeature.INNER_ENTITY_REF)
                        || entityDepth == 0)) {
                    emitEntity(name, MarkerPosition.END);
                }
            }
        }
        super.endEntity(name);
    }

    @Override
    public void skippedEntity(String name)
        throws SAXException {
        // Skipped entities have no content, so a single EMPTY marker stands for them and
        // entityDepth is not changed.
        if (state == DocumentPart.IN_INT_SUBSET) {
            if (entityDepth == 0
                && isEnabled(com.lorsatia.pipe.EventKind.ENTITY)) {
                pending.add(new DitaEntityMarker(name, MarkerPosition.EMPTY));
            }
        }
        else if (state == DocumentPart.IN_BODY) {
            if (isEnabled(com.lorsatia.pipe.EventKind.ENTITY)
                && features.contains(LexicalFeature.ENTITY_REF)
                && (features.contains(LexicalFeature.INNER_ENTITY_REF)
                    || entityDepth == 0)) {
                emitEntity(name, MarkerPosition.EMPTY);
            }
        }
        super.skippedEntity(name);
    }

    public void elementDecl(String name, String content)
        throws SAXException {
        // When this event kind is disabled, the declaration is neither queued nor forwarded; the
        // same applies to the five declaration handlers below.
        if (!isEnabled(com.lorsatia.pipe.EventKind.ELEMENT_DECL))
            return;

        // Declarations from the internal subset are queued for the DOCTYPE wrapper and are also
        // forwarded as native events.
        if (state == DocumentPart.IN_INT_SUBSET) {
            pending.add(new DitaRef(name, content));
        }
        super.elementDecl(name, content);
    }

    public void attributeDecl(String eName, String aName,
                              String type, String mode, String value)
        throws SAXException {
        if (!isEnabled(com.lorsatia.pipe.EventKind.ATTRIBUTE_DECL))
            return;

        if (state == DocumentPart.IN_INT_SUBSET) {
            pending.add(new DitaEntity(eName, aName, type, mode, value));
        }
        super.attributeDecl(eName, aName, type, mode, value);
    }

    public void internalEntityDecl(String name, String value)
        throws SAXException {
        if (!isEnabled(com.lorsatia.pipe.EventKind.INT_PAR_ENTITY_DECL))
            return;

        if (state == DocumentPart.IN_INT_SUBSET) {
            pending.add(new DitaInternalEntity(name, value));
        }
        super.internalEntityDecl(name, value);
    }

    public void externalEntityDecl(String name, String publicId, String systemId)
        throws SAXException {
        if (!isEnabled(com.lorsatia.pipe.EventKind.EXT_PAR_ENTITY_DECL))
            return;

        if (state == DocumentPart.IN_INT_SUBSET) {
            pending.add(new DitaDecl(name, publicId, systemId));
        }
        super.externalEntityDecl(name, publicId, systemId);
    }

    public void unparsedEntityDecl(String name, String publicId,
                                   String systemId, String notation)
        throws SAXException {
        if (!isEnabled(com.lorsatia.pipe.EventKind.UNPAR_ENTITY_DECL))
            return;

        if (state == DocumentPart.IN_INT_SUBSET) {
            pending.add(new DitaDeclFull(name, publicId, systemId, notation));
        }
        super.unparsedEntityDecl(name, publicId, systemId, notation);
    }

    public void notationDecl(String name, String publicId, String systemId)
        throws SAXException {
        if (!isEnabled(com.lorsatia.pipe.EventKind.NOTATION_DECL))
            return;

        if (state == DocumentPart.IN_INT_SUBSET) {
            pending.add(new DitaNotation(name, publicId, systemId));
        }
        super.notationDecl(name, publicId, systemId);
    }

    public void comment(char[] chars, int start, int length)
        throws SAXException {
        if (!isEnabled(com.lorsatia.pipe.EventKind.COMMENT))
            return;

        switch (state) {
        // Internal-subset comments are always queued here; emitComment decides later, using the
        // COMMENT feature, whether each becomes an element or a native comment.
        case IN_INT_SUBSET:
            pending.add(new DitaComment(state, String.valueOf(chars, start, length)));
            return;
        case IN_EXT_DTD:
            // Comments from the external subset are dropped.
            return;
        // In the body, the comment is written immediately as an element; with the feature off it
        // falls through to the native event.
        case IN_BODY:
            if (features.contains(LexicalFeature.COMMENT)) {
                emitComment(new DitaComment(state, String.valueOf(chars, start, length)));
                return;
            }
            break;
        // Before the DTD, after it, or after the root: buffered with its part for emitComments, or
        // forwarded at once when COMMENT is off.
        default:
            if (features.contains(LexicalFeature.COMMENT)) {
                comments.add(new DitaComment(state, String.valueOf(chars, start, length)));
                return;
            }
            break;
        }
        super.comment(chars, start, length);
    }

    public void processingInstruction(final String target, final String data)
        throws SAXException {
        // Processing instructions are gated by the COMMENT event kind; the PROCESS_INST feature
        // then chooses between element form and native form, as comment() does.
        if (!isEnabled(com.lorsatia.pipe.EventKind.COMMENT))
            return;

        switch (state) {
        case IN_INT_SUBSET:
            pending.add(new DitaProcessingInstruction(state, target, data));
            return;
        case IN_EXT_DTD:
            // Processing instructions from the external subset are dropped.
            return;
        case IN_BODY:
            if (features.contains(LexicalFeature.PROCESS_INST)) {
                emitComment(new DitaProcessingInstruction(state, target, data));
                return;
            }
            break;
        default:
            if (features.contains(LexicalFeature.PROCESS_INST)) {
                comments.add(new DitaProcessingInstruction(state, target, data));
                return;
            }
            break;
        }
        super.processingInstruction(target, data);
    }

    @Override
    public void startCDATA() throws SAXException {
        // Wraps the CDATA content in an element and still forwards the native start event;
        // endCDATA uses the same test so the tags pair up while the feature and enabled set stay
        // unchanged inside the section.
        if (isEnabled(com.lorsatia.pipe.EventKind.CDATA)
            && ((state != DocumentPart.IN_EXT_DTD)
                && features.contains(LexicalFeature.CDATA))
            ) {
            AttributesImpl attributes = new AttributesImpl();
            super.startElement(URI_2, CDATA_LOCAL, CDATA_QNAME, attributes);
        }
        super.startCDATA();
    }
    @Override
    public void endCDATA() throws SAXException {
        if (isEnabled(com.lorsatia.pipe.EventKind.CDATA)
            && ((state != DocumentPart.IN_EXT_DTD)
                && features.contains(LexicalFeature.CDATA))) {
            super.endElement(URI_2, CDATA_LOCAL, CDATA_QNAME);
        }
        super.endCDATA();
    }

    /**
     * Each replaceAll runs on the previous result, so the order of the steps decides the output;
     * the first step runs before PATTERN is applied and the rest run after.
     */
    static String sanitize(String string) {
        return PATTERN.matcher(string
                               .replaceAll("", strings[10]))
            .replaceAll(strings[16])
            .replaceAll("", strings[13])
            .replaceAll("", strings[14])
            .replaceAll("", strings[12])
            .replaceAll("", strings[11])
            .replaceAll("", strings[15]);
    }

    @Override
    public void characters(char[] chars, int start, int length)
        throws SAXException {
        super.characters(chars, start, length);
    }

    @Override
    public void ignorableWhitespace(char[] chars, int start, int length)
        throws SAXException {
        // With the feature on, ignorable whitespace is passed on as ordinary characters, so
        // consumers that drop ignorable whitespace still receive it.
        if (features.contains(LexicalFeature.IGNORABLE_WHITESPACE)) {
            super.characters(chars, start, length);
            return;
        }
        super.ignorableWhitespace(chars, start, length);
    }

    public static boolean debugFlag;

    /**
     * Seventeen name and value constants used by index throughout; they are filled once in the
     * static initializer.
     */
    private static final String[] strings;
    private static final Pattern PATTERN;
    private static final String URI_1;
    private static final String PREFIX_1;
    private static final String CONST_W;
    private static final String URI_2;
    private static final String PREFIX_2;
    private static final String URI_3;
    private static final String PREFIX_3;
    private static final String URI_4;
    private static final String PREFIX_4;
    private static final String DECL_LOCAL;
    private static final String DECL_QNAME;
    private static final String ROOT_LOCAL;
    private static final String ROOT_QNAME;
    private static final String ATTR_LOCAL;
    private static final String ATTR_QNAME;
    private static final String STATE_LOCAL;
    private static final String STATE_QNAME;
    private static final String CDATA_LOCAL;
    private static final String CDATA_QNAME;
    private static final String CONST_N;
    private static final String STATE_ATTR_LOCAL;
    private static final String STATE_ATTR_QNAME;
    private static final String CONST_Q;

    static {
        // Runs once at class load; it must finish before any instance exists, because the features
        // initializer copies ALL_FEATURES.
        String[] strs = new String[17];
        STATE_ATTR_QNAME = decode(toChars(""));
        ATTR_QNAME = decode(toChars(""));
        URI_3 = decode(toChars(""));
        ATTR_LOCAL = decode(toChars(""));
        PREFIX_3 = decode(toChars(""));
        STATE_ATTR_LOCAL = decode(toChars(""));
        URI_1 = decode(toChars(""));
        CONST_W = decode(toChars(""));
        STATE_QNAME = decode(toChars(""));
        PREFIX_4 = decode(toChars(""));
        CONST_Q = decode(toChars(""));
        CONST_N = decode(toChars(""));
        CDATA_QNAME = decode(toChars(""));
        URI_2 = decode(toChars(""));
        DECL_LOCAL = decode(toChars(""));
        STATE_LOCAL = decode(toChars(""));
        DECL_QNAME = decode(toChars(""));
        PREFIX_2 = decode(toChars(""));
        CDATA_LOCAL = decode(toChars(""));
        PREFIX_1 = decode(toChars(""));
        URI_4 = decode(toChars(""));
        ROOT_QNAME = decode(toChars(""));
        ROOT_LOCAL = decode(toChars(""));
        strs[0] = decode(toChars(""));
        strs[1] = decode(toChars(""));
        strs[2] = decode(toChars(""));
        strs[3] = decode(toChars(""));
        strs[4] = decode(toChars(""));
        strs[5] = decode(toChars(""));
        strs[6] = decode(toChars(""));
        strs[7] = decode(toChars(""));
        strs[8] = decode(toChars(""));
        strs[9] = decode(toChars(""));
        strs[10] = decode(toChars(""));
        strs[11] = decode(toChars(""));
        strs[12] = decode(toChars(""));
        strs[13] = decode(toChars(""));
        strs[14] = decode(toChars(""));
        strs[15] = decode(toChars(""));
        strs[16] = decode(toChars(""));
        strings = strs;

        ALL_FEATURES = EnumSet.allOf(LexicalFeature.class);

        // Compiled last, after the string constants; sanitize depends on it.
        PATTERN = Pattern.compile(decode(toChars("")));
    }

    /**
     * Only one-character input has its single character changed, by XOR with 0x11, before decode;
     * longer input is passed through as is.
     */
    private static char[] toChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x11;
        }
        return chars;
    }

    /**
     * Changes the array in place, XORing each character with a key chosen by its position modulo
     * 5; for example, index 7 gives 7 % 5 = 2 and key 106.
     */
    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 65;
                break;
            case 1:
                key = 112;
                break;
            case 2:
                key = 106;
                break;
            case 3:
                key = 40;
                break;
            default:
                key = 17;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interned, so equal constants share one String instance.
        return new String(chars).intern();
    }
}
