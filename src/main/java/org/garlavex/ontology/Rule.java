/*
 * Pairs a logic expression, kept as plain text and never parsed, with a name, for attaching to a
 * concept.
 */
package org.garlavex.ontology;

public class Rule {
    
    private String logic;
    private String name;
    
    public Rule(String logic, String name) {
        this.logic = logic;
        this.name = name;
    }
    
    public String getLogic() {
        return logic;
    }
    
    public String getName() {
        return name;
    }
    
}
