/*
 * Reads one WSDL or XSD file and sorts its wsdl:import, xsd:import and xsd:include elements into
 * relative entries (location with no colon) and external entries (location with a colon), keeping
 * each group in its own set. The constructor does the parsing and sets the summary flags, so the
 * sets and flags are fixed for the object's life. Afterwards a caller can download the external
 * files beside the processed file, or rewrite import locations in place through an XSLT stylesheet
 * built at run time. The rewrite methods that build URLs need setRelativeImportWsdlUrl to have
 * been called first. Each rewrite writes to a temp file in the same directory and then swaps it in
 * for the original.
 */
package oracle.j2ee.ws.server.codegen;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.wsdl.Definition;
import javax.wsdl.Import;
import javax.wsdl.Types;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import oracle.j2ee.ws.server.DeploymentMessages;
import oracle.j2ee.ws.server.deployment.WsUtil;
import oracle.j2ee.ws.wsdl.extensions.oracle.schema.ImportSchemaElement;
import oracle.j2ee.ws.wsdl.extensions.oracle.schema.IncludeSchemaElement;
import oracle.j2ee.ws.wsdl.extensions.oracle.schema.SchemaExtension;
import oracle.j2ee.ws.wsdl.extensions.oracle.schema.SchemaSchemaElement;
import oracle.j2ee.ws.wsdl.extensions.oracle.schema.SchemaWalker;

public class WsdlImportProcessor {

  /**
   * File being processed; its ".xsd" suffix picks the parser, and its parent directory receives
   * both downloads and the temp files written by the rewrite methods.
   */
  private File wsdlFile;
  /**
   * Base that rewritten locations are prefixed with; if it is still null, the URL-building rewrite
   * methods fail on toString and the failure is rethrown wrapped.
   */
  private URL relativeImportWsdlUrl;
  /**
   * Only stored and returned by its setter and getter; nothing else in this class reads it.
   */
  private String relativeLocn ;
  
  /**
   * wsdlRelativeImports and wsdlExternalImports hold javax.wsdl Import objects; the schema sets
   * hold ImportSchemaElement or IncludeSchemaElement objects, and the rewrite code casts on that
   * basis.
   */
  private Collection wsdlRelativeImports;
  private Collection schemaRelativeImports;
  
  private Collection wsdlExternalImports;
  private Collection schemaExternalImports;
  
  private Collection schemaRelativeIncludes;
  private Collection schemaExternalIncludes;

  /**
   * Set to true only in the constructor, whenever either the relative or the external group is
   * non-empty; it is never reset.
   */
  private boolean hasImports;
  private boolean hasRelativeImports;
  private boolean hasExternalImports;
  
  /**
   * Prefixes for stylesheet parameter names; an index is appended, so the first wsdl import uses
   * wsdlImportNamespaceParam0 and wsdlImportLocationParam0, and the stylesheet and the transformer
   * must agree on both prefix and index.
   */
  private final String WSDL_IMPORT_NAMESPACE_PARAM_NAME = "wsdlImportNamespaceParam";
  private static final String WSDL_IMPORT_LOCATION_PARAM_NAME = "wsdlImportLocationParam";
  private final String SCHEMA_IMPORT_NAMESPACE_PARAM_NAME = "schemaImportNamespaceParam";
  private static final String SCHEMA_IMPORT_LOCATION_PARAM_NAME = "schemaImportLocationParam";
 
  /**
   * Parses the imports and includes of the given wsdl or schema file
   * and classifies them into relative and external ones.
   */

