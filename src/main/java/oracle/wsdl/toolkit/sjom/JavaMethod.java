package oracle.wsdl.toolkit.sjom;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * A method (or constructor) of generated source: its header and its statements.
 */
public class JavaMethod {

  /**
   * @param modifiers  e.g. "public" (may carry the return type, as "private Response")
   * @param name       the method name
   * @param exceptions the throws clause, or null
   */
  public JavaMethod(String modifiers, String name, String exceptions) {
    m_modifiers = modifiers;
    m_name = name;
    m_exceptions = exceptions;
  }

  public String getName() {
    return m_name;
  }

  public String getReturnType() {
    return m_returnType;
  }

  public void setReturnType(String returnType) {
    m_returnType = returnType;
  }

  public void addParameter(String name, String type) {
    m_paramNames.add(name);
    m_paramTypes.add(type);
  }

  public List getParamNameList() {
    return m_paramNames;
  }

  public List getParamTypeList() {
    return m_paramTypes;
  }

  public void addStatement(String statement) {
    m_statements.add(statement);
  }

  public void writeTo(PrintWriter writer, String indent) {
    StringBuffer header = new StringBuffer(indent);
    if (m_modifiers != null && m_modifiers.length() > 0) {
      header.append(m_modifiers).append(' ');
    }
    if (m_returnType != null) {
      header.append(m_returnType).append(' ');
    }
    header.append(m_name).append('(');
    for (int i = 0; i < m_paramNames.size(); i++) {
      if (i > 0) {
        header.append(", ");
      }
      header.append(m_paramTypes.get(i)).append(' ').append(m_paramNames.get(i));
    }
    header.append(')');
    if (m_exceptions != null && m_exceptions.length() > 0) {
      header.append(" throws ").append(m_exceptions);
    }
    writer.println(header.append(" {").toString());
    for (int i = 0; i < m_statements.size(); i++) {
      writer.println(indent + "    " + m_statements.get(i));
    }
    writer.println(indent + "}");
  }

  private String m_modifiers;

  private String m_name;

  private String m_exceptions;

  private String m_returnType;

  private List m_paramNames = new ArrayList();

  private List m_paramTypes = new ArrayList();

  private List m_statements = new ArrayList();
}
