package oracle.wsdl.toolkit.sjom;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * A javadoc style comment of generated source.
 */
public class JavaComment {

  public void addLine(String line) {
    m_lines.add(line);
  }

  public void writeTo(PrintWriter writer, String indent) {
    writer.println(indent + "/**");
    for (int i = 0; i < m_lines.size(); i++) {
      writer.println(indent + " * " + m_lines.get(i));
    }
    writer.println(indent + " */");
  }

  private List m_lines = new ArrayList();
}