   public WsdlImportProcessor(final File wsdlFile) throws Exception {
     // Assigned before parsing because parseImports reads the file name and path from this field.
     this.wsdlFile = wsdlFile;

     wsdlRelativeImports = new HashSet();
     schemaRelativeImports = new HashSet();
     wsdlExternalImports = new HashSet();
     schemaExternalImports = new HashSet();
     schemaRelativeIncludes = new java.util.HashSet();
     schemaExternalIncludes = new java.util.HashSet();
     
     // Fills the six sets; the flags below are derived from them afterwards.
     parseImports();
     
     // Schema includes count toward the relative flag, so a file whose only relative entries are
     // includes still reports relative imports.
     if (wsdlRelativeImports.isEmpty() &&  schemaRelativeImports.isEmpty() &&
         schemaRelativeIncludes.isEmpty()) {
       hasRelativeImports = false;
     } else {
       hasRelativeImports = true;
       hasImports = true;
     }

     if (wsdlExternalImports.isEmpty() && schemaExternalImports.isEmpty() &&
         schemaExternalIncludes.isEmpty()) {
       hasExternalImports = false;
     } else {
       hasExternalImports = true;
       hasImports = true;
     }
     // Logged last because toString reads the flags set just above.
     DeploymentMessages.fineWSDLImportProcessor(toString());
   }


   public boolean hasImports() { 
     return hasImports; 
   }


  /**
   * Since hasImports is true whenever either flag is true, the guard returns the same value as the
   * flag alone.
   */
  public boolean hasRelativeImports() 
  throws Exception { 
    if (hasImports()) {
      return hasRelativeImports;
    } else {
      return false;
    }
  }
  
  public boolean hasExternalImports() 
  throws Exception {
    if (hasImports()) {
      return hasExternalImports;
    } else {
      return false;
    }
  }
  
  /**
   * Replaces the file without re-parsing, so the sets and flags still describe the file given to
   * the constructor.
   */
  public void setWsdlFile(final File wsdlFile) {
    this.wsdlFile = wsdlFile;
  }

  /**
   * Set the relative location of the wsdl file.
   */
  public void setRelativeLocn(String relativeLocation) {
    this.relativeLocn = relativeLocation;
  } 
  
  public String getRelativeLocn() {
    return this.relativeLocn;
  }
  
  /**
   * @return relative wsdl imports, schema imports and schema includes
   */
  public Collection getRelativeWsdlImports() {
    return wsdlRelativeImports;
  }
  public Collection getRelativeSchemaImports() {
    return schemaRelativeImports;
  }
  public Collection getRelativeSchemaIncludes() {
    return schemaRelativeIncludes;
  }
  
  /**
   * Base url against which import locations are resolved when the
   * imports are updated.
   * 
   * User of this class must set this before updating imports.
   * @param relurl base url for the import locations
   */
  public void setRelativeImportWsdlUrl(URL relurl) {
    relativeImportWsdlUrl = relurl;
  }

  /**
   * Logs the source and target paths, then hands the whole collection to WsUtil.download.
   */
  public void doDownload(final File downloadDir, Collection imports) 
  throws MalformedURLException {
    DeploymentMessages.fineDownloadingWSDLImports(wsdlFile.getAbsolutePath(),
                                                  downloadDir.getAbsolutePath());
                     
    WsUtil.download(downloadDir, imports); 
    
  }

