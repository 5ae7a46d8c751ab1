package oracle.security.wss.config;

import java.util.List;

public interface SamlTokenConfigType {
  public void setIssuerName(String i);
  public String getIssuerName();
  public void setCbhandlerName(String c);
  public String getCbhandlerName();
  public void setName(String n);
  public String getName();
  public void setNameFormat(String n);
  public String getNameFormat();
  public void setSubjectConfirmationMethod(SubjectConfirmationMethodConfigType s);
  public SubjectConfirmationMethodConfigType getSubjectConfirmationMethod();
  public void setAttribute(AttributeConfigType a);
  public AttributeConfigType getAttribute();
  public List getProperty();
  public void setSamlAuthority(SamlAuthorityConfigType s);
  public SamlAuthorityConfigType getSamlAuthority();
}
