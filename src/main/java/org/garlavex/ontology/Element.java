/*
 * Base for the tagged model parts. Tags live in a per-object HashMap, so a later setTag with the
 * same name replaces the value, and setting null reads back the same as unset.
 */
package org.garlavex.ontology;

import java.util.HashMap;
import java.util.Map;

/**
 * What has an id and tags. A tag is a named string, such as "namespace" on an EOL association or
 * "associationId" on a link.
 */
public class Element {
    
    private String id;
    
    private Map tags = new HashMap();
    
    public Element(String id) {
        this.id = id;
    }
    
    public String getId() {
        return id;
    }
    
    /**
     * Returns null when the tag is unset.
     */
    public String getTag(String name) {
        return (String)tags.get(name);
    }
    
    public void setTag(String name, String value) {
        tags.put(name, value);
    }
    
}