  /**
   * download the external files imported or included by
   * this wsdl/schema file into the directory of this file.
   * @throws java.lang.Exception
   */
  public void downLoadExternalImports() throws Exception {
    // External files go into the processed file's own directory; updateExternalWsdlImport later
    // rebuilds each external location from the file name alone.
    File downloadDir = wsdlFile.getParentFile();
    if (!wsdlExternalImports.isEmpty()) {
      // Download wsdl imports.
      doDownload(downloadDir, wsdlExternalImports);
    }
    
    if (!schemaExternalImports.isEmpty()) {
      // Download schema imports.
      doDownload(downloadDir, schemaExternalImports);
    }
    
    if (!schemaExternalIncludes.isEmpty()) {
      // Download schema includes.
      doDownload(downloadDir, schemaExternalIncludes);
    }  
    
  }

  
  /**
   * Does nothing when there are no relative imports; otherwise rewrites each relative wsdl and
   * schema import to the base URL plus its original location.
   */
  public void updateRelativeWsdlImport() throws Exception {
    
    InputStream is = null;
    OutputStream os = null;
    
    try {
      if (hasRelativeImports()) {                
        is = new BufferedInputStream(new FileInputStream(wsdlFile));
        Source src = new StreamSource(is);      
        // The same two sets are iterated again by the loops below without being changed in
        // between, so each import gets the same index here as in the generated stylesheet, and its
        // parameters land on its own template.
        Templates tmpls = createTemplatesForImport(wsdlRelativeImports,
                                                   schemaRelativeImports);
        Transformer trans = tmpls.newTransformer();

        // set the namespace and location parameters.
        int count=0;
        for (Iterator itr = wsdlRelativeImports.iterator(); itr.hasNext(); ) {
          /*-- set corresponding parameters --*/
          Import i = (Import)itr.next();
          String initParam = WSDL_IMPORT_NAMESPACE_PARAM_NAME + 
                             String.valueOf(count);
          trans.setParameter(initParam, i.getNamespaceURI());
          // Plain string joining with a slash: a base of ".../ws" and location "a.wsdl" give
          // ".../ws/a.wsdl", while a base that already ends in a slash gives a doubled slash.
          URL relurl = new URL(relativeImportWsdlUrl.toString() + '/' +
                                           i.getLocationURI());
          String locnParam = WSDL_IMPORT_LOCATION_PARAM_NAME + 
                             String.valueOf(count);
          trans.setParameter(locnParam, relurl.toString());
          count++;
        }
        // Schema parameters use their own prefix, so their index starts again at zero without
        // clashing with the wsdl parameters.
        count = 0;
        for (Iterator itr = schemaRelativeImports.iterator(); itr.hasNext(); ) {
          /*-- set corresponding parameters --*/
          ImportSchemaElement i = (ImportSchemaElement)itr.next();
          String initParam = SCHEMA_IMPORT_NAMESPACE_PARAM_NAME + 
                             String.valueOf(count);
          trans.setParameter(initParam, i.getNamespace());
          URL relurl = new URL(relativeImportWsdlUrl.toString() + '/' +
                                           i.getSchemaLocation());
          String locnParam = SCHEMA_IMPORT_LOCATION_PARAM_NAME + 
                             String.valueOf(count);
          trans.setParameter(locnParam, relurl);
          count++;
        }
        /*-- write the transformed result into a temp file,
             then replace the original file with it. --*/
        File finalWsdl = File.createTempFile("temp",".wsdl",
                  wsdlFile.getParentFile());
        os = new BufferedOutputStream(new FileOutputStream(finalWsdl));
        Result res = new StreamResult(os);
        trans.transform(src, res);
        // Both streams are closed before the delete and rename so no handle to either file is
        // open; the finally block closes them again only for the error path.
        is.close();
        os.flush(); os.close();
        File origWsdl = new File(wsdlFile.getAbsolutePath());
        boolean fail = false;
        // If the delete fails, the original stays and the result is left in the temp file; if the
        // delete succeeds but the rename fails, the original is gone and only the temp file holds
        // the result. Neither case throws; the log names whichever file holds the output.
        if (wsdlFile.delete()) {
          if (!finalWsdl.renameTo(origWsdl)) {
            fail = true;
          }
        } else {
          fail = true;
        }
        if (fail) {
          origWsdl = finalWsdl;
        }
        DeploymentMessages.
        fineResolvedRelativeWSDLImports(origWsdl.getAbsolutePath());
      }
    } catch (Exception e) {
      // Any failure, including a bad URL or a transform error, is logged and rethrown with the
      // file path and the original cause.
      DeploymentMessages.fineLogException(e);
      throw new Exception("[Error] could not update imports in wsdl :"
        +wsdlFile.getAbsolutePath(), e);
    } finally {
      if (is != null) {
          try{ is.close(); } catch (IOException io) { io.printStackTrace(); }
      }
      if (os != null) 
          try {os.close();} catch (IOException io) { io.printStackTrace(); }
    }
  }


