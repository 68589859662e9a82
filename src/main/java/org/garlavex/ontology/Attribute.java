/*
 * Models a typed value slot that concepts fill through Property objects; the data type is fixed at
 * construction, while comment, description, domain and range may be set later and stay null
 * otherwise.
 */
package org.garlavex.ontology;

public class Attribute extends Element {
    
    private String dataType;
    
    private String comment;
    private String description;
    
    private Concept domain;
    /**
     * Left unset in the writer test, whose expected mapping then carries only the domain.
     */
    private Concept range;
    
    public Attribute(String id, String dataType) {
        super(id);
        this.dataType = dataType;
    }
    
    public String getDataType() {
        return dataType;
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
    
}
