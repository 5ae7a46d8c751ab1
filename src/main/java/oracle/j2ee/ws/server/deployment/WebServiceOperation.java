/*
 * Models one WSDL operation of a deployed endpoint and writes it back out as an "operation" XML
 * element. The constructors turn empty input and output names into null, and the getters expose
 * the stored values through WebServiceOperationInfo. toXML calls getRuntimeXML, which searches the
 * endpoint's descriptor element for an operations/operation entry with the same local name and
 * matching input and output names. When that entry has a runtime child, its printed form is nested
 * inside the output element. Both methods need a non-null endpoint, because getRuntimeXML
 * dereferences it.
 */
package oracle.j2ee.ws.server.deployment;

import java.io.IOException;
import java.io.StringWriter;
import java.util.logging.Level;

import javax.xml.namespace.QName;

import oracle.j2ee.ws.server.ServerMessages;
import oracle.webservices.WebServiceEndpointInfo;
import oracle.webservices.WebServiceOperationInfo;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class WebServiceOperation extends DescriptorElement implements WebServiceOperationInfo {

  /**
   * Parent link to the enclosing endpoint.
   */
  private WebServiceEndpoint     m_endpoint  = null;

  /**
   * Logical name of this operation obtained from the wsdl:operation/@name
   * attribute.
   */
  private QName                  m_operationName;

  /**
   * Name of this operation's input message obtained from the
   * wsdl:operation/wsdl:input/@name attribute.
   */
  private String                 m_inputName;

  /**
   * Name of this operation's output message obtained from the
   * wsdl:operation/wsdl:output/@name attribute.
   */
  private String                 m_outputName;

  /**
   * Name of this operation's input message obtained from the
   * wsdl:operation/wsdl:input/@message attribute.
   */
  private QName                  m_inputType;

  /**
   * Set only by the six-argument constructor or setUse; while null, toXML leaves out the "use"
   * attribute.
   */
  private String                 m_use;

  public WebServiceOperation(WebServiceEndpoint endpoint, QName operationName, String inputName, String outputName,
    QName messageType) {
    m_endpoint = endpoint;
    m_operationName = operationName;
    m_inputType = messageType;
    // Empty names are stored as null so that toXML omits the attribute and matches() treats them
    // like an absent descriptor attribute.
    m_inputName = (inputName == null || "".equals(inputName) ? null : inputName);
    m_outputName = (outputName == null || "".equals(outputName) ? null : outputName);
  }

  public WebServiceOperation(WebServiceEndpoint endpoint, QName operationName, String inputName, String outputName,
    QName messageType, String use) {
    this(endpoint, operationName, inputName, outputName, messageType);
    m_use = use;
  }

  /**
   * Can return null.
   */
  public WebServiceEndpointInfo getEndpointInfo() {
    return m_endpoint;
  }

  public QName getOperationName() {

    return m_operationName;
  }

  public String getInputName() {
    return m_inputName;
  }

  public String getOutputName() {
    return m_outputName;
  }

  public QName getInputType() {
    return m_inputType;
  }

  public String getUse() {
    return m_use;
  }

  public void setUse(String use) {
    this.m_use = use;
  }

  /**
   * Returns this WebServiceOperation instance as an XML fragment.
   * 
   * @param indentation
   *        the indentation to use on the resulting fragment
   * @return an XML fragment representing this WebServiceOperation instance
   */
  public String toXML(String indentation) {
    StringBuffer buf = new StringBuffer();

    String innerIndentation = indentation + "  ";
    // Starts at 1 for the name attribute, which is always written, and grows by one per non-null
    // optional value so the array is filled exactly; for example, name plus inputName plus use
    // gives 3.
    int attrCount = 1;
    String name = encode(getOperationName().getLocalPart());
    String input = (getInputType() == null) ? null : getInputType().toString();
    String inputName = getInputName();
    String outputName = getOutputName();
    String use = getUse();

    attrCount += (input != null ? 1 : 0);
    attrCount += (inputName != null ? 1 : 0);
    attrCount += (outputName != null ? 1 : 0);
    attrCount += (use != null ? 1 : 0);

    String[][] opAttrs = new String[attrCount][2];
    int index = 0;
    opAttrs[index++] = new String[] { "name", name };
    if (inputName != null) {
      opAttrs[index++] = new String[] { "inputName", inputName };
    }
    if (outputName != null) {
      opAttrs[index++] = new String[] { "outputName", outputName };
    }
    if (input != null) {
      opAttrs[index++] = new String[] { "input", input };
    }
    if (getUse() != null) {
      opAttrs[index++] = new String[] { "use", use };
    }

    String runtimeXML = getRuntimeXML();
    String opElement = getXMLElement("operation", opAttrs);

    buf.append(indentation);
    if (runtimeXML != null) {
      // getXMLElement yields a self-closing tag, so it is reopened by dropping the slash, the
      // trimmed runtime fragment is indented one level deeper, and an explicit closing tag is
      // appended.
      buf.append(opElement.replaceAll("/>", ">"));
      buf.append("\n");
      buf.append(innerIndentation + runtimeXML.trim() + "\n");
      buf.append(indentation + "</" + "operation" + ">" + "\n");
    } else {
      buf.append(opElement + "\n");
    }

    return buf.toString();
  }

  /**
   * Returns the operation runtime bindings as XML.
   * 
   * @return the operation runtime bindings as XML
   */
  public String getRuntimeXML() {

    String result = null;

    Element oraclePortComponent = m_endpoint.getDescriptorElement();
    if (oraclePortComponent != null) {
      Element operations = XMLHelper.getElementByName(oraclePortComponent, "operations");
      if (operations != null) {
        // getElementsByTagName returns matching descendants at any depth, not only direct
        // children.
        NodeList operationNodes = operations.getElementsByTagName("operation");
        String operationName = getOperationName().getLocalPart();
        for (int i = 0; i < operationNodes.getLength(); i++) {
          Element operation = (Element) operationNodes.item(i);
          // A missing attribute reads as "", so an operation whose input name is null matches an
          // entry that has no inputName attribute.
          if (operationName.equals(operation.getAttribute("name"))
            && matches(m_inputName, operation.getAttribute("inputName"))
            && matches(m_outputName, operation.getAttribute("outputName"))) {

            Element runtime = XMLHelper.getElementByName(operation, "runtime");
            if (runtime != null) {
              try {
                StringWriter writer = new StringWriter();
                ((XMLElement) runtime).print(writer);
                result = writer.toString();
              } catch (IOException e) {
                // After logging, result stays null, so toXML falls back to a self-closing element.
                ServerMessages.severeErrorWritingEndpointRuntimeConfig(getEndpointInfo().getEndpointName(), e
                  .getMessage());
                if (ServerMessages.getLogger().isLoggable(Level.FINE)) {
                  ServerMessages.getLogger().log(Level.FINE, e.getMessage(), e);
                }
              }
            }
            // The search stops at the first matching entry even when it has no runtime child, so
            // later entries with the same names are never read.
            break;
          }
        }
      }
    }
    return result;
  }

  /**
   * Two nulls match, two non-null strings match only when equal, and null matches "" in either
   * order; every other pair fails.
   */
  private boolean matches(String s1, String s2) {
    boolean result = false;

    if (s1 == null && s2 == null) {
      result = true;
    } else if (s1 != null && s2 != null) {
      result = s1.equals(s2);
    } else if ((s1 == null && "".equals(s2)) || (s2 == null && "".equals(s1))) {
      result = true;
    }
    return (result);
  }
}