    /**
     * Same flow as updateRelativeWsdlImport, but each new location is taken as-is from the map,
     * keyed by the Import or ImportSchemaElement object itself, so the base URL is not used and
     * the map needs an entry for every relative import.
     */
    public void updateRelRelativeWsdlImport(HashMap wsdlLocations) throws Exception {

    InputStream is = null;
    OutputStream os = null;

    try {
      if (hasRelativeImports()) {
        is = new BufferedInputStream(new FileInputStream(wsdlFile));
        Source src = new StreamSource(is);
        Templates tmpls = createTemplatesForImport(wsdlRelativeImports,
                                                   schemaRelativeImports);
        Transformer trans = tmpls.newTransformer();

        // set the namespace and location parameters.
        int count=0;
        for (Iterator itr = wsdlRelativeImports.iterator(); itr.hasNext(); ) {
          /*-- set corresponding parameters --*/
          Import i = (Import)itr.next();
          String initParam = WSDL_IMPORT_NAMESPACE_PARAM_NAME +
                             String.valueOf(count);
          trans.setParameter(initParam, i.getNamespaceURI());
          String relativeUri = (String)wsdlLocations.get(i);
          String locnParam = WSDL_IMPORT_LOCATION_PARAM_NAME +
                             String.valueOf(count);
          trans.setParameter(locnParam, relativeUri);
          count++;
        }
        count = 0;
        for (Iterator itr = schemaRelativeImports.iterator(); itr.hasNext(); ) {
          /*-- set corresponding parameters --*/
          ImportSchemaElement i = (ImportSchemaElement)itr.next();
          String initParam = SCHEMA_IMPORT_NAMESPACE_PARAM_NAME +
                             String.valueOf(count);
          trans.setParameter(initParam, i.getNamespace());
          String relativeUri = (String)wsdlLocations.get(i);
          String locnParam = SCHEMA_IMPORT_LOCATION_PARAM_NAME +
                             String.valueOf(count);
          trans.setParameter(locnParam, relativeUri);
          count++;
        }
        /*-- write the transformed result into a temp file,
             then replace the original file with it. --*/
        File finalWsdl = File.createTempFile("temp",".wsdl",
                  wsdlFile.getParentFile());
        os = new BufferedOutputStream(new FileOutputStream(finalWsdl));
        Result res = new StreamResult(os);
        trans.transform(src, res);
        is.close();
        os.flush(); os.close();
        File origWsdl = new File(wsdlFile.getAbsolutePath());
        boolean fail = false;
        if (wsdlFile.delete()) {
          if (!finalWsdl.renameTo(origWsdl)) {
            fail = true;
          }
        } else {
          fail = true;
        }
        if (fail) {
          origWsdl = finalWsdl;
        }
        DeploymentMessages.
        fineResolvedRelativeWSDLImports(origWsdl.getAbsolutePath());
      }
    } catch (Exception e) {
      DeploymentMessages.fineLogException(e);
      throw new Exception("[Error] could not update imports in wsdl :"
        +wsdlFile.getAbsolutePath(), e);
    } finally {
      if (is != null) {
          try{ is.close(); } catch (IOException io) { io.printStackTrace(); }
      }
      if (os != null)
          try {os.close();} catch (IOException io) { io.printStackTrace(); }
    }
  }



  
  
