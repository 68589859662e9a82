/*
 * Turns an Ontology object graph into XML text by writing tags and attributes straight to a
 * Writer. The stream, file and string overloads all lead to write(Ontology, Writer). That method
 * emits an optional declaration, the ontology root, and then association, attribute and concept
 * sections; each concept in turn calls the constraint, link, property, resource and rule writers.
 * Layout comes from the shared Format object plus the mutable indent depth field: each section
 * raises the depth before its children and lowers it afterwards, and newline turns the depth into
 * a separator and repeated indent strings. Call the setters before writing, because each write
 * reads the current Format.
 */
package org.garlavex.ontology.xml;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;

import org.garlavex.ontology.Association;
import org.garlavex.ontology.Attribute;
import org.garlavex.ontology.Concept;
import org.garlavex.ontology.Constraint;
import org.garlavex.ontology.Element;
import org.garlavex.ontology.Link;
import org.garlavex.ontology.Ontology;
import org.garlavex.ontology.OntologyException;
import org.garlavex.ontology.Property;
import org.garlavex.ontology.Resource;
import org.garlavex.ontology.Rule;

/**
 * Holds output options for one writer; copies made through the copy constructor or clone get their
 * own Format, so their layout settings stay independent.
 */
public class XMLOntologyWriter implements Cloneable {
    
    
    /**
     * Used twice: as the declaration's encoding attribute and as the charset name for the stream
     * and file overloads.
     */
    private String encoding = "UTF-8";
    
    /**
     * Current nesting depth, 0 at the root element. Each section writer raises and lowers it in
     * matched pairs, so a completed write leaves it where it started; an exception partway through
     * leaves it raised. Because it lives on the instance, one writer should run one write at a
     * time.
     */
    int indent = 0;
    
    private boolean omitDeclaration = false;
    private boolean omitEncoding = false;
    
    /**
     * Holds indent string, line separator and newline flag; newline and indent read it directly on
     * every call.
     */
    Format format = new Format();
    
    public XMLOntologyWriter() {
        
    }
    
    /**
     * The indent string only shows up once newlines are enabled, because indent() does nothing
     * while format.newLines is false.
     */
    public XMLOntologyWriter(String indent) {
        setIndent(indent);
    }
    
    public XMLOntologyWriter(boolean newlines ) {
        setNewlines(newlines);
    }
    
    public XMLOntologyWriter(String indent, boolean newlines) {
        setIndent(indent);
        setNewlines(newlines);
    }
    
    public XMLOntologyWriter(String indent, boolean newlines, String encoding) {
        setEncoding(encoding);
        setIndent(indent);
        setNewlines(newlines);
    }
    
    /**
     * Copies the options and clones the Format, but not the indent depth, which starts again at 0.
     */
    public XMLOntologyWriter(XMLOntologyWriter orig) {
        this.encoding = orig.encoding;
        this.omitDeclaration = orig.omitDeclaration;
        this.omitEncoding = orig.omitEncoding;
        this.format = (Format)orig.format.clone();
    }
    
    public void setLineSeparator(String separator) {
        format.lineSeparator = separator;
    }
    
