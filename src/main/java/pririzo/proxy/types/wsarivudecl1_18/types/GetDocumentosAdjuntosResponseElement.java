/*
 * Response bean whose result is a raw Vector. It is null until setResult is called.
 */
package pririzo.proxy.types.wsarivudecl1_18.types;

import java.io.Serializable;
import java.util.Vector;

public class GetDocumentosAdjuntosResponseElement implements Serializable {
    protected Vector result;

    public Vector getResult() {
        return result;
    }

    public void setResult(Vector result) {
        this.result = result;
    }
}