  /**
   * Rewrites external imports to point at the base URL plus only the last path segment of the
   * original location, matching files downloaded into the processed file's directory.
   */
  public void updateExternalWsdlImport() throws Exception {
    
    InputStream is = null;
    OutputStream os = null;
    
    try {
      if (hasExternalImports()) {                
        is = new BufferedInputStream(new FileInputStream(wsdlFile));
        Source src = new StreamSource(is);      
        Templates tmpls = 
                  createTemplatesForImport(wsdlExternalImports, 
                                         schemaExternalImports);
        Transformer trans = tmpls.newTransformer();
        
        // set the namespace and location parameters.
        int count=0;
        for (Iterator itr = wsdlExternalImports.iterator(); itr.hasNext(); ) {
          /*-- set corresponding parameters --*/
          Import i = (Import)itr.next();
          String initParam = WSDL_IMPORT_NAMESPACE_PARAM_NAME + 
                             String.valueOf(count);
          trans.setParameter(initParam, i.getNamespaceURI());
          // The location is parsed as a URL and reduced to its file name: a location whose path
          // ends in "/defs/common.wsdl" becomes base + "/common.wsdl". Two externals that share a
          // file name therefore get the same new location, and a location with an unknown protocol
          // raises MalformedURLException, which is wrapped below.
          URL relurl =
                  new URL(relativeImportWsdlUrl.toString() + '/' +
                  new File(new URL(i.getLocationURI()).getFile()).getName());
          String locnParam = WSDL_IMPORT_LOCATION_PARAM_NAME + 
                             String.valueOf(count);
          trans.setParameter(locnParam, relurl.toString());
          count++;
        }
        count = 0;
        for (Iterator itr = schemaExternalImports.iterator(); itr.hasNext(); ) {
          /*-- set corresponding parameters --*/
          ImportSchemaElement i = (ImportSchemaElement)itr.next();
          String initParam = SCHEMA_IMPORT_NAMESPACE_PARAM_NAME + 
                             String.valueOf(count);
          trans.setParameter(initParam, i.getNamespace());
          URL relurl =
                new URL(relativeImportWsdlUrl.toString() + '/' +
                new File(new URL(i.getSchemaLocation()).getFile()).getName());
          String locnParam = SCHEMA_IMPORT_LOCATION_PARAM_NAME + 
                             String.valueOf(count);
          trans.setParameter(locnParam, relurl);
          count++;
        }
        /*-- write the transformed result into a temp file,
             then replace the original file with it. --*/
        File finalWsdl = File.createTempFile("temp",".wsdl",
                  wsdlFile.getParentFile());
        os = new BufferedOutputStream(new FileOutputStream(finalWsdl));
        Result res = new StreamResult(os);
        trans.transform(src, res);
        is.close();
        os.flush(); os.close();
        File origWsdl = new File(wsdlFile.getAbsolutePath());
        boolean fail = false;
        if (wsdlFile.delete()) {
          if (!finalWsdl.renameTo(origWsdl)) {
            fail = true;
          }
        } else {
          fail = true;
        }
        if (fail) {
          origWsdl = finalWsdl;
        }
        DeploymentMessages.
        fineResolvedExternalWSDLImports(origWsdl.getAbsolutePath());
      }
    } catch (Exception e) {
      DeploymentMessages.fineLogException(e);
      throw new Exception("[Error] could not update imports in wsdl :"
                          +wsdlFile.getAbsolutePath(), e);
    } finally {
      if (is != null) {
        try{ is.close(); } catch (IOException io) {}
      }
      if (os != null) {try {os.close();} catch (IOException io) {}}
    }
  }



