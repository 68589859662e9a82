/*
 * Models a named two-way relation between concepts: one direction goes by the id passed to Element
 * and the other by inverseId, and a Link's associationId tag chooses between them. Every other
 * field is optional and starts null. The writer test expects comment, description, a mapping with
 * the domain and range concept ids, and a cardinality pair to be written.
 */
package org.garlavex.ontology;

public class Association extends Element {
    
    private String inverseId;
    
    private String comment;
    private String description;
    
    private Concept domain;
    private Concept range;
    
    /**
     * Free text such as "1" or "n"; its form is never checked.
     */
    private String cardinality;
    private String inverseCardinality;
    
    public Association(String id, String inverseId) {
        super(id);
        this.inverseId = inverseId;
    }
    
    public String getInverseId() {
        return inverseId;
    }
    
    public String getComment() {
        return comment;
    }
    
    public void setComment(String comment) {
        this.comment = comment;
    }
    
    public String getDescription() {
        return description;
    }
    
    public void setDescription(String description) {
        this.description = description;
    }
    
    public Concept getDomain() {
        return domain;
    }
    
    public void setDomain(Concept domain) {
        this.domain = domain;
    }
    
    public Concept getRange() {
        return range;
    }
    
    public void setRange(Concept range) {
        this.range = range;
    }
    
    public String getCardinality() {
        return cardinality;
    }
    
    public void setCardinality(String cardinality) {
        this.cardinality = cardinality;
    }
    
    public String getInverseCardinality() {
        return inverseCardinality;
    }
    
    public void setInverseCardinality(String inverseCardinality) {
        this.inverseCardinality = inverseCardinality;
    }
    
}
