/*
 * Gives one attribute a value on a concept; the value is kept as text whatever the attribute's
 * data type.
 */
package org.garlavex.ontology;

public class Property {
    
    private Attribute attribute;
    private String value;
    
    public Property(Attribute attribute, String value) {
        this.attribute = attribute;
        this.value = value;
    }
    
    public Attribute getAttribute() {
        return attribute;
    }
    
    public String getValue() {
        return value;
    }
    
}