  /**
   * Builds the stylesheet text in memory and compiles it. Each import gets two parameter
   * declarations and a copy-mode template that matches the import element by its exact current
   * location and replaces it with a fresh element carrying the parameter values. A final identity
   * template copies every other node unchanged.
   */
  private Templates createTemplatesForImport(Collection wsdlImports, 
                                                  Collection schemaImports) 
  throws Exception {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    OutputStreamWriter writer = new OutputStreamWriter(bos, "UTF-8");
    writer.write("<xsl:transform version=\"1.0\" "+
                 "xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\" "+
                 "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" "+
                 "xmlns:wsdl=\"http://schemas.xmlsoap.org/wsdl/\">"
                );
    /*------ Generate the transformation for importNamespace for each import ----*/
    int count = 0;
    /*-- first generate for wsdl imports --*/
    for (Iterator itr = wsdlImports.iterator(); itr.hasNext(); ) {
      // The cast requires wsdlImports to hold Import objects; the schema loop below likewise
      // requires ImportSchemaElement.
      Import i = (Import)itr.next();
      String importNamespaceParam = WSDL_IMPORT_NAMESPACE_PARAM_NAME+count;
      String importLocationParam = WSDL_IMPORT_LOCATION_PARAM_NAME+count;
      /*-- declare that parameter --*/
      writer.write("<xsl:param name=\""+importNamespaceParam+"\"/>\n");
      writer.write("<xsl:param name=\""+importLocationParam+"\"/>\n");
      
      /*-- transformation for the  match --*/
      writer.write("<xsl:template match=\"/\"><xsl:apply-templates "+
                   "mode=\"copy\"/></xsl:template>\n");
      
      writer.write("<xsl:template match=\"wsdl:definitions/"+
                   "wsdl:import[@location=");
      // The location is embedded through xpathLiteral so quotes or markup characters in it cannot
      // break the match expression or the stylesheet's XML.
      writer.write(xpathLiteral(i.getLocationURI()));
      writer.write("]\" mode=\"copy\">");
      // The replacement element carries only namespace and location; any other attributes or child
      // nodes of the matched import are not copied.
      writer.write("<xsl:element name=\"wsdl:import\">");
      writer.write("<xsl:attribute name=\"namespace\">"+
                   "<xsl:value-of select=\"$"+importNamespaceParam+"\"/>");
      writer.write("</xsl:attribute>");
      writer.write("<xsl:attribute name=\"location\">"+
                   "<xsl:value-of select=\"$"+importLocationParam+"\"/>");
      writer.write("</xsl:attribute>");
      writer.write("</xsl:element></xsl:template>");
      count++;
    }
    
    count = 0;
    /*-- then generate for schema imports --*/
    for (Iterator itr = schemaImports.iterator(); itr.hasNext(); ) {
      ImportSchemaElement i = (ImportSchemaElement)itr.next();
      String importNamespaceParam = SCHEMA_IMPORT_NAMESPACE_PARAM_NAME+count;
      String importLocationParam = SCHEMA_IMPORT_LOCATION_PARAM_NAME+count;
      /*-- declare that parameter --*/
      writer.write("<xsl:param name=\""+importNamespaceParam+"\"/>\n");
      writer.write("<xsl:param name=\""+importLocationParam+"\"/>\n");
      
      /*-- transformation for the  match --*/
      writer.write("<xsl:template match=\"/\"><xsl:apply-templates "+
                   "mode=\"copy\"/></xsl:template>\n");
      
      // The pattern matches an xsd:import whose parent is an xsd:schema anywhere in the document,
      // so schemas nested inside wsdl:types are covered as well as a standalone schema root.
      writer.write("<xsl:template "+
                   "match=\"xsd:schema/"+
                   "xsd:import[@schemaLocation=");
      writer.write(xpathLiteral(i.getSchemaLocation()));
      writer.write("]\" mode=\"copy\">");
      writer.write("<xsl:element name=\"xsd:import\">");
      writer.write("<xsl:attribute name=\"namespace\">"+
                   "<xsl:value-of select=\"$"+importNamespaceParam+"\"/>");
      writer.write("</xsl:attribute>");
      writer.write("<xsl:attribute name=\"schemaLocation\">"+
                   "<xsl:value-of select=\"$"+importLocationParam+"\"/>");
      writer.write("</xsl:attribute>");
      writer.write("</xsl:element></xsl:template>");
      count++;
    }
    
    // Each alternative of this union pattern has a lower default priority than the import
    // templates, whose predicates raise their priority, so a matched import is replaced while
    // everything else is copied with its attributes and children.
    writer.write("<xsl:template match=\"@*|node()\" mode=\"copy\">"+
                        "<xsl:copy>"+
                             "<xsl:apply-templates select=\"@*\" mode=\"copy\"/>"+
                             "<xsl:apply-templates mode=\"copy\"/>"+
                        "</xsl:copy>"+
                 "</xsl:template>\n");

    writer.write("</xsl:transform>\n");    
    // Closing the writer flushes its buffered UTF-8 bytes into bos; toByteArray before this would
    // miss the end of the stylesheet.
    writer.close();

    byte [] stylesheet = bos.toByteArray();
    Source stylesheetSrc = new StreamSource(new ByteArrayInputStream(stylesheet));

    
    
    // The stylesheet is compiled into Templates once per call; the caller then makes a single
    // Transformer from it.
    TransformerFactory transFactory = TransformerFactory.newInstance();
    Templates tmplt = 
        transFactory.newTemplates(stylesheetSrc);
    return tmplt;
  
  }
  
