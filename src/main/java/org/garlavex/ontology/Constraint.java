/*
 * Pairs a quantifier code with the link it ranges over; the code is not checked here, but the
 * writer test expects 2 to be refused.
 */
package org.garlavex.ontology;

/**
 * Constraint type 0 is exists, 1 is for all.
 */
public class Constraint {
    
    private int constraintType;
    private Link link;
    
    public Constraint(int constraintType, Link link) {
        this.constraintType = constraintType;
        this.link = link;
    }
    
    public int getConstraintType() {
        return constraintType;
    }
    
    public Link getLink() {
        return link;
    }
    
}
