/*
 * Collects the associations, attributes and concepts of one ontology under an id, URI and version,
 * keeps each list in insertion order and hands out fresh arrays. The static filter methods narrow
 * such arrays by one tag, for instance to keep or drop the parts marked with a namespace. They
 * return arrays of the matching element type.
 */
package org.garlavex.ontology;

import java.util.ArrayList;
import java.util.List;

public class Ontology {
    
    private String id;
    /**
     * uri and version may be null; the writer test then expects their attributes to be left out.
     */
    private String uri;
    private String version;
    
    private List associations = new ArrayList();
    private List attributes = new ArrayList();
    private List concepts = new ArrayList();
    
    public Ontology(String id, String uri, String version) {
        this.id = id;
        this.uri = uri;
        this.version = version;
    }
    
    public String getId() {
        return id;
    }
    
    public String getURI() {
        return uri;
    }
    
    public String getVersion() {
        return version;
    }
    
    public void addAssociation(Association association) {
        associations.add(association);
    }
    
    public Association[] getAssociations() {
        return (Association[])associations.toArray(new Association[associations.size()]);
    }
    
    public void addAttribute(Attribute attribute) {
        attributes.add(attribute);
    }
    
    public Attribute[] getAttributes() {
        return (Attribute[])attributes.toArray(new Attribute[attributes.size()]);
    }
    
    public void addConcept(Concept concept) {
        concepts.add(concept);
    }
    
    public Concept[] getConcepts() {
        return (Concept[])concepts.toArray(new Concept[concepts.size()]);
    }
    
    public static Association[] filterAssociations(Association[] associations, String tagName,
        String tagValue, boolean matching)
    {
        return (Association[])filter(associations, tagName, tagValue, matching,
            new Association[0]);
    }
    
    public static Attribute[] filterAttributes(Attribute[] attributes, String tagName,
        String tagValue, boolean matching)
    {
        return (Attribute[])filter(attributes, tagName, tagValue, matching, new Attribute[0]);
    }
    
    public static Concept[] filterConcepts(Concept[] concepts, String tagName,
        String tagValue, boolean matching)
    {
        return (Concept[])filter(concepts, tagName, tagValue, matching, new Concept[0]);
    }
    
    /**
     * Keeps, in order, the elements whose tag equals tagValue when matching is true, or those
     * whose tag does not equal it, unset included, when matching is false. The result has the
     * type of the given empty array.
     */
    private static Object[] filter(Element[] elements, String tagName, String tagValue,
        boolean matching, Object[] empty)
    {
        List kept = new ArrayList();
        for(int i=0;i<elements.length;i++) {
            // Calls equals on tagValue, so tagValue must not be null; an unset tag reads as null
            // and counts as not equal. Example: filterConcepts over the test's thing, animal and
            // lion, with tag namespace, the EOL URI and false, keeps animal and lion.
            if(tagValue.equals(elements[i].getTag(tagName)) == matching) {
                kept.add(elements[i]);
            }
        }
        // Since empty has length zero, toArray allocates a new array of its runtime type, which
        // lets the callers cast the result.
        return kept.toArray(empty);
    }
    
}
