package oracle.security.jazn.policy;

import java.io.IOException;
import java.io.Writer;

import oracle.security.jazn.util.FormattedWriter;
import oracle.security.jazn.util.NVPair;

/**
 * What the principal and permission class descriptions share: the type
 * names and the XML writing of their name-description lists.
 */
final class ClassDescs
{
    private static final String[] TYPES = {"jdk", "jazn", "orcl", "ext"};

    private ClassDescs() {}

    static String typeName(int type)
    {
        return (type >= 0 && type < TYPES.length) ? TYPES[type] : "ext";
    }

    static int typeOf(String name)
    {
        for (int i = 0; i < TYPES.length; i++)
            if (TYPES[i].equalsIgnoreCase(name))
                return i;
        return -1;
    }

    static String esc(String s)
    {
        if (s == null)
            return "";
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '&': sb.append("&amp;"); break;
            default: sb.append(c);
            }
        }
        return sb.toString();
    }

    static void writeHead(int indentation, Writer writer, int type, oracle.security.jazn.util.ItemDesc cls)
    {
        FormattedWriter w = new FormattedWriter(writer, indentation);
        w.writeln("<name>" + esc(cls.getDisplayName()) + "</name>");
        w.writeln("<description>" + esc(cls.getValue()) + "</description>");
        w.writeln("<type>" + typeName(type) + "</type>");
        w.writeln("<class>" + esc(cls.getName()) + "</class>");
    }

    static void writePairs(int indentation, Writer writer, String listTag, String pairTag, NVPair[] pairs)
        throws IOException
    {
        if (pairs == null)
            return;
        FormattedWriter w = new FormattedWriter(writer, indentation);
        FormattedWriter w1 = new FormattedWriter(writer, indentation + 1);
        FormattedWriter w2 = new FormattedWriter(writer, indentation + 2);
        w.writeln("<" + listTag + ">");
        for (int i = 0; i < pairs.length; i++) {
            w1.writeln("<" + pairTag + ">");
            w2.writeln("<name>" + esc(pairs[i].getName()) + "</name>");
            w2.writeln("<description>" + esc(pairs[i].getValue()) + "</description>");
            w1.writeln("</" + pairTag + ">");
        }
        w.writeln("</" + listTag + ">");
    }
}
