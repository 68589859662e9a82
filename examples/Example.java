/*
 * Builds a small pets ontology, hangs a constraint, two links, a property, a resource and a rule
 * on the dog concept, and then adds every part to the ontology. It hands the whole model to
 * XMLOntologyWriter. The parts are plain objects linked by reference, so the writer sees whatever
 * state they hold when write is called.
 */
import org.garlavex.ontology.Association;
import org.garlavex.ontology.Attribute;
import org.garlavex.ontology.Concept;
import org.garlavex.ontology.Constraint;
import org.garlavex.ontology.Link;
import org.garlavex.ontology.Ontology;
import org.garlavex.ontology.Property;
import org.garlavex.ontology.Resource;
import org.garlavex.ontology.Rule;
import org.garlavex.ontology.xml.XMLOntologyWriter;

/**
 * Builds a small ontology and writes it indented to System.out. Run from the project root after
 * the build: java -cp target/classes examples/Example.java
 */
public class Example {
    
    public static void main(String[] args) throws Exception {
        Ontology ontology = new Ontology("pets", "http://example.org/pets", "1.0");
        Concept pet = new Concept("pet", "Pet");
        Concept dog = new Concept("dog", "Dog");
        Concept person = new Concept("person", "Person");
        
        // Tagged with the EOL namespace: not listed, and links through it are named after it.
        Association isA = new Association("is-a", "kind-of");
        isA.setTag("namespace", "http://www.garlavex.org/EOL");
        Association owns = new Association("owns", "owned-by");
        owns.setDomain(person);
        owns.setRange(pet);
        
        Attribute age = new Attribute("age", "integer");
        age.setDomain(pet);
        
        Link dogIsPet = new Link(isA, dog, pet);
        // Picks the association's id, is-a, as the name this link stands for; "inverseId" below
        // picks owned-by for the owns link.
        dogIsPet.setTag("associationId", "id");
        Link ownedBy = new Link(owns, person, dog);
        ownedBy.setTag("associationId", "inverseId");
        
        // Constraint type 0 ranges over the ownedBy link, which is also added as an ordinary link
        // two lines down.
        dog.addConstraint(new Constraint(0, ownedBy));
        dog.addLink(dogIsPet);
        dog.addLink(ownedBy);
        dog.addProperty(new Property(age, "3"));
        dog.addResource(new Resource("http://example.org/dog.png", "photo"));
        dog.addRule(new Rule("barks(dog)", "noisy"));
        
        ontology.addAssociation(isA);
        ontology.addAssociation(owns);
        ontology.addAttribute(age);
        ontology.addConcept(pet);
        ontology.addConcept(dog);
        ontology.addConcept(person);
        
        // Uses the same settings as the test's indenting writer but keeps the default separator,
        // which the tests show to be \r\n.
        new XMLOntologyWriter("  ", true).write(ontology, System.out);
    }
    
}
