package oracle.wsdl.internal;

/**
 * A WSDL element with a name.
 */
public interface Namable {

  QName getName();
}