  /**
   * Turns a string into an XPath literal that can sit inside a double-quoted XML attribute. With
   * no apostrophe it uses single quotes; with an apostrophe but no double quote it uses double
   * quotes; with both it splits on each apostrophe inside concat. For a'b"c the middle step gives
   * concat('a',"'",'b"c'). An empty string gives ''.
   */
  private static String xpathLiteral(String s) {
    String lit;
    if (s.indexOf('\'') == -1) {
      lit = "'" + s + "'";
    } else if (s.indexOf('"') == -1) {
      lit = "\"" + s + "\"";
    } else {
      StringBuffer c = new StringBuffer("concat('");
      for (int k = 0; k < s.length(); k++) {
        char ch = s.charAt(k);
        if (ch == '\'') c.append("',\"'\",'"); else c.append(ch);
      }
      lit = c.append("')").toString();
    }
    StringBuffer sb = new StringBuffer();
    for (int k = 0; k < lit.length(); k++) {
      char ch = lit.charAt(k);
      // Escaping is needed because the literal is written inside the double-quoted match
      // attribute; apostrophes and '>' may appear there unescaped, so only these three characters
      // are replaced.
      if (ch == '&') sb.append("&amp;");
      else if (ch == '<') sb.append("&lt;");
      else if (ch == '"') sb.append("&quot;");
      else sb.append(ch);
    }
    return sb.toString();
  }

  /**
   * The suffix test is case-sensitive, so a file ending in ".XSD" is read as WSDL.
   */
  private void parseImports() throws Exception{
    if (wsdlFile.getName().endsWith(".xsd")) {
      parseSchemaImports(); 
    } else {
      parseWsdlImports();
    } 
  }
  
  /**
   * Get the imports in the wsdl file and classify them into relative
   * and external imports
   */
  private void parseWsdlImports() 
  throws Exception{
   
    InputStream is = null;
   
    try {
      // Reads only this document; classifying walks its own import elements and the schemas
      // embedded in its types section.
      Definition def = readDefinition();
      classifyWSDLImports(def);
      classifySchemaImportsAndIncludes(def);
    } finally{
      if (is != null) {
        try{ is.close(); } catch (IOException io) { io.printStackTrace(); }
      }
    }
  }

  /**
   * A definition with no types section adds no schema entries; only extensibility elements that
   * are SchemaSchemaElement instances are inspected.
   */
  private void classifySchemaImportsAndIncludes(Definition def) {
    Types types = def.getTypes();
    if (types != null) {
      List extList = types.getExtensibilityElements();
    for (Iterator exIter = extList.iterator(); exIter.hasNext(); ) {
      ExtensibilityElement e = (ExtensibilityElement)exIter.next();
      if (e instanceof SchemaSchemaElement) {
        classifySchemaImportsAndIncludes((SchemaSchemaElement)e);
      }
    }
      
    }
  }
  
  /**
   * The colon test decides the group: "types.xsd" and "../x/y.xsd" are relative, while any
   * location with a scheme or a drive letter such as "C:" is external. Entries without a
   * schemaLocation are left out of every set.
   */
  private void classifySchemaImportsAndIncludes(SchemaSchemaElement s) {
    for (Iterator sitr = s.getImports(); sitr.hasNext(); ) {
        ImportSchemaElement e = (ImportSchemaElement)sitr.next();
        String locn = e.getSchemaLocation();
        if (locn != null) {
          if (locn.indexOf(":") == -1) {
            schemaRelativeImports.add(e);
          } else {
            schemaExternalImports.add(e);
          }
        }
    }
    for (Iterator  sitr = s.getIncludes();
         sitr.hasNext(); ) {
      IncludeSchemaElement e = (IncludeSchemaElement)sitr.next();
      String locn = e.getSchemaLocation();
      if (locn != null) {
      
      if (locn.indexOf(":") == -1) {
        schemaRelativeIncludes.add(e);
      } else {
        schemaExternalIncludes.add(e);
      }
      }
    }
  }
  