    public void setNewlines(boolean newlines) {
        format.newLines = newlines;
    }
    
    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }
    
    public void setOmitEncoding(boolean omitEncoding) {
        this.omitEncoding = omitEncoding;
    }
    
    public void setOmitDeclaration(boolean omitDeclaration) {
        this.omitDeclaration = omitDeclaration;
    }
    
    public void setExpandEmptyElements(boolean expand) {
        format.expandEmptyElements = expand;
    }
    
    public void setIndent(String indent) {
        // An empty string is stored as null, the same as setIndent(false); indent() treats both as
        // no indentation.
        if("".equals(indent)) { indent = null; }
        format.indent = indent;
    }
    
    public void setIndent(boolean asIndent) {
        if(asIndent) {
            // Two spaces per depth level.
            format.indent = Format.STANDARD_INDENT;
        } else {
            format.indent = null;
        }
    }
    
    /**
     * Builds a string of size spaces; for example, 4 gives "    " per level. A size of 0 or less
     * gives "", which indent() skips.
     */
    public void setIndentSize(int size) {
        StringBuffer s = new StringBuffer();
        for(int i=0;i<size;i++) {
            s.append(" ");
        }
        format.indent = s.toString();
        
    }
    
    
    /**
     * Writes the whole document to out and flushes it but leaves it open; any IOException comes
     * back wrapped in OntologyException.
     */
    public void write(Ontology ontology, Writer out)
        throws OntologyException
    {
        try {
            writeDeclaration(ontology, out, encoding);
            
            // The root tag is not preceded by newline, so it follows the declaration line directly
            // at depth 0. The id, uri and version values go out exactly as the getters return
            // them, with no escaping.
            out.write("<ontology");
            if( ontology.getId() != null ) {
                out.write(" id=\"");
                out.write(ontology.getId());
                out.write("\"");
            }
            if(ontology.getURI() != null) {
                out.write(" uri=\"");
                out.write(ontology.getURI());
                out.write("\"");
            }
            if(ontology.getVersion() != null) {
                out.write(" version=\"");
                out.write(ontology.getVersion());
                out.write("\"");
            }
            out.write(">");
            
            // The sections always come in this order, and each is left out entirely when its
            // filtered list is empty.
            writeAssociations(ontology, out);
            writeAttributes(ontology, out);
            writeConcepts(ontology, out);
            
            // The closing root tag sits at depth 0. The final line separator is written even when
            // newLines is false, so even compact output ends with the separator.
            newline(out);
            out.write("</ontology>");
            out.write(format.lineSeparator);
            
            // Flushing matters for the buffered writer built by getWriter; without it, stream and
            // file output could stay in the buffers.
            out.flush();
        } catch (IOException ioe) {
            throw new OntologyException(ioe);
        }
    }
    
    
    public void write(Ontology ontology, OutputStream os)
        throws OntologyException
    {
        try {
            // The wrapping writer is flushed by the inner write, but the caller's stream is not
            // closed here.
            write(ontology, getWriter(os));
        } catch (IOException ioe) {
            throw new OntologyException(ioe);
        }
    }
    
    public void write(Ontology ontology,  File file)
        throws OntologyException
    {
        try {
            // The file is created or truncated, then closed in finally; an IOException from close
            // is also wrapped in OntologyException.
            OutputStream os = new FileOutputStream(file);
            try {
                write( ontology, os );
            } finally {
                os.close();
            }
        } catch (IOException ioe) {
            throw new OntologyException(ioe);
        }
    }
    
    public String writeString(Ontology ontology)
        throws OntologyException
    {
        StringWriter sw = new StringWriter();
        // The declaration still names the configured encoding, even though a String has no byte
        // encoding.
        this.write(ontology, sw);
        return sw.toString();
    }
    
    
    
    protected Writer getWriter(OutputStream os)
        throws IOException
    {
        return getWriter(os, encoding);
    }
    
    
    protected Writer getWriter(OutputStream os, String encoding)
        throws IOException
    {
        // An unsupported charset name makes OutputStreamWriter throw UnsupportedEncodingException,
        // an IOException, which the public write methods wrap.
        return new BufferedWriter( new OutputStreamWriter(
            new BufferedOutputStream(os), encoding
        ));
    }
    
    
    
    protected void writeDeclaration(Ontology ontology, Writer w, String encoding)
        throws IOException
    {
        // When the declaration is omitted, its trailing line separator is omitted too, so the root
        // tag starts the output.
        if(!omitDeclaration) {
            w.write("<?xml version=\"1.0\"");
            if(!omitEncoding) {
                // The encoding value is inserted verbatim; with encoding "UTF-8" this yields
                // encoding="UTF-8".
                w.write(" encoding=\"" + encoding + "\"");
            }
            w.write("?>");
            w.write(format.lineSeparator);
        }
    }
    
    
    protected void writeAssociations(Ontology o, Writer w)
        throws IOException, OntologyException
    {
        // Passes the namespace tag name, the EOL namespace string and false to
        // Ontology.filterAssociations; only the array it returns is written.
        Association[] associations = Ontology.filterAssociations(
            o.getAssociations(), "namespace",
            "http://www.garlavex.org/EOL", false
        );
        // An empty result writes nothing and returns before the depth changes, keeping the
        // increments below balanced.
        if(associations.length == 0) {
            return;
        }
        
        // Raises the depth twice: the wrapper tag sits at depth 1 and each association at depth 2.
        // With indent "  " and newlines on, an association line starts with the separator followed
        // by four spaces.
        indent++;
        newline(w);
        w.write("<associations>");
        indent++;
        
        for(int i=0;i<associations.length;i++) {
            Association association = associations[i];
            newline(w);
            w.write("<association id=\"");
            // The id and inverse-id attributes are always written, whatever values the getters
            // return.
            w.write(association.getId());
            w.write("\" inverse-id=\"");
            w.write(association.getInverseId());
            w.write("\">");
            
            // Comment, description, mapping and cardinality children sit one level deeper, at
            // depth 3.
            indent++;
            
            if(association.getComment() != null) {
                newline(w);
                w.write("<comment>");
                w.write(association.getComment());
                w.write("</comment>");
            }
            
            if(association.getDescription() != null) {
                newline(w);
                w.write("<description>");
                w.write(association.getDescription());
                w.write("</description>");
            }
            
            // The mapping element appears only when a domain or a range exists, and each attribute
            // only when its end is present; the value written is that element's id.
            if(association.getDomain() != null
                    || association.getRange() != null)
            {
                newline(w);
                w.write("<mapping");
                if(association.getDomain() != null) {
                    w.write(" domain=\"");
                    w.write(association.getDomain().getId());
                    w.write("\"");
                }
                
                if(association.getRange() != null) {
                    w.write(" range=\"");
                    w.write(association.getRange().getId());
                    w.write("\"");
                }
                w.write("/>");
            }
            
            // Same rule as mapping: emitted when either count exists, with only the present counts
            // as attributes.
            if(association.getCardinality() != null
                    || association.getInverseCardinality() != null)
            {
                newline(w);
                w.write("<cardinality");
                if(association.getCardinality() != null) {
                    w.write(" count=\"");
                    w.write(association.getCardinality());
                    w.write("\"");
                }
                
                if(association.getInverseCardinality() != null) {
                    w.write(" inverse-count=\"");
                    w.write(association.getInverseCardinality());
                    w.write("\"");
                }
                w.write("/>");
            }
            
            // Lowers the depth before the newline so the closing tag lines up with its opening
            // tag.
            indent--;
            newline(w);
            w.write("</association>");
        }
        
        // Unwinds both increments from the start of the method, returning to the caller's depth.
        indent--;
        newline(w);
        w.write("</associations>");
        indent--;
    }
    
    
    
    
    protected void writeAttributes(Ontology o, Writer w)
        throws IOException, OntologyException
    {
        // Same filtering as the associations, applied to attributes; an empty result omits the
        // section.
        Attribute[] attributes = Ontology.filterAttributes(
            o.getAttributes(), "namespace",
            "http://www.garlavex.org/EOL", false
        );
        if(attributes.length == 0) {
            return;
        }
        
        indent++;
        newline(w);
        w.write("<attributes>");
        indent++;
        
        for(int i=0;i<attributes.length;i++) {
            Attribute a = attributes[i];
            newline(w);
            w.write("<attribute id=\"");
            w.write(a.getId());
            w.write("\" data-type=\"");
            // data-type is always written, like id.
            w.write(a.getDataType());
            w.write("\">");
            
            indent++;
            
            if(a.getComment() != null) {
                newline(w);
                w.write("<comment>");
                w.write(a.getComment());
                w.write("</comment>");
            }
            
            if(a.getDescription() != null) {
                newline(w);
                w.write("<description>");
                w.write(a.getDescription());
                w.write("</description>");
            }
            
            // The mapping child follows the same domain/range rule as the one for associations.
            if(a.getDomain() != null
                    || a.getRange() != null)
            {
                newline(w);
                w.write("<mapping");
                if(a.getDomain() != null) {
                    w.write(" domain=\"");
                    w.write(a.getDomain().getId());
                    w.write("\"");
                }
                
                if(a.getRange() != null) {
                    w.write(" range=\"");
                    w.write(a.getRange().getId());
                    w.write("\"");
                }
                w.write("/>");
            }
            
            indent--;
            newline(w);
            w.write("</attribute>");
        }
        
        indent--;
        newline(w);
        w.write("</attributes>");
        indent--;
    }
    
    
    protected void writeConcepts(Ontology o, Writer w)
        throws IOException, OntologyException
    {
        // Concepts are filtered the same way as associations and attributes.
        Concept[] concepts = Ontology.filterConcepts(
            o.getConcepts(), "namespace",
            "http://www.garlavex.org/EOL", false
        );
        
        if(concepts.length == 0) {
            return;
        }
        
        indent++;
        newline(w);
        w.write("<concepts>");
        indent++;
        for(int i=0;i<concepts.length;i++) {
            Concept c = concepts[i];
            newline(w);
            w.write("<concept id=\"");
            w.write(c.getId());
            w.write("\"");
            if(c.getName() != null) {
                w.write(" name=\"");
                w.write(c.getName());
                w.write("\"");
            }
            
            // A concept with none of the five child kinds is written as a self-closing tag, so it
            // gets no closing line.
            if( !c.hasConstraints() && !c.hasLinks() && !c.hasProperties()
                && !c.hasResources() && !c.hasRules())
            {
                w.write("/>");
            } else {
                w.write(">");
                
                // Each child writer returns early on an empty array and restores the depth itself,
                // so the order here fixes the order of children in the output.
                writeConstraints(c, w);
                writeLinks(c, w);
                writeProperties(c, w);
                writeResources(c, w);
                writeRules(c, w);
                
                // The depth is back at the concept's level here, so the closing tag lines up with
                // the opening tag.
                newline(w);
                w.write("</concept>");
            }
        }
        
        indent--;
        newline(w);
        w.write("</concepts>");
        indent--;
    }
    
    
    
    
    protected void writeConstraints(Concept c, Writer w)
        throws IOException, OntologyException
    {
        Constraint[] constraints = c.getConstraints();
        if(constraints.length == 0) {
            return;
        }
        
        // Constraints have no wrapper element; each one is written one level below its concept.
        indent++;
        
        for(int i=0;i<constraints.length;i++) {
            Constraint constraint = constraints[i];
            newline(w);
            // constraint type 0: exists, 1: for all
            if(constraint.getConstraintType() == 0) {
                w.write("<exists-link");
            } else if (constraint.getConstraintType() == 1) {
                w.write("<forall-links");
            } else {
                // Output already written for earlier constraints and the open concept tag stays in
                // the writer when this exception is thrown.
                throw new OntologyException("Invalid Constraint " + constraint);
            }
            
            Link link = constraint.getLink();
            
            if(link.getAssociation() != null) {
                w.write(" association=\"");
                w.write(link.getAssociation().getId());
                w.write("\"");
            }
            
            // The concept attribute names the end of the link that is not c. A self-link whose
            // source is c gives c itself, and a link touching neither end gets no concept
            // attribute.
            Element target = null;
            if(c.equals(link.getSource())) {
                target = link.getSink();
            } else if(c.equals(link.getSink())) {
                target = link.getSource();
            }
            
            if(target != null) {
                w.write(" concept=\"");
                w.write(target.getId());
                w.write("\"");
            }
            
            w.write("/>");
        }
        indent--;
    }
    
    
    protected void writeLinks(Concept c, Writer w)
        throws IOException, OntologyException
    {
        Link[] links = c.getLinks();
        if(links.length== 0)
            return;
        
        indent++;
        
        for(int i=0;i<links.length;i++) {
            Link link = links[i];
            
            // A link with no association is rejected before anything is written for it.
            if(link.getAssociation() == null) {
                throw new OntologyException("Invalid Link " + link);
            }
            newline(w);
            // Associations tagged with the EOL namespace become the element name itself; any other
            // association is written as a generic link element with an association attribute.
            if("http://www.garlavex.org/EOL".equals(
                link.getAssociation().getTag("namespace")))
            {
                // The associationId tag chooses the direction. "inverseId" gives the inverse id of
                // the association; any other value, or none, gives its id.
                if(!"inverseId".equals(
                   link.getTag("associationId")))
                {
                    w.write("<" + link.getAssociation().getId());
                } else {
                    w.write("<" + link.getAssociation().getInverseId());
                   
                }
            } else {
                w.write("<link association=\"");
                if(!"inverseId".equals(
                   link.getTag("associationId")))
                {
                    w.write( link.getAssociation().getId());
                } else {
                    w.write( link.getAssociation().getInverseId());
                   
                }
               w.write("\"");
            }
            
            
            // Same end selection as for constraints: the opposite end from c, or nothing if c is
            // neither end.
            Element target = null;
            if(c.equals(link.getSource())) {
                target = link.getSink();
            } else if(c.equals(link.getSink())) {
                target = link.getSource();
            }
            
            if(target != null) {
                w.write(" concept=\"");
                w.write(target.getId());
                w.write("\"");
            }
            
            w.write("/>");
        }
        indent--;
    }
    
    
    protected void writeProperties(Concept c, Writer w)
        throws IOException, OntologyException
    {
        Property[] properties = c.getProperties();
        
        if(properties.length == 0)
            return;
        
        indent++;
        
        for(int i=0;i<properties.length;i++) {
            Property prop = properties[i];
            // A property must reference an attribute; otherwise the write stops with an
            // OntologyException.
            if(prop.getAttribute() == null) {
                throw new OntologyException("Invalid property " + prop);
            }
            newline(w);
            w.write("<property attribute=\"");
            w.write(prop.getAttribute().getId());
            w.write("\"");
            w.write(" value=\"");
            // The value is written as returned, with no escaping.
            w.write(prop.getValue());
            w.write("\"");
            w.write("/>");
        }
        indent --;
    }
    
    
    
    protected void writeResources(Concept c, Writer w)
        throws IOException, OntologyException
    {
        Resource[] resources = c.getResources();
        
        if(resources.length == 0)
            return;
        
        indent++;
        newline(w);
        // Unlike constraints and links, resources get a wrapper element whose content attribute
        // repeats the owning concept's id; the entries sit one level deeper.
        w.write("<resources content=\"");
        w.write(c.getId());
        w.write("\">");
            
        indent++;
        for( int i=0; i<resources.length; i++) {
            Resource res = resources[i];
            newline(w);
            w.write("<resource uri=\"");
            w.write(res.getURI());
            w.write("\"");
            // The name attribute is optional; uri is always written.
            if(res.getName() != null) {
                w.write(" name=\"");
                w.write(res.getName());
                w.write("\"");
            }
            w.write("/>");
        }
        
        indent --;
        newline(w);
        w.write("</resources>");
        indent--;
    }
    
    protected void writeRules(Concept c, Writer w)
        throws IOException, OntologyException
    {
        Rule[] rules = c.getRules();
        if(rules.length == 0)
            return;
        
        indent++;
        newline(w);
        // Same wrapper pattern as resources: content carries the concept id and each rule carries
        // its logic string plus an optional name.
        w.write("<rules content=\"");
        w.write(c.getId());
        w.write("\">");
        indent++;
        
        for( int i=0; i<rules.length; i++) {
            Rule rule = rules[i];
            newline(w);
            w.write("<rule logic=\"");
            w.write(rule.getLogic());
            w.write("\"");
            if(rule.getName() != null) {
                w.write(" name=\"");
                w.write(rule.getName());
                w.write("\"");
            }
            
            w.write("/>");
        }
        
        indent--;
        newline(w);
        w.write("</rules>");
        indent--;
    }
    
    
    
    /**
     * Intelligently writes a new line to the Writer and does indentation
     *
     * @param writer <code>Writer</code> to use
     */
    protected void newline(Writer writer) throws IOException {
        // With newLines off, only the indent step runs, and that step does nothing either, so
        // elements follow each other on one line.
        if (format.newLines) {
            writer.write(format.lineSeparator);
        }
        indent(writer, indent);
    }

    
    /**
     * Intelligently writes indents the current line to the 
     * given indent level
     *
     * @param writer <code>Writer</code> to use
     * @param level current indent level
     */
    protected void indent(Writer writer, int level) throws IOException {
        // Indentation needs both newLines and a non-empty indent string; for example, level 3 with
        // "  " writes six spaces.
        if (format.newLines) {
            if ((format.indent != null) && (!format.indent.equals(""))) {
                for (int i = 0; i < level; i++)
                   writer.write(format.indent);
            }
        }
    }
    
    /**
     * As in the copy constructor, the Format is cloned, so format setters on one do not affect the
     * other.
     */
    public Object clone() {
        try {
            // The shallow copy shares the Format object, so it is replaced with a clone right
            // away; the indent depth is copied as it stands.
            XMLOntologyWriter copy = (XMLOntologyWriter)super.clone();
            copy.format = (Format)format.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so Object.clone does not throw here.
            throw new RuntimeException(e.toString());
        }
    }
    
    public String toString() {
        StringBuffer lineSepDisplay = new StringBuffer();
        char ch;
        // Renders each separator character readably; the default "\r\n" shows as \r\n.
        for (int i = 0; i < format.lineSeparator.length(); i++) {
            ch = format.lineSeparator.charAt(i);
            switch (ch) {
            case '\n':
               lineSepDisplay.append("\\n"); break;
            case '\r':
               lineSepDisplay.append("\\r"); break;
            case '\t':
               lineSepDisplay.append("\\t"); break;
            default:
               // Any other character shows as its numeric code in brackets, so a single space
               // becomes [32].
               lineSepDisplay.append("[").append((int)ch).append("]");
            }
        }
        
        // Lists every option, including expandEmptyElements, which only its setter and this method
        // use.
        return "XMLOntologyWriter[omitDeclaration = " +
               omitDeclaration + ", " + "encoding = " + encoding + ", " +
               "omitEncoding = " + omitEncoding + ", " + "indent = '" + format.indent +
               "'" + ", " + "expandEmptyElements = " + format.expandEmptyElements + 
               ", " + "newLines = " + format.newLines + ", " +
               "lineSeparator = '" + lineSepDisplay.toString() + "']";
    }
    
    
    /**
     * An inner class tied to its writer; the writer reads and sets its fields directly, with no
     * accessors.
     */
    class Format implements Cloneable {
    
    
        /** Standard format setup for pretty printing */
        static final String  STANDARD_INDENT = "  ";

        /** Standard format setup for pretty printing */
        static final String STANDARD_LINE_SEPARATOR = "\r\n";
    
        /** The desired indent setting */
        String indent = null;
    
        /** Whether empty elements should be expanded to <foo></foo> form */
        boolean expandEmptyElements = false;
    
        /** The line separator to print */
        String lineSeparator =  STANDARD_LINE_SEPARATOR;
    
        /** Whether or not newlines should be printed */
        boolean newLines = false;

    
        /**
         * A shallow copy is enough, because every field is a String or a primitive.
         */
        protected Object clone() {
           Format format = null;
           try {
              // Format implements Cloneable, so this catch is not entered and the method never
              // returns null.
              format = (Format) super.clone();
           } catch(CloneNotSupportedException ignore) {
           }
           return format;
        }
    
    }
    
}
