/*
 * Checks XMLOntologyWriter against a fixed zoo ontology and small edge cases: exact indented
 * output, repeatability, encodings on stream and file, refusal of invalid parts, and the default
 * single-line form with optional declaration parts. zoo() builds a fresh model on every call, so
 * the tests share no state. indenting() gives the writer setup that ZOO was written for.
 */
package org.garlavex.ontology.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.file.Files;

import org.garlavex.ontology.Association;
import org.garlavex.ontology.Attribute;
import org.garlavex.ontology.Concept;
import org.garlavex.ontology.Constraint;
import org.garlavex.ontology.Link;
import org.garlavex.ontology.Ontology;
import org.garlavex.ontology.OntologyException;
import org.garlavex.ontology.Property;
import org.garlavex.ontology.Resource;
import org.garlavex.ontology.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XMLOntologyWriterTest {
    
    private static final String EOL = "http://www.garlavex.org/EOL";
    
    /**
     * Expected text for zoo() through indenting(). The EOL-tagged thing, is-a and label are absent
     * from the lists, empty groups are left out, parts keep insertion order, and childless
     * elements such as animal close themselves.
     */
    private static final String ZOO =
        "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
        + "<ontology id=\"zoo\" uri=\"http://example.org/zoo\" version=\"1.0\">\n"
        + "  <associations>\n"
        + "    <association id=\"eats\" inverse-id=\"eaten-by\">\n"
        + "      <comment>hunts</comment>\n"
        + "      <description>what a concept feeds on</description>\n"
        + "      <mapping domain=\"lion\" range=\"animal\"/>\n"
        + "      <cardinality count=\"1\" inverse-count=\"n\"/>\n"
        + "    </association>\n"
        + "  </associations>\n"
        + "  <attributes>\n"
        + "    <attribute id=\"legs\" data-type=\"integer\">\n"
        + "      <mapping domain=\"lion\"/>\n"
        + "    </attribute>\n"
        + "  </attributes>\n"
        + "  <concepts>\n"
        + "    <concept id=\"animal\" name=\"Animal\"/>\n"
        + "    <concept id=\"lion\" name=\"Lion\">\n"
        + "      <exists-link association=\"eats\" concept=\"animal\"/>\n"
        + "      <forall-links association=\"is-a\" concept=\"animal\"/>\n"
        + "      <is-a concept=\"animal\"/>\n"
        + "      <link association=\"eaten-by\" concept=\"animal\"/>\n"
        + "      <link association=\"eats\" concept=\"animal\"/>\n"
        + "      <property attribute=\"legs\" value=\"4\"/>\n"
        + "      <resources content=\"lion\">\n"
        + "        <resource uri=\"http://example.org/lion.png\" name=\"picture\"/>\n"
        + "      </resources>\n"
        + "      <rules content=\"lion\">\n"
        + "        <rule logic=\"eats(animal)\" name=\"hunter\"/>\n"
        + "      </rules>\n"
        + "    </concept>\n"
        + "  </concepts>\n"
        + "</ontology>\n";
    
    /**
     * Fully qualified because the model's own Rule class is imported by its short name.
     */
    @org.junit.Rule
    public TemporaryFolder folder = new TemporaryFolder();
    
    private static Ontology zoo() {
        Ontology o = new Ontology("zoo", "http://example.org/zoo", "1.0");
        // A null name and the EOL tag; ZOO expects this concept to be absent.
        Concept thing = new Concept("thing", null);
        thing.setTag("namespace", EOL);
        Concept animal = new Concept("animal", "Animal");
        Concept lion = new Concept("lion", "Lion");
        
        Association isA = new Association("is-a", "kind-of");
        isA.setTag("namespace", EOL);
        Association eats = new Association("eats", "eaten-by");
        eats.setComment("hunts");
        eats.setDescription("what a concept feeds on");
        eats.setDomain(lion);
        eats.setRange(animal);
        eats.setCardinality("1");
        eats.setInverseCardinality("n");
        
        Attribute label = new Attribute("label", "string");
        label.setTag("namespace", EOL);
        Attribute legs = new Attribute("legs", "integer");
        legs.setDomain(lion);
        
        // Has no associationId tag; ZOO writes this link through the EOL is-a association as an
        // is-a element.
        Link lionIsAnimal = new Link(isA, lion, animal);
        Link animalEatenByLion = new Link(eats, animal, lion);
        // Picks the inverse name, so ZOO lists this link as eaten-by and gives the other end,
        // animal, as its concept.
        animalEatenByLion.setTag("associationId", "inverseId");
        // ZOO writes types 0 and 1 as exists-link and forall-links, ahead of the links themselves.
        lion.addConstraint(new Constraint(0, animalEatenByLion));
        lion.addConstraint(new Constraint(1, lionIsAnimal));
        lion.addLink(lionIsAnimal);
        lion.addLink(animalEatenByLion);
        lion.addLink(new Link(eats, lion, animal));
        lion.addProperty(new Property(legs, "4"));
        lion.addResource(new Resource("http://example.org/lion.png", "picture"));
        lion.addRule(new Rule("eats(animal)", "hunter"));
        
        o.addAssociation(isA);
        o.addAssociation(eats);
        o.addAttribute(label);
        o.addAttribute(legs);
        o.addConcept(thing);
        o.addConcept(animal);
        o.addConcept(lion);
        return o;
    }
    
    private static XMLOntologyWriter indenting() {
        XMLOntologyWriter writer = new XMLOntologyWriter("  ", true);
        // The writer's default separator is \r\n, as the other tests show, while ZOO uses \n.
        writer.setLineSeparator("\n");
        return writer;
    }
    
    @Test
    public void writeStringGivesIndentedXml() throws Exception {
        assertEquals(ZOO, indenting().writeString(zoo()));
    }
    
    @Test
    public void writerGivesSameTextAgainAndAfterItsCloneIsChanged() throws Exception {
        XMLOntologyWriter writer = indenting();
        Ontology o = zoo();
        // A first write must leave nothing behind that alters the second.
        writer.writeString(o);
        assertEquals(ZOO, writer.writeString(o));
        
        // The clone is changed after the original has already written, and the original's output
        // must stay ZOO, so the two cannot share settings.
        XMLOntologyWriter copy = (XMLOntologyWriter)writer.clone();
        copy.setIndent("    ");
        copy.setNewlines(false);
        assertEquals(ZOO, writer.writeString(o));
    }
    
    @Test
    public void writeStreamAndFileUseTheEncoding() throws Exception {
        // é is one byte in ISO-8859-1 but two in UTF-8, so the length check below shows the
        // encoding was applied to the bytes and not only named in the declaration; the null uri
        // and version leave their attributes out.
        Ontology o = new Ontology("caf\u00e9", null, null);
        XMLOntologyWriter writer = new XMLOntologyWriter();
        writer.setEncoding("ISO-8859-1");
        String expected = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\r\n"
            + "<ontology id=\"caf\u00e9\"></ontology>\r\n";
        
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        writer.write(o, bytes);
        // Byte count equals character count only with a one-byte-per-character encoding.
        assertEquals(expected.length(), bytes.size());
        assertEquals(expected, new String(bytes.toByteArray(), "ISO-8859-1"));
        
        File file = folder.newFile("cafe.xml");
        writer.write(o, file);
        assertEquals(expected, new String(Files.readAllBytes(file.toPath()), "ISO-8859-1"));
    }
    
    @Test
    public void invalidPartsAndUnknownEncodingAreRefused() throws Exception {
        Concept a = new Concept("a", null);
        Concept b = new Concept("b", null);
        Association r = new Association("r", "r-of");
        
        Concept badConstraint = new Concept("c", null);
        // Type 2 is neither exists nor for all.
        badConstraint.addConstraint(new Constraint(2, new Link(r, badConstraint, a)));
        assertRefused(badConstraint);
        
        Concept badLink = new Concept("c", null);
        // A link with no association has nothing to name it by.
        badLink.addLink(new Link(null, badLink, b));
        assertRefused(badLink);
        
        Concept badProperty = new Concept("c", null);
        badProperty.addProperty(new Property(null, "1"));
        assertRefused(badProperty);
        
        XMLOntologyWriter writer = new XMLOntologyWriter();
        writer.setEncoding("no-such-encoding");
        try {
            writer.write(new Ontology("o", null, null), new ByteArrayOutputStream());
            fail("unknown encoding written");
        } catch (OntologyException expected) {
            // The failure comes wrapped, not as the raw encoding exception.
            assertTrue(expected.getCause() instanceof UnsupportedEncodingException);
        }
    }
    
    /**
     * Any OntologyException passes; a normal return fails the test.
     */
    private static void assertRefused(Concept c) {
        Ontology o = new Ontology("o", null, null);
        o.addConcept(c);
        try {
            new XMLOntologyWriter().writeString(o);
            fail("invalid part written");
        } catch (OntologyException expected) {
        }
    }
    
    @Test
    public void defaultWriterPutsBodyOnOneLine() throws Exception {
        Ontology o = new Ontology("o", null, null);
        o.addConcept(new Concept("a", null));
        // Without newlines the whole body is one line; only the end of the document gets the \r\n
        // separator.
        String body = "<ontology id=\"o\"><concepts><concept id=\"a\"/></concepts></ontology>\r\n";
        XMLOntologyWriter writer = new XMLOntologyWriter();
        assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n" + body,
            writer.writeString(o));
        // Drops only the encoding from the declaration; the separator after it stays.
        writer.setOmitEncoding(true);
        assertEquals("<?xml version=\"1.0\"?>\r\n" + body, writer.writeString(o));
        // With the declaration gone, the output starts at the root element.
        writer.setOmitDeclaration(true);
        assertEquals(body, writer.writeString(o));
    }
    
}
