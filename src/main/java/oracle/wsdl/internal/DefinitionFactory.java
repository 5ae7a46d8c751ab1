package oracle.wsdl.internal;

/**
 * Creates the elements of the WSDL model, for building definitions in code.
 */
public abstract class DefinitionFactory {

  public static DefinitionFactory newInstance() {
    try {
      return (DefinitionFactory) Class.forName("oracle.wsdl.DefinitionFactoryImpl").getDeclaredConstructor().newInstance();
    } catch (Exception e) {
      throw new IllegalStateException("WSDL model not available: " + e);
    }
  }

  public abstract Definitions createDefinitions(String name);

  public abstract Documentation createDocumentation(String text);

  public abstract Types createTypes();

  public abstract Message createMessage(String name);

  public abstract Part createPart(String name, QName element, QName type);

  public abstract PortType createPortType(String name);

  public abstract Operation createOperation(String name);

  public abstract Input createInput(QName message);

  public abstract Output createOutput(QName message);

  public abstract Binding createBinding(String name, QName portType);

  public abstract BindingOperation createBindingOperation(String name);

  public abstract BindingInput createBindingInput();

  public abstract BindingOutput createBindingOutput();

  public abstract Service createService(String name);

  public abstract Port createPort(String name, QName binding);
}
