/*
 * Serializable bean holding the four String request parameters of the attached-documents call.
 * Each field is null until its setter is called, and it is registered in the service type mapping
 * under its element QName.
 */
package pririzo.proxy.types.wsarivudecl1_18.types;

import java.io.Serializable;

public class GetDocumentosAdjuntosElement implements Serializable {
    protected String anio;
    protected String aduana;
    protected String declarante;
    protected String referencia;

    public String getAnio() {
        return anio;
    }

    public void setAnio(String anio) {
        this.anio = anio;
    }

    public String getAduana() {
        return aduana;
    }

    public void setAduana(String aduana) {
        this.aduana = aduana;
    }

    public String getDeclarante() {
        return declarante;
    }

    public void setDeclarante(String declarante) {
        this.declarante = declarante;
    }

    public String getReferencia() {
        return referencia;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }
}
