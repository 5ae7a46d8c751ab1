/*
 * Parses XML from a URL, or from a slice of a byte array, into a DOM Document and keeps both the
 * document and its doctype. The parser acts as its own entity resolver and SAX error handler.
 * init(URL) stores the URL, reads the bytes through IOUtils and hands them to the byte-array init.
 * That init clears problems left from an earlier parse, then parses through JavaxXMLUtils. Warning
 * and error text is collected only while validating. A fatal error is always recorded and rethrown
 * with all text gathered so far.
 */
package oracle.j2ee.ws.server.provider;

import java.io.ByteArrayInputStream;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class XMLParser implements EntityResolver, ErrorHandler {
    
    protected File file;
    private Document document; 
    private DocumentType documentType = null;
    /**
     * Created on first use by getAttributes. It holds the problem buffer and its writer under
     * string keys, and each init removes both.
     */
    private Map attributes;
    /**
     * Returned by getDocumentEncoding; nothing in this class changes it from utf-8.
     */
    private String documentEncoding = "utf-8";
    private URL url;
    
    private boolean fatal_parsing_error = false;
    
    /**
     * False by default. While it is false, warning and error record nothing. It is also passed to
     * the parse call.
     */
    private boolean validate = false; 
    
    
    

    public XMLParser() {
       
    }

    public XMLParser(URL url) throws IOException, SAXException {
    	super();
        init(url);
    }

    public void setURL(URL url) {
    	this.url = url;
    }

    /**
     * The URL is stored before reading, so fatalError can name it in its message. If IOUtils
     * returns null content, this throws an IOException instead of parsing.
     */
    public synchronized void init(URL url) throws IOException, SAXException {
    	
    	this.setURL(url);
        byte[] data = IOUtils.getContent(url);
        if (data == null)
            throw new IOException("Unable to read file at " + url.toExternalForm());

        init(data, 0, data.length, true);
    }

    /**
     * Parses length bytes starting at offset start. The source wraps the array directly, so start
     * and length must lie inside data.
     */
    public synchronized void init(byte[] data, int start, int length,
                                    boolean deployment) throws IOException, SAXException {

        // Dropping the old buffer and writer means problems from a previous parse never appear in
        // this parse's messages.
        if (attributes != null) {
            attributes.remove("problemBuffer");
            attributes.remove("problemWriter");
        }
        InputSource source = new InputSource(new ByteArrayInputStream(data, start, length));
        try {
            // Gives the input a system identifier. Any failure here is swallowed so that parsing
            // still goes ahead.
            source.setSystemId(".");
        } catch (Throwable t) { }
        // The parser passes itself in both handler positions because it implements EntityResolver
        // and ErrorHandler.
        document = JavaxXMLUtils.getDocument(source, this, this, validate);
        // Per DOM, this is null when the document has no DOCTYPE.
        this.documentType = document.getDoctype();
        
    }

    public Document getDocument() {
        return document;
    }
    protected void validateDocument(Document document) throws InstantiationException {

    }

    /**
     * When validating, it parses the stored URL again with validate switched off, so warnings and
     * errors are not collected, and prints the problems to standard error. The finally block
     * restores validate even if that parse throws. When not validating, the problems become a
     * SAXException.
     */
    private void handleParserError(String problems) throws SAXException, IOException {
        if (validate) {
            validate = false;
            try {
                init(getURL());
                System.err.println("The following errors occurred processing "+this+":");
                System.err.println(problems);
            } finally {
                validate = true;
            }
        } else {
            throw new SAXException(problems);
        }
    }

    /**
     * Both ids are ignored, and every entity resolves to an empty stream, so its content is read
     * as empty.
     */
    public InputSource resolveEntity(String publicId, String systemId) {
        InputSource retVal = null;
        
        
            retVal = new InputSource(new ByteArrayInputStream(new byte[0]));
        
                        
        return retVal;
    }
    /**
     * Keeps everything up to and including the last '/'. For example, "x/y/z.xml" gives "x/y/".
     * With no '/', lastIndexOf gives -1, and the result is the empty string.
     */
    protected String getDirectoryURLString() {
        String path = url.toExternalForm();
        return path.substring(0, path.lastIndexOf('/') + 1);
    }

    public URL getURL() {
        return this.url;
    }

    /**
     * The PrintWriter is flushed so that buffered text reaches the CharArrayWriter before it is
     * copied.
     */
    private String getProblems() {
        if (getProblemWriter() == null)
            return "";
        getProblemWriter().flush();
        return new String(getProblemBuffer().toCharArray());
    }

    /**
     * Creates the buffer and writer only once per parse. The writer wraps the buffer, so
     * getProblems reads exactly what the handlers wrote.
     */
    private void initProblemWriter() {
        if (getProblemWriter() == null) {
            CharArrayWriter problemBuffer = new CharArrayWriter();
            getAttributes().put("problemBuffer", problemBuffer);
            getAttributes().put("problemWriter", new PrintWriter(problemBuffer));
        }
    }

    public void warning(SAXParseException e) {
        if (!validate)
            return;
        initProblemWriter();
        String location = "";
        if (e.getLineNumber() >= 0) {
            location = " at line " + e.getLineNumber();
            if (e.getColumnNumber() >= 0) {
                location += " offset " + e.getColumnNumber();
            }
        }
        getProblemWriter().write("Warning" + location + ": ");
        getProblemWriter().write(e.getMessage() + "\n");
    }

    /**
     * Records the problem in the same format but does not throw, so parsing continues.
     */
    public void error(SAXParseException e) throws SAXException {
        if (!validate)
            return;
        initProblemWriter();
        String location = "";
        if (e.getLineNumber() >= 0) {
            location = " at line " + e.getLineNumber();
            if (e.getColumnNumber() >= 0) {
                location += " offset " + e.getColumnNumber();
            }
        }
        getProblemWriter().write("Error" + location + ": ");
        getProblemWriter().write(e.getMessage() + "\n");
    }

    /**
     * Records the problem even when not validating and adds the URL if one is set. It then throws
     * with the whole buffer, including earlier warnings and errors from this parse.
     */
    public void fatalError(SAXParseException e) throws SAXException {
        fatal_parsing_error = true;
        initProblemWriter();
        String location = "";
        if (e.getLineNumber() >= 0) {
            location = " at line " + e.getLineNumber();
            if (e.getColumnNumber() >= 0) {
                location += " offset " + e.getColumnNumber();
            }
        }
        if (this.getURL() != null)
            location += " in " + this.getURL();
        getProblemWriter().write("Fatal error" + location + ": ");
        getProblemWriter().write(e.getMessage() + "\n");
        throw new SAXException(getProblems());
    }
    public boolean isValidating() {
        return validate;
    }
    protected String getDocumentEncoding() {
        return this.documentEncoding;
    }
    
    public DocumentType getDoctype() {
        return this.documentType;    
    }
    
    /**
     * Null until initProblemWriter has run, and null again after init removes the entries.
     */
    private CharArrayWriter getProblemBuffer() {
        return attributes == null ? null
                                    : (CharArrayWriter) attributes.get("problemBuffer");
    }

    private PrintWriter getProblemWriter() {
        return attributes == null ? null
                                    : (PrintWriter) attributes.get("problemWriter");
    }

    public Map getAttributes() {
        if (attributes == null) {
            attributes = new HashMap();
        }
        return attributes;
    }
}
