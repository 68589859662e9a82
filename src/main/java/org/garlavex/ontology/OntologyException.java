/*
 * Checked model error; the writer test expects it to wrap an unknown-encoding failure as its
 * cause.
 */
package org.garlavex.ontology;

public class OntologyException extends Exception {
    
    public OntologyException(String message) {
        super(message);
    }
    
    public OntologyException(Throwable cause) {
        super(cause);
    }
    
}
