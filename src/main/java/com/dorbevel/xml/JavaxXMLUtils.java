package com.dorbevel.xml;

import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Parses XML documents with the javax XML parser.
 */
public class JavaxXMLUtils
{
  public static Document getJavaxDocument(InputSource input, ErrorHandler errorHandler, EntityResolver resolver,
                                          boolean validate)
    throws SAXException, IOException, InstantiationException
  {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setNamespaceAware(true);
    factory.setValidating(validate);
    try
    {
      DocumentBuilder builder = factory.newDocumentBuilder();
      if (errorHandler != null)
        builder.setErrorHandler(errorHandler);
      if (resolver != null)
        builder.setEntityResolver(resolver);
      return builder.parse(input);
    }
    catch (ParserConfigurationException e)
    {
      throw new InstantiationException("XML parser configuration error: " + e.getMessage());
    }
  }
}
