package oracle.wsdl;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.wsdl.common.ExtensionConstraints;
import oracle.wsdl.internal.Binding;
import oracle.wsdl.internal.BindingFault;
import oracle.wsdl.internal.BindingInput;
import oracle.wsdl.internal.BindingOperation;
import oracle.wsdl.internal.BindingOutput;
import oracle.wsdl.internal.Definitions;
import oracle.wsdl.internal.Documentation;
import oracle.wsdl.internal.ExtensibilityElement;
import oracle.wsdl.internal.Fault;
import oracle.wsdl.internal.Import;
import oracle.wsdl.internal.Input;
import oracle.wsdl.internal.Message;
import oracle.wsdl.internal.NamespaceDefinition;
import oracle.wsdl.internal.Operation;
import oracle.wsdl.internal.Output;
import oracle.wsdl.internal.Part;
import oracle.wsdl.internal.Port;
import oracle.wsdl.internal.PortType;
import oracle.wsdl.internal.QName;
import oracle.wsdl.internal.Service;
import oracle.wsdl.internal.Types;
import oracle.wsdl.internal.WSDLException;
import oracle.wsdl.util.SerializeUtil;
import oracle.wsdl.util.XMLUtil;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The &lt;definitions&gt; element: holds the global definitions, finds them
 * by QName (also in imported definitions), validates them and writes them
 * out as a WSDL 1.1 document.
 */
public class DefinitionsImpl extends WSDLElementImpl implements Definitions {

  public DefinitionsImpl() {
    this(null);
  }

  public DefinitionsImpl(String name) {
    super(name == null || name.length() == 0 ? null : name);
    super.setOwnerDefinitions(this);
  }

  public String getTargetNamespaceURI() {
    return m_targetNamespaceURI;
  }

  public void setTargetNamespaceURI(String targetNamespaceURI) {
    m_targetNamespaceURI = targetNamespaceURI;
  }

  public NamespaceDefinition getNamespaceDefinition() {
    return m_nsDef;
  }

  public void setNamespaceDefinition(NamespaceDefinition namespaceDefinition) {
    m_nsDef = namespaceDefinition;
  }

  public void addImport(Import impt) {
    m_imports.add(impt);
    impt.setOwnerDefinitions(this);
  }

  public List getImports() {
    return m_imports;
  }

  public Types getTypes() {
    return m_types;
  }

  public void setTypes(Types types) {
    m_types = types;
    if (types != null) {
      types.setOwnerDefinitions(this);
    }
  }

  public void addMessage(Message message) {
    m_messages.put(message.getName().getLocalName(), message);
    message.setOwnerDefinitions(this);
  }

  public Message getMessage(String name) {
    return (Message) m_messages.get(name);
  }

  public Map getMessages() {
    return m_messages;
  }

  public void addPortType(PortType portType) {
    m_portTypes.put(portType.getName().getLocalName(), portType);
    portType.setOwnerDefinitions(this);
  }

  public Map getPortTypes() {
    return m_portTypes;
  }

  public void addBinding(Binding binding) {
    m_bindings.put(binding.getName().getLocalName(), binding);
    binding.setOwnerDefinitions(this);
  }

  public Map getBindings() {
    return m_bindings;
  }

  public void addService(Service service) {
    m_services.put(service.getName().getLocalName(), service);
    service.setOwnerDefinitions(this);
  }

  public Service getService(String name) {
    return (Service) m_services.get(name);
  }

  public Map getServices() {
    return m_services;
  }

  public void setOwnerDefinitions(Definitions definitions) {
    // a definitions element is its own owner
  }

  protected Collection children() {
    return new ArrayList();
  }

  public Message findMessage(QName name) {
    return (Message) find(name, 0);
  }

  public PortType findPortType(QName name) {
    return (PortType) find(name, 1);
  }

  public Binding findBinding(QName name) {
    return (Binding) find(name, 2);
  }

