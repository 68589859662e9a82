/*
 * Records one directed use of an association from source to sink. Links pass null as their id but
 * still take tags. The writer test expects an untagged link to be named by the association's id.
 */
package org.garlavex.ontology;

/**
 * A link between two elements through an association. Its tag "associationId" says which name of
 * the association it stands for: "id" or "inverseId".
 */
public class Link extends Element {
    
    private Association association;
    private Element source;
    private Element sink;
    
    public Link(Association association, Element source, Element sink) {
        super(null);
        this.association = association;
        this.source = source;
        this.sink = sink;
    }
    
    public Association getAssociation() {
        return association;
    }
    
    public Element getSource() {
        return source;
    }
    
    public Element getSink() {
        return sink;
    }
    
}
