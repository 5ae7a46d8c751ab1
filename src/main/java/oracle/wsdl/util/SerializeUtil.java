package oracle.wsdl.util;

import java.io.PrintWriter;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Writes DOM nodes as XML text.
 */
public class SerializeUtil {

  /**
   * Write a node (element, fragment, text...) and its children.
   * @param node   the node to write
   * @param writer where to write
   * @param pretty true to put elements on lines of their own, indented
   * @param indent the indent level of the node
   */
  public static void serialize(Node node, PrintWriter writer, boolean pretty, int indent) {
    switch (node.getNodeType()) {
    case Node.ELEMENT_NODE:
      if (pretty) {
        printIndent(writer, indent);
      }
      writer.print("<" + node.getNodeName());
      NamedNodeMap attrs = node.getAttributes();
      for (int i = 0; i < attrs.getLength(); i++) {
        Attr attr = (Attr) attrs.item(i);
        writer.print(" " + attr.getName() + "=\"" + escape(attr.getValue()) + "\"");
      }
      NodeList children = node.getChildNodes();
      if (children.getLength() == 0) {
        writer.print("/>");
      } else {
        boolean elementsOnly = pretty && !hasText(node);
        writer.print(">");
        for (int i = 0; i < children.getLength(); i++) {
          Node child = children.item(i);
          if (elementsOnly && child.getNodeType() == Node.TEXT_NODE) {
            continue;
          }
          if (elementsOnly) {
            writer.println();
          }
          serialize(child, writer, elementsOnly, indent + 1);
        }
        if (elementsOnly) {
          writer.println();
          printIndent(writer, indent);
        }
        writer.print("</" + node.getNodeName() + ">");
      }
      break;
    case Node.TEXT_NODE:
      writer.print(escape(node.getNodeValue()));
      break;
    case Node.CDATA_SECTION_NODE:
      writer.print("<![CDATA[" + node.getNodeValue() + "]]>");
      break;
    case Node.COMMENT_NODE:
      if (pretty) {
        printIndent(writer, indent);
      }
      writer.print("<!--" + node.getNodeValue() + "-->");
      break;
    case Node.DOCUMENT_NODE:
    case Node.DOCUMENT_FRAGMENT_NODE:
      NodeList kids = node.getChildNodes();
      for (int i = 0; i < kids.getLength(); i++) {
        serialize(kids.item(i), writer, pretty && kids.item(i).getNodeType() == Node.ELEMENT_NODE, indent);
      }
      break;
    default:
      break;
    }
  }

  /** true when the element holds text other than white space */
  private static boolean hasText(Node node) {
    NodeList children = node.getChildNodes();
    for (int i = 0; i < children.getLength(); i++) {
      Node child = children.item(i);
      short type = child.getNodeType();
      if (type == Node.CDATA_SECTION_NODE
          || (type == Node.TEXT_NODE && child.getNodeValue().trim().length() > 0)) {
        return true;
      }
    }
    return false;
  }

  public static void printIndent(PrintWriter writer, int indent) {
    for (int i = 0; i < indent; i++) {
      writer.print("  ");
    }
  }

  /** Escape text for an attribute value or element content. */
  public static String escape(String text) {
    if (text == null) {
      return "";
    }
    StringBuffer buf = new StringBuffer(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      switch (c) {
      case '<': buf.append("&lt;"); break;
      case '>': buf.append("&gt;"); break;
      case '&': buf.append("&amp;"); break;
      case '"': buf.append("&quot;"); break;
      default: buf.append(c);
      }
    }
    return buf.toString();
  }
}
