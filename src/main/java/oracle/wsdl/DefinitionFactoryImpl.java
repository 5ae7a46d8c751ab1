package oracle.wsdl;

import oracle.wsdl.internal.Binding;
import oracle.wsdl.internal.BindingInput;
import oracle.wsdl.internal.BindingOperation;
import oracle.wsdl.internal.BindingOutput;
import oracle.wsdl.internal.DefinitionFactory;
import oracle.wsdl.internal.Definitions;
import oracle.wsdl.internal.Documentation;
import oracle.wsdl.internal.Input;
import oracle.wsdl.internal.Message;
import oracle.wsdl.internal.Operation;
import oracle.wsdl.internal.Output;
import oracle.wsdl.internal.Part;
import oracle.wsdl.internal.Port;
import oracle.wsdl.internal.PortType;
import oracle.wsdl.internal.QName;
import oracle.wsdl.internal.Service;
import oracle.wsdl.internal.Types;

/**
 * Creates the model elements of this package.
 */
public class DefinitionFactoryImpl extends DefinitionFactory {

  public Definitions createDefinitions(String name) {
    return new DefinitionsImpl(name);
  }

  public Documentation createDocumentation(String text) {
    return new DocumentationImpl(text);
  }

  public Types createTypes() {
    return new TypesImpl();
  }

  public Message createMessage(String name) {
    return new MessageImpl(name);
  }

  public Part createPart(String name, QName element, QName type) {
    return new PartImpl(name, element, type);
  }

  public PortType createPortType(String name) {
    return new PortTypeImpl(name);
  }

  public Operation createOperation(String name) {
    return new OperationImpl(name);
  }

  public Input createInput(QName message) {
    return new InputImpl(message);
  }

  public Output createOutput(QName message) {
    return new OutputImpl(message);
  }

  public Binding createBinding(String name, QName portType) {
    return new BindingImpl(name, portType);
  }

  public BindingOperation createBindingOperation(String name) {
    return new BindingOperationImpl(name);
  }

  public BindingInput createBindingInput() {
    return new BindingInputImpl();
  }

  public BindingOutput createBindingOutput() {
    return new BindingOutputImpl();
  }

  public Service createService(String name) {
    return new ServiceImpl(name);
  }

  public Port createPort(String name, QName binding) {
    return new PortImpl(name, binding);
  }
}