  /**
   * Walks every namespace key of the import map and every Import listed under it, applying the
   * same colon rule as for schema entries and skipping imports with no location.
   */
  private void classifyWSDLImports(Definition def) {
    /*-- check the wsdl imports --*/
    Map imports = def.getImports();
    for (Iterator ns = imports.keySet().iterator(); ns.hasNext(); ) {
      String namespace = (String)ns.next();
      for (Iterator importv = def.getImports(namespace).iterator();
            importv.hasNext(); ) {
      Import i = (Import)importv.next();
      String locn = i.getLocationURI();
      if (locn != null) {
        if (locn.indexOf(":") == -1) {
          wsdlRelativeImports.add(i);
        } else {
          wsdlExternalImports.add(i);
        }
      }
      }
    }
  }
  
  /**
   * The reader is given the schema extension so embedded schemas come back as SchemaSchemaElement,
   * and import loading is switched off so only this file's own import elements are read and
   * nothing is fetched.
   */
  private Definition readDefinition() 
      throws WSDLException{
    WSDLFactory wsdlFactory = 
      WSDLFactory.newInstance("oracle.webservices.wsdl.WSDLFactoryImpl");
    ExtensionRegistry extensionRegistry = 
            wsdlFactory.newPopulatedExtensionRegistry();
    SchemaExtension.registerSerializersAndTypes(extensionRegistry);
    WSDLReader wsdlReader = wsdlFactory.newWSDLReader();
    wsdlReader.setExtensionRegistry(extensionRegistry);
    wsdlReader.setFeature("javax.wsdl.verbose",false);
    wsdlReader.setFeature("javax.wsdl.importDocuments",false);
    
    // The file's URI is passed as the base so relative references inside it are resolved against
    // the file's own location.
    Definition def = 
      wsdlReader.readWSDL(/*baseuri*/wsdlFile.toURI().toString());
    return def;
  }
  
  private void parseSchemaImports() 
  throws Exception {
    InputStream is = null;
    try {
      // A standalone schema is parsed directly to its schema element and classified with the same
      // rules as schemas embedded in a WSDL.
      SchemaSchemaElement schema = 
                        SchemaWalker.readSchemaFile(/*baseuri*/
                                        wsdlFile.toURI().toString());
      classifySchemaImportsAndIncludes(schema);
    } finally {
     if (is != null) {
        try{ is.close(); } catch (IOException io) { io.printStackTrace(); }
      }
    }
  }

  /**
   * Builds the debug text for the constructor's log; the file path and per-set counts appear only
   * when some imports exist, zero counts are omitted, and include counts are not printed.
   */
  public String toString() {
    StringBuffer sb = new StringBuffer();
    if (wsdlFile.getName().endsWith(".xsd")) {
      sb.append("[debug] processing schema imports");
    } else {
      sb.append("[debug] processing wsdl imports");
    }
    if (hasRelativeImports || hasExternalImports) {
      sb.append("\n[debug]").append(wsdlFile.getAbsolutePath());
      if (wsdlRelativeImports.size() != 0) {
        sb.append("\n[debug]\t\tNumber of wsdl relative-imports   : ")
                           .append(wsdlRelativeImports.size());
      }
      if (schemaRelativeImports.size() != 0) {
        sb.append("\n[debug]\t\tNumber of schema relative-imports : ")
                           .append(schemaRelativeImports.size());
      }
      if (wsdlExternalImports.size() != 0) {
        sb.append("\n[debug]\t\tNumber of wsdl external-imports   : ")
                           .append(wsdlExternalImports.size());
      }
      if (schemaExternalImports.size() != 0) {
        sb.append("\n[debug]\t\tNumber of schema external-imports : ")
                           .append(schemaExternalImports.size());
      }
    }
    
    return sb.toString();
  }

}
