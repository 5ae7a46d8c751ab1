/* Stand-in for the XML parser's document fragment (see XMLNode). */
package oracle.xml.parser.v2;

import org.w3c.dom.DocumentFragment;

public class XMLDocumentFragment extends XMLNode implements DocumentFragment {
    protected XMLDocumentFragment(DocumentFragment f) { super(f); }
}
