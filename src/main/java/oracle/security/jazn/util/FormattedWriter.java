package oracle.security.jazn.util;

import java.io.PrintWriter;
import java.io.Writer;

/**
 * A PrintWriter that writes each line indented by a fixed number of
 * steps (two blanks a step), as the XML writers of JAZN need.
 */
public class FormattedWriter extends PrintWriter
{
    private final String _indent;

    public FormattedWriter(Writer w, int indent)
    {
        super(w);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < indent; i++)
            sb.append("  ");
        _indent = sb.toString();
    }

    public void writeln(String s)
    {
        write(_indent);
        write(s);
        write(System.getProperty("line.separator", "\n"));
        flush();
    }

    public void writeCommentLn(String s)
    {
        writeln("<!-- " + s + " -->");
    }
}
