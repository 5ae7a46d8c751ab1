/*
 * Serializable bean holding the six request parameters of the data lookup call. Its literal
 * serializer reads and writes each field through these getters and setters.
 */
package pririzo.proxy.types.wsarivudecl1_18.types;

import java.io.Serializable;

public class GetDatosSiduneaElement implements Serializable {
    protected String anio;
    protected String aduana;
    protected String sad_reg_serial;
    /**
     * As a primitive int, this field defaults to 0 and cannot be null, unlike the five String
     * fields, which stay null until set.
     */
    protected int sad_reg_nber;
    protected String arivu;
    protected String vin;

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

    public String getSad_reg_serial() {
        return sad_reg_serial;
    }

    public void setSad_reg_serial(String sad_reg_serial) {
        this.sad_reg_serial = sad_reg_serial;
    }

    public int getSad_reg_nber() {
        return sad_reg_nber;
    }

    public void setSad_reg_nber(int sad_reg_nber) {
        this.sad_reg_nber = sad_reg_nber;
    }

    public String getArivu() {
        return arivu;
    }

    public void setArivu(String arivu) {
        this.arivu = arivu;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
