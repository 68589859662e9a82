/*
 * Holds a named concept plus five lists of parts, each with an add method that appends, an array
 * getter and a has test, so a writer can skip empty groups. The lists keep insertion order and
 * accept duplicates and nulls, because nothing is checked on add.
 */
package org.garlavex.ontology;

import java.util.ArrayList;
import java.util.List;

public class Concept extends Element {
    
    /**
     * May be null; the writer test then expects the name attribute to be left out.
     */
    private String name;
    
    private List constraints = new ArrayList();
    private List links = new ArrayList();
    private List properties = new ArrayList();
    private List resources = new ArrayList();
    private List rules = new ArrayList();
    
    public Concept(String id, String name) {
        super(id);
        this.name = name;
    }
    
    public String getName() {
        return name;
    }
    
    public void addConstraint(Constraint constraint) {
        constraints.add(constraint);
    }
    
    public Constraint[] getConstraints() {
        // toArray into a presized array gives a fresh array in insertion order, so changing the
        // result does not change the concept.
        return (Constraint[])constraints.toArray(new Constraint[constraints.size()]);
    }
    
    public boolean hasConstraints() {
        // True once anything was added, even a null entry.
        return !constraints.isEmpty();
    }
    
    public void addLink(Link link) {
        links.add(link);
    }
    
    public Link[] getLinks() {
        return (Link[])links.toArray(new Link[links.size()]);
    }
    
    public boolean hasLinks() {
        return !links.isEmpty();
    }
    
    public void addProperty(Property property) {
        properties.add(property);
    }
    
    public Property[] getProperties() {
        return (Property[])properties.toArray(new Property[properties.size()]);
    }
    
    public boolean hasProperties() {
        return !properties.isEmpty();
    }
    
    public void addResource(Resource resource) {
        resources.add(resource);
    }
    
    public Resource[] getResources() {
        return (Resource[])resources.toArray(new Resource[resources.size()]);
    }
    
    public boolean hasResources() {
        return !resources.isEmpty();
    }
    
    public void addRule(Rule rule) {
        rules.add(rule);
    }
    
    public Rule[] getRules() {
        return (Rule[])rules.toArray(new Rule[rules.size()]);
    }
    
    public boolean hasRules() {
        return !rules.isEmpty();
    }
    
}