  private Object find(QName name, int kind) {
    if (name == null) {
      return null;
    }
    if (isTargetNamespace(name.getNamespaceURI())) {
      Map map = kind == 0 ? m_messages : kind == 1 ? m_portTypes : m_bindings;
      Object found = map.get(name.getLocalName());
      if (found != null) {
        return found;
      }
    }
    for (Iterator it = m_imports.iterator(); it.hasNext();) {
      DefinitionsImpl imported = (DefinitionsImpl) ((Import) it.next()).getDefinitions();
      if (imported != null) {
        Object found = imported.find(name, kind);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  private boolean isTargetNamespace(String namespaceURI) {
    if (namespaceURI == null || namespaceURI.length() == 0 || m_targetNamespaceURI == null) {
      return true;
    }
    return namespaceURI.equals(m_targetNamespaceURI);
  }

  public Element findSchemaType(QName name) throws WSDLException {
    Element found = findSchemaTypeElement(name);
    if (found == null) {
      throw new WSDLException("schema type not found: " + name);
    }
    return found;
  }

  private Element findSchemaTypeElement(QName name) {
    if (name != null && m_types != null && m_types.getTypesElement() != null) {
      for (Node schema = m_types.getTypesElement().getFirstChild(); schema != null; schema = schema.getNextSibling()) {
        if (schema.getNodeType() != Node.ELEMENT_NODE || !"schema".equals(XMLUtil.getLocalName(schema))) {
          continue;
        }
        String tns = ((Element) schema).getAttribute("targetNamespace");
        if (!new QName(tns, "").equals(new QName(name.getNamespaceURI(), ""))) {
          continue;
        }
        for (Node type = schema.getFirstChild(); type != null; type = type.getNextSibling()) {
          if (type.getNodeType() == Node.ELEMENT_NODE) {
            String kind = XMLUtil.getLocalName(type);
            if ((kind.equals("complexType") || kind.equals("simpleType"))
                && name.getLocalName().equals(((Element) type).getAttribute("name"))) {
              return (Element) type;
            }
          }
        }
      }
    }
    for (Iterator it = m_imports.iterator(); it.hasNext();) {
      DefinitionsImpl imported = (DefinitionsImpl) ((Import) it.next()).getDefinitions();
      if (imported != null) {
        Element found = imported.findSchemaTypeElement(name);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /**
   * Check that every QName reference (messages, portTypes, bindings) resolves.
   */
  void validateQNames() throws WSDLException {
    for (Iterator it = m_portTypes.values().iterator(); it.hasNext();) {
      PortType portType = (PortType) it.next();
      for (Iterator ops = portType.getOperations().values().iterator(); ops.hasNext();) {
        Operation op = (Operation) ops.next();
        if (op.getInput() != null) {
          checkMessage(op.getInput().getMessage(), op);
        }
        if (op.getOutput() != null) {
          checkMessage(op.getOutput().getMessage(), op);
        }
        for (Iterator faults = op.getFaults().values().iterator(); faults.hasNext();) {
          checkMessage(((Fault) faults.next()).getMessage(), op);
        }
      }
    }
    for (Iterator it = m_bindings.values().iterator(); it.hasNext();) {
      Binding binding = (Binding) it.next();
      PortType portType = findPortType(binding.getPortType());
      if (portType == null) {
        throw new WSDLException("portType " + binding.getPortType() + " of binding "
            + binding.getName().getLocalName() + " not found");
      }
      for (Iterator ops = binding.getBindingOperations().keySet().iterator(); ops.hasNext();) {
        String opName = (String) ops.next();
        if (portType.getOperation(opName) == null) {
          throw new WSDLException("operation " + opName + " of binding " + binding.getName().getLocalName()
              + " not found in portType " + binding.getPortType().getLocalName());
        }
      }
    }
    for (Iterator it = m_services.values().iterator(); it.hasNext();) {
      Service service = (Service) it.next();
      for (Iterator ports = service.getPorts().values().iterator(); ports.hasNext();) {
        Port port = (Port) ports.next();
        if (findBinding(port.getBinding()) == null) {
          throw new WSDLException("binding " + port.getBinding() + " of port " + port.getName().getLocalName()
              + " not found");
        }
      }
    }
  }

  private void checkMessage(QName message, Operation op) throws WSDLException {
    if (findMessage(message) == null) {
      throw new WSDLException("message " + message + " of operation " + op.getName().getLocalName() + " not found");
    }
  }

  /**
   * Check where the extensibility elements stand, here and in all nested elements.
   */
  void validateExtensionsRecursively(ExtensionConstraints constraints, String parent) throws WSDLException {
    validateExtensions(constraints, this, parent == null ? ExtensionConstraints.DEFINITIONS : parent);
    for (Iterator it = m_bindings.values().iterator(); it.hasNext();) {
      Binding binding = (Binding) it.next();
      validateExtensions(constraints, (WSDLElementImpl) binding, ExtensionConstraints.BINDING);
      for (Iterator ops = binding.getBindingOperations().values().iterator(); ops.hasNext();) {
        BindingOperation op = (BindingOperation) ops.next();
        validateExtensions(constraints, (WSDLElementImpl) op, ExtensionConstraints.BINDING_OPERATION);
        validateExtensions(constraints, (WSDLElementImpl) op.getBindingInput(), ExtensionConstraints.BINDING_INPUT);
        validateExtensions(constraints, (WSDLElementImpl) op.getBindingOutput(), ExtensionConstraints.BINDING_OUTPUT);
        for (Iterator faults = op.getBindingFaults().values().iterator(); faults.hasNext();) {
          validateExtensions(constraints, (WSDLElementImpl) faults.next(), ExtensionConstraints.BINDING_FAULT);
        }
      }
    }
    for (Iterator it = m_services.values().iterator(); it.hasNext();) {
      for (Iterator ports = ((Service) it.next()).getPorts().values().iterator(); ports.hasNext();) {
        validateExtensions(constraints, (WSDLElementImpl) ports.next(), ExtensionConstraints.PORT);
      }
    }
  }

  private static void validateExtensions(ExtensionConstraints constraints, WSDLElementImpl element, String parent)
      throws WSDLException {
    if (element == null) {
      return;
    }
    for (Iterator it = element.allExtensibilityElements().iterator(); it.hasNext();) {
      constraints.validate(parent, (ExtensibilityElement) it.next());
    }
  }

  public void serialize(PrintWriter writer, boolean pretty, int indent) throws WSDLException {
    new Writer(pretty).write(writer, indent);
  }

  /** Writes the definitions; namespaces the model needs but doesn't declare get declared on the root. */
  private class Writer {

    Writer(boolean pretty) {
      m_pretty = pretty;
      m_ns = new NamespaceDefinition();
      if (m_nsDef != null) {
        m_ns.getNamespaces().putAll(m_nsDef.getNamespaces());
        m_ns.setSOAPNamespaceURI(m_nsDef.getSOAPNamespaceURI());
        m_ns.setWSDLNamespaceURI(m_nsDef.getWSDLNamespaceURI());
      }
      String wsdlNS = m_ns.getWSDLNamespaceURI();
      String prefix = m_ns.getPrefix(wsdlNS);
      if (prefix == null) {
        prefix = m_ns.getDefaultNamespaceURI() == null ? "" : "wsdl";
        m_ns.declareNamespace(prefix, wsdlNS);
      }
      m_wsdlPrefix = prefix.length() == 0 ? "" : prefix + ":";
    }

    void write(PrintWriter writer, int indent) throws WSDLException {
      StringWriter bodyText = new StringWriter();
      m_out = new PrintWriter(bodyText);
      writeBody(indent + 1);
      m_out.flush();

      if (indent == 0) {
        writer.print("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        newline(writer);
      }
      if (m_pretty) {
        SerializeUtil.printIndent(writer, indent);
      }
      writer.print("<" + m_wsdlPrefix + "definitions");
      attr(writer, "name", getName().getLocalName());
      attr(writer, "targetNamespace", m_targetNamespaceURI);
      for (Iterator it = m_ns.getNamespaces().entrySet().iterator(); it.hasNext();) {
        Map.Entry entry = (Map.Entry) it.next();
        String prefix = (String) entry.getKey();
        attr(writer, prefix.length() == 0 ? "xmlns" : "xmlns:" + prefix, (String) entry.getValue());
      }
      writer.print(">");
      newline(writer);
      writer.print(bodyText.toString());
      if (m_pretty) {
        SerializeUtil.printIndent(writer, indent);
      }
      writer.print("</" + m_wsdlPrefix + "definitions>");
      newline(writer);
      writer.flush();
    }

    private void writeBody(int indent) throws WSDLException {
      writeDocumentation(getDocumentation(), indent);
      for (Iterator it = m_imports.iterator(); it.hasNext();) {
        Import impt = (Import) it.next();
        start("import", indent);
        attr(m_out, "namespace", impt.getNamespaceURI());
        attr(m_out, "location", impt.getLocation());
        endEmpty();
      }
      if (m_types != null && m_types.getTypesElement() != null) {
        start("types", indent);
        endStart();
        for (Node n = m_types.getTypesElement().getFirstChild(); n != null; n = n.getNextSibling()) {
          if (n.getNodeType() == Node.ELEMENT_NODE) {
            SerializeUtil.serialize(n, m_out, m_pretty, indent + 1);
            newline(m_out);
          }
        }
        end("types", indent);
      }
      for (Iterator it = m_messages.values().iterator(); it.hasNext();) {
        Message message = (Message) it.next();
        start("message", indent);
        attr(m_out, "name", message.getName().getLocalName());
        if (message.getParts().isEmpty() && message.getDocumentation() == null) {
          endEmpty();
          continue;
        }
        endStart();
        writeDocumentation(message.getDocumentation(), indent + 1);
        for (Iterator parts = message.getParts().iterator(); parts.hasNext();) {
          Part part = (Part) parts.next();
          start("part", indent + 1);
          attr(m_out, "name", part.getName().getLocalName());
          attr(m_out, "element", qname(part.getElement()));
          attr(m_out, "type", qname(part.getType()));
          endEmpty();
        }
        end("message", indent);
      }
      for (Iterator it = m_portTypes.values().iterator(); it.hasNext();) {
        PortType portType = (PortType) it.next();
        start("portType", indent);
        attr(m_out, "name", portType.getName().getLocalName());
        endStart();
        writeDocumentation(portType.getDocumentation(), indent + 1);
        for (Iterator ops = portType.getOperations().values().iterator(); ops.hasNext();) {
          writeOperation((Operation) ops.next(), indent + 1);
        }
        end("portType", indent);
      }
      for (Iterator it = m_bindings.values().iterator(); it.hasNext();) {
        Binding binding = (Binding) it.next();
        start("binding", indent);
        attr(m_out, "name", binding.getName().getLocalName());
        attr(m_out, "type", qname(binding.getPortType()));
        endStart();
        writeDocumentation(binding.getDocumentation(), indent + 1);
        writeExtensions((WSDLElementImpl) binding, indent + 1);
        for (Iterator ops = binding.getBindingOperations().values().iterator(); ops.hasNext();) {
          writeBindingOperation((BindingOperation) ops.next(), indent + 1);
        }
        end("binding", indent);
      }
      for (Iterator it = m_services.values().iterator(); it.hasNext();) {
        Service service = (Service) it.next();
        start("service", indent);
        attr(m_out, "name", service.getName().getLocalName());
        endStart();
        writeDocumentation(service.getDocumentation(), indent + 1);
        for (Iterator ports = service.getPorts().values().iterator(); ports.hasNext();) {
          Port port = (Port) ports.next();
          start("port", indent + 1);
          attr(m_out, "name", port.getName().getLocalName());
          attr(m_out, "binding", qname(port.getBinding()));
          endStart();
          writeDocumentation(port.getDocumentation(), indent + 2);
          writeExtensions((WSDLElementImpl) port, indent + 2);
          end("port", indent + 1);
        }
        end("service", indent);
      }
      writeExtensions(DefinitionsImpl.this, indent);
    }

    private void writeOperation(Operation op, int indent) {
      start("operation", indent);
      attr(m_out, "name", op.getName().getLocalName());
      String[] order = op.getParameterOrder();
      if (order != null && order.length > 0) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < order.length; i++) {
          buf.append(i > 0 ? " " : "").append(order[i]);
        }
        attr(m_out, "parameterOrder", buf.toString());
      }
      endStart();
      writeDocumentation(op.getDocumentation(), indent + 1);
      Input input = op.getInput();
      if (input != null) {
        writeMessageRef("input", input.getName().getLocalName(), input.getMessage(), input.getDocumentation(), indent + 1);
      }
      Output output = op.getOutput();
      if (output != null) {
        writeMessageRef("output", output.getName().getLocalName(), output.getMessage(), output.getDocumentation(), indent + 1);
      }
      for (Iterator it = op.getFaults().values().iterator(); it.hasNext();) {
        Fault fault = (Fault) it.next();
        writeMessageRef("fault", fault.getName().getLocalName(), fault.getMessage(), fault.getDocumentation(), indent + 1);
      }
      end("operation", indent);
    }

    private void writeMessageRef(String tag, String name, QName message, Documentation doc, int indent) {
      start(tag, indent);
      attr(m_out, "name", name);
      attr(m_out, "message", qname(message));
      if (doc == null) {
        endEmpty();
      } else {
        endStart();
        writeDocumentation(doc, indent + 1);
        end(tag, indent);
      }
    }

    private void writeBindingOperation(BindingOperation op, int indent) {
      start("operation", indent);
      attr(m_out, "name", op.getName().getLocalName());
      endStart();
      writeDocumentation(op.getDocumentation(), indent + 1);
      writeExtensions((WSDLElementImpl) op, indent + 1);
      BindingInput input = op.getBindingInput();
      if (input != null) {
        writeBindingPart("input", null, (WSDLElementImpl) input, indent + 1);
      }
      BindingOutput output = op.getBindingOutput();
      if (output != null) {
        writeBindingPart("output", null, (WSDLElementImpl) output, indent + 1);
      }
      for (Iterator it = op.getBindingFaults().values().iterator(); it.hasNext();) {
        BindingFault fault = (BindingFault) it.next();
        writeBindingPart("fault", fault.getName().getLocalName(), (WSDLElementImpl) fault, indent + 1);
      }
      end("operation", indent);
    }

    private void writeBindingPart(String tag, String name, WSDLElementImpl element, int indent) {
      start(tag, indent);
      attr(m_out, "name", name);
      if (element.getDocumentation() == null && element.getExtensibilityElements().isEmpty()) {
        endEmpty();
        return;
      }
      endStart();
      writeDocumentation(element.getDocumentation(), indent + 1);
      writeExtensions(element, indent + 1);
      end(tag, indent);
    }

    private void writeExtensions(WSDLElementImpl element, int indent) {
      for (Iterator it = element.allExtensibilityElements().iterator(); it.hasNext();) {
        ExtensibilityElement ext = (ExtensibilityElement) it.next();
        ext.serialize(m_out, m_ns, m_pretty, indent);
      }
    }

    private void writeDocumentation(Documentation doc, int indent) {
      if (doc == null || doc.getContent() == null) {
        return;
      }
      start("documentation", indent);
      m_out.print(">");
      SerializeUtil.serialize(doc.getContent(), m_out, false, 0);
      m_out.print("</" + m_wsdlPrefix + "documentation>");
      newline(m_out);
    }

    /** The prefixed form of a QName; declares a prefix on the root when none is there. */
    private String qname(QName name) {
      if (name == null) {
        return null;
      }
      String namespaceURI = name.getNamespaceURI();
      if (namespaceURI == null || namespaceURI.length() == 0) {
        return name.getLocalName();
      }
      String prefix = m_ns.getPrefix(namespaceURI);
      if (prefix == null) {
        int n = 0;
        do {
          prefix = "ns" + n++;
        } while (m_ns.getNamespaceURI(prefix) != null);
        m_ns.declareNamespace(prefix, namespaceURI);
      }
      return prefix.length() == 0 ? name.getLocalName() : prefix + ":" + name.getLocalName();
    }

    private void start(String tag, int indent) {
      if (m_pretty) {
        SerializeUtil.printIndent(m_out, indent);
      }
      m_out.print("<" + m_wsdlPrefix + tag);
    }

    private void endStart() {
      m_out.print(">");
      newline(m_out);
    }

    private void endEmpty() {
      m_out.print("/>");
      newline(m_out);
    }

    private void end(String tag, int indent) {
      if (m_pretty) {
        SerializeUtil.printIndent(m_out, indent);
      }
      m_out.print("</" + m_wsdlPrefix + tag + ">");
      newline(m_out);
    }

    private void attr(PrintWriter writer, String name, String value) {
      if (value != null) {
        writer.print(" " + name + "=\"" + SerializeUtil.escape(value) + "\"");
      }
    }

    private void newline(PrintWriter writer) {
      if (m_pretty) {
        writer.println();
      }
    }

    private boolean m_pretty;

    private NamespaceDefinition m_ns;

    private String m_wsdlPrefix;

    private PrintWriter m_out;
  }

  private String m_targetNamespaceURI;

  private NamespaceDefinition m_nsDef;

  private List m_imports = new ArrayList();

  private Types m_types;

  private Map m_messages = new LinkedHashMap();

  private Map m_portTypes = new LinkedHashMap();

  private Map m_bindings = new LinkedHashMap();

  private Map m_services = new LinkedHashMap();
}
