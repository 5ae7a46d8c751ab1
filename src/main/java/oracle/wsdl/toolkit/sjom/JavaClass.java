package oracle.wsdl.toolkit.sjom;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * The source of a generated Java class: package, imports, comment, fields,
 * constructors and methods.
 */
public class JavaClass {

  /**
   * @param packageName   the package, or null for none
   * @param modifiers     e.g. "public class"
   * @param className     the simple class name
   * @param superClass    the class extended, or null
   * @param interfaces    the interfaces implemented (comma separated), or null
   */
  public JavaClass(String packageName, String modifiers, String className, String superClass, String interfaces) {
    m_packageName = packageName;
    m_modifiers = modifiers;
    m_className = className;
    m_superClass = superClass;
    m_interfaces = interfaces;
  }

  /** the fully qualified class name */
  public String getName() {
    return m_packageName == null || m_packageName.length() == 0 ? m_className : m_packageName + "." + m_className;
  }

  public String getClassName() {
    return m_className;
  }

  public void addImport(String importName) {
    if (!m_imports.contains(importName)) {
      m_imports.add(importName);
    }
  }

  public void setComment(JavaComment comment) {
    m_comment = comment;
  }

  /** @param exceptions the throws clause, or null */
  public JavaMethod newConstructor(String exceptions) {
    return new JavaMethod("public", m_className, exceptions);
  }

  public void addConstructor(JavaMethod constructor) {
    m_constructors.add(constructor);
  }

  public void addMethod(JavaMethod method) {
    m_methods.add(method);
  }

  /** @param declaration a whole field declaration, e.g. "private int m_x = 0;" */
  public void addVariable(String declaration) {
    m_variables.add(declaration);
  }

  public void writeTo(PrintWriter writer) {
    if (m_packageName != null && m_packageName.length() > 0) {
      writer.println("package " + m_packageName + ";");
      writer.println();
    }
    for (int i = 0; i < m_imports.size(); i++) {
      writer.println("import " + m_imports.get(i) + ";");
    }
    if (!m_imports.isEmpty()) {
      writer.println();
    }
    if (m_comment != null) {
      m_comment.writeTo(writer, "");
    }
    StringBuffer header = new StringBuffer(m_modifiers).append(' ').append(m_className);
    if (m_superClass != null && m_superClass.length() > 0) {
      header.append(" extends ").append(m_superClass);
    }
    if (m_interfaces != null && m_interfaces.length() > 0) {
      header.append(" implements ").append(m_interfaces);
    }
    writer.println(header.append(" {").toString());
    for (int i = 0; i < m_variables.size(); i++) {
      writer.println("    " + m_variables.get(i));
    }
    for (int i = 0; i < m_constructors.size(); i++) {
      writer.println();
      ((JavaMethod) m_constructors.get(i)).writeTo(writer, "    ");
    }
    for (int i = 0; i < m_methods.size(); i++) {
      writer.println();
      ((JavaMethod) m_methods.get(i)).writeTo(writer, "    ");
    }
    writer.println("}");
  }

  private String m_packageName;

  private String m_modifiers;

  private String m_className;

  private String m_superClass;

  private String m_interfaces;

  private JavaComment m_comment;

  private List m_imports = new ArrayList();

  private List m_variables = new ArrayList();

  private List m_constructors = new ArrayList();

  private List m_methods = new ArrayList();
}
