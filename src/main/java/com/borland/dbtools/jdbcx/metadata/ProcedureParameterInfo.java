/*
 * Plain holder for one procedure parameter's metadata: name, parameter type string, native type
 * name, numeric SQL type, precision, length and scale, each set and read independently. It belongs
 * to one ProcedureInfo, through which the database is found.
 */
package com.borland.dbtools.jdbcx.metadata;

public class ProcedureParameterInfo implements GetDatabase {
    ProcedureInfo procedureInfo;
    String name = "";

    /**
     * Text fields start as empty strings rather than null.
     */
    String parameterType = "";
    String nativeType = "";
    /**
     * Numeric fields stay zero until their setters are called, so a zero cannot be told apart from
     * a value that was never set.
     */
    int sqlType;
    int precision;
    int length;
    short scale;

    public String toString() {
        return getName();
    }

    public ProcedureInfo getProcedureInfo() {
        return procedureInfo;
    }

    public void setScale(short newScale) {
        scale = newScale;
    }

    public short getScale() {
        return scale;
    }

    public void setLength(int newLength) {
        length = newLength;
    }

    public int getLength() {
        return length;
    }

    public void setPrecision(int newPrecision) {
        precision = newPrecision;
    }

    public int getPrecision() {
        return precision;
    }

    public void setSqlType(int sType) {
        sqlType = sType;
    }

    public int getSqlType() {
        return sqlType;
    }

    public void setNativeType(String nat) {
        nativeType = nat;
    }

    public String getNativeType() {
        return nativeType;
    }

    public void setParameterType(String paramType) {
        parameterType = paramType;
    }

    public String getParameterType() {
        return parameterType;
    }

    public void setName(String aName) {
        name = aName;
    }

    public String getName() {
        return name;
    }

    public DatabaseInfo getDatabaseInfo() {
        return procedureInfo.getDatabaseInfo();
    }

    public ProcedureParameterInfo(ProcedureInfo pi) {
        procedureInfo = pi;
    }
}
