package oracle.security.jazn.css;

/**
 * Encodes text for HTML and XML: markup characters become entities and
 * characters beyond ASCII numeric character references.
 */
public class HTMLLatin1CharEncoder
{
    public String process(String s)
    {
        if (s == null)
            return null;
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '&': sb.append("&amp;"); break;
            case '"': sb.append("&quot;"); break;
            case '\'': sb.append("&#39;"); break;
            default:
                if (c > 126)
                    sb.append("&#").append((int)c).append(';');
                else
                    sb.append(c);
            }
        }
        return sb.toString();
    }
}
