/*
 * Names an external resource by URI; the writer test expects a concept's resources grouped under
 * one element.
 */
package org.garlavex.ontology;

public class Resource {
    
    private String uri;
    private String name;
    
    public Resource(String uri, String name) {
        this.uri = uri;
        this.name = name;
    }
    
    public String getURI() {
        return uri;
    }
    
    public String getName() {
        return name;
    }
    
}
