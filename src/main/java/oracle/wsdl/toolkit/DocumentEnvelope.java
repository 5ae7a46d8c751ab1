package oracle.wsdl.toolkit;

import java.util.List;

import oracle.wsdl.internal.BindingOperation;
import oracle.wsdl.internal.Operation;
import oracle.wsdl.toolkit.sjom.JavaMethod;

/**
 * Generates the parts of a document style proxy method that build the
 * request envelope from the method's parameters (XML elements) and hand
 * back the entries of the response body.
 */
class DocumentEnvelope {

  public DocumentEnvelope(Operation operation, BindingOperation bindingOp) {
    m_operation = operation;
    m_bindingOp = bindingOp;
  }

  /**
   * Declare a Vector of the request body entries: one per Element parameter.
   */
  public void generateRequestEnvelopeBodyEntries(JavaMethod method, String variableName) {
    method.addStatement("Vector " + variableName + " = new Vector();");
    List paramNames = method.getParamNameList();
    for (int i = 0; i < paramNames.size(); i++) {
      method.addStatement(variableName + ".add(" + paramNames.get(i) + ");");
    }
  }

  /**
   * Request headers are the ones set with _setSOAPRequestHeaders, which the
   * call helper puts into the envelope; a header entry of the binding needs
   * no code of its own.
   */
  public void generateRequestEnvelopeHeaderEntries(JavaMethod method, String variableName) {
    if (m_bindingOp.getBindingInput() != null
        && m_bindingOp.getBindingInput().getFirstExtensibilityElement("soap:header") != null) {
      method.addStatement("// soap:header entries of operation " + m_operation.getName().getLocalName()
          + " are taken from _setSOAPRequestHeaders");
    }
  }

  /**
   * Return the response body entries as the method's return type declares:
   * the first entry for Element, all of them for List.
   */
  public void generateResponseReturnCode(JavaMethod method) {
    String returnType = method.getReturnType();
    if (returnType.equals("Element")) {
      method.addStatement("return (Element) elementList.elementAt(0);");
    } else if (returnType.equals("List")) {
      method.addStatement("return elementList;");
    }
  }

  private Operation m_operation;

  private BindingOperation m_bindingOp;
}
