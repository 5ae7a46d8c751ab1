package com.dorbevel.xml;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.PrintWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.junit.Test;
import org.xml.sax.SAXException;

/** A validating load of a configuration document. */
public class XMLConfigTest {

    /** A parser that warns of an entity declared twice, as the JDK's parser can be told to. */
    public static class WarningParserFactory extends DocumentBuilderFactory {
        public DocumentBuilder newDocumentBuilder() throws ParserConfigurationException {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();
            factory.setNamespaceAware(isNamespaceAware());
            factory.setValidating(isValidating());
            factory.setFeature("http://apache.org/xml/features/warn-on-duplicate-entitydef", true);
            return factory.newDocumentBuilder();
        }
        public void setAttribute(String name, Object value) { }
        public Object getAttribute(String name) { return null; }
        public void setFeature(String name, boolean value) { }
        public boolean getFeature(String name) { return false; }
    }

    private static class Config extends XMLConfig {
        Config() { validate = true; }
        protected void writeConfig(PrintWriter writer) { }
        protected void verifyDocumentType(String rootName) { }
    }

    /** Parser warnings alone do not fail a valid document; a validity error still does. */
    @Test
    public void warningsAloneDoNotFailAValidDocument() throws Exception {
        String property = DocumentBuilderFactory.class.getName();
        System.setProperty(property, WarningParserFactory.class.getName());
        try {
            String dtd = "<!DOCTYPE r [<!ELEMENT r EMPTY><!ENTITY e 'x'><!ENTITY e 'y'>]>";
            byte[] valid = (dtd + "<r/>").getBytes("UTF-8");
            new Config().init(valid, 0, valid.length, false);
            byte[] invalid = (dtd + "<r>text</r>").getBytes("UTF-8");
            try {
                new Config().init(invalid, 0, invalid.length, false);
                fail("a document with a validity error was loaded");
            } catch (SAXException e) {
                assertTrue(e.getMessage(), e.getMessage().contains("Error at line 1"));
            }
        } finally {
            System.clearProperty(property);
        }
    }
}
