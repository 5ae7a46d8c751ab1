package oracle.security.wss.config;

import java.util.List;

public interface VerifySamlTokenConfigType {
  public void setSubjectConfirmationMethods(SubjectConfirmationMethodsConfigType value);
  public SubjectConfirmationMethodsConfigType getSubjectConfirmationMethods();
  public List getProperty();
}
