/*
 * Response bean whose result is a raw HashMap. It is null until setResult is called.
 */
package pririzo.proxy.types.wsarivudecl1_18.types;

import java.io.Serializable;
import java.util.HashMap;

public class GetDatosSiduneaResponseElement implements Serializable {
    protected HashMap result;

    public HashMap getResult() {
        return result;
    }

    public void setResult(HashMap result) {
        this.result = result;
    }
}
