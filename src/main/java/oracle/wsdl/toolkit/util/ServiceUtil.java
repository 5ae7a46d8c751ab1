package oracle.wsdl.toolkit.util;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.lang.reflect.Modifier;

import oracle.wsdl.internal.QName;

import org.apache.soap.Constants;
import org.apache.soap.encoding.SOAPMappingRegistry;

/**
 * Names of a Java class published as a web service: service, port, the
 * namespace and names of its bean types.
 */
public class ServiceUtil {

  public ServiceUtil(Class serviceClass) {
    m_class = serviceClass;
  }

  /** The service name of a class: its name without the package. */
  public static String getServiceName(String className) {
    String name = className.substring(className.lastIndexOf('.') + 1);
    return name.replace('$', '_');
  }

  public String getServiceName() {
    return getServiceName(m_class.getName());
  }

  public String getPortName() {
    return getServiceName() + "Port";
  }

  /**
   * The most characters a generated file name may have (0: no limit); the
   * bean type names, which name generated classes, are cut to fit.
   */
  public void setMaxFileLen(int maxFileLen) {
    m_maxFileLen = maxFileLen;
  }

  /** The namespace of the schema types of this service. */
  public String getQNameNamespaceURI() {
    String className = m_class.getName();
    int lastDot = className.lastIndexOf('.');
    if (lastDot > 0) {
      return "http://" + className.substring(0, lastDot).replace('_', '-') + "/" + getServiceName() + ".xsd";
    }
    return "http://tempuri.org/" + getServiceName() + ".xsd";
  }

  /** The schema type name of a bean class. */
  public QName getQName(Class beanClass) {
    String localName = getServiceName(beanClass.getName());
    int max = m_maxFileLen - ".java".length();
    if (m_maxFileLen > 0 && localName.length() > max && max > 0) {
      localName = localName.substring(0, max);
    }
    return new QName(getQNameNamespaceURI(), localName);
  }

  /** true when the SOAP mapping registry has its own serializer for the class (e.g. Vector, Hashtable). */
  public boolean checkSMR(Class clazz) {
    try {
      return new SOAPMappingRegistry().querySerializer(clazz, Constants.NS_URI_SOAP_ENC) != null;
    } catch (IllegalArgumentException e) {
      return false;
    }
  }

  /**
   * The bean info of a class, or null when the class is no Java bean
   * (not a public concrete class with a public constructor without arguments).
   */
  public BeanInfo beanIntrospect(Class clazz) throws IntrospectionException {
    if (clazz.isInterface() || clazz.isPrimitive() || Modifier.isAbstract(clazz.getModifiers())
        || !Modifier.isPublic(clazz.getModifiers())) {
      return null;
    }
    try {
      clazz.getConstructor(new Class[0]);
    } catch (NoSuchMethodException e) {
      return null;
    }
    return Introspector.getBeanInfo(clazz);
  }

  private Class m_class;

  private int m_maxFileLen;
}
