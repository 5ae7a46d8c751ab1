/*
 * Turns a port's security configuration into capability assertions, one set per operation.
 * generateAssertions walks the port's operations and resolves each operation's effective inbound
 * and outbound policy through the static resolvers of AbstractSecurityInterceptor. It then hands
 * each configured piece to a private builder, which fills one assertion object and registers it
 * against the port name and operation through CapabilityAssertionsUtils. Inbound settings yield
 * request assertions (authentication, integrity, confidentiality), and outbound settings yield
 * response assertions (integrity, confidentiality). Nothing is returned; the output is only what
 * addCapabilityAssertion records.
 */
package oracle.security.wss.interceptors;

import java.util.Iterator;
import java.util.List;

import oracle.j2ee.ws.common.processor.model.Model;
import oracle.j2ee.ws.common.processor.model.Operation;
import oracle.j2ee.ws.common.processor.model.Port;
import oracle.j2ee.ws.common.processor.model.cas.security.ElementDescriptor;
import oracle.j2ee.ws.common.processor.model.cas.security.RequestAuthenticationAssertion;
import oracle.j2ee.ws.common.processor.model.cas.security.RequestConfidentialityAssertion;
import oracle.j2ee.ws.common.processor.model.cas.security.RequestIntegrityAssertion;
import oracle.j2ee.ws.common.processor.model.cas.security.ResponseConfidentialityAssertion;
import oracle.j2ee.ws.common.processor.model.cas.security.ResponseIntegrityAssertion;
import oracle.j2ee.ws.common.processor.model.mgmt.CapabilityAssertionsGenerator;
import oracle.j2ee.ws.common.processor.model.mgmt.CapabilityAssertionsUtils;
import oracle.j2ee.ws.common.processor.model.mgmt.PortHandlerManagementData;
import oracle.security.wss.config.DecryptConfigType;
import oracle.security.wss.config.EncryptConfigType;
import oracle.security.wss.config.EncryptElementsConfigType;
import oracle.security.wss.config.InboundConfigType;
import oracle.security.wss.config.OutboundConfigType;
import oracle.security.wss.config.SecurityOperation;
import oracle.security.wss.config.SecurityPort;
import oracle.security.wss.config.SignElementsConfigType;
import oracle.security.wss.config.SignatureConfigType;
import oracle.security.wss.config.SignatureMethodsConfigType;
import oracle.security.wss.config.SubjectConfirmationMethodsConfigType;
import oracle.security.wss.config.VerifySamlTokenConfigType;
import oracle.security.wss.config.VerifySignatureConfigType;
import oracle.security.wss.config.VerifyUsernameTokenConfigType;
import oracle.security.wss.config.VerifyX509TokenConfigType;

public class SecurityAssertionsGenerator implements
  CapabilityAssertionsGenerator {

  public void generateAssertions(Model model, Port port, PortHandlerManagementData handlerData) {

    Iterator opIter = port.getOperations();
    while (opIter.hasNext()) {
      Operation operation = (Operation) opIter.next();
      String opName = operation.getName().getLocalPart();
      // The port data is cast to SecurityPort on every pass, though it does not depend on the
      // operation.
      SecurityPort sport = (SecurityPort)handlerData.getPortData();
      // Global config is passed as null, so the effective policy is the operation's own config for
      // that direction if present, else the port's, else null. Each direction resolves on its own:
      // an operation with only outbound config still takes its inbound policy from the port. An
      // operation config replaces the port config for that direction as a whole rather than
      // merging with it.
      OutboundConfigType responseConfig =
        AbstractSecurityInterceptor.getOutboundPolicy(
            (SecurityOperation) handlerData.getOperationData(opName),
            sport.getOutbound(), null);
      InboundConfigType requestConfig =
          AbstractSecurityInterceptor.getInboundPolicy(
              (SecurityOperation) handlerData.getOperationData(opName),
              sport.getInbound(), null);

      // Authentication is a single assertion covering whichever of the three token checks are set;
      // it is added once if at least one of them is configured.
      if (requestConfig != null) {
        //Authentication assertion
        if ((requestConfig.getVerifyUsernameToken() != null)
          || (requestConfig.getVerifyX509Token() != null)
          || (requestConfig.getVerifySamlToken() != null)) {
          addAuthenticationAssertion(port, operation, requestConfig.getVerifyUsernameToken(),
              requestConfig.getVerifyX509Token(), requestConfig.getVerifySamlToken());
        }

        //RequestIntegrityAssertion
        if (requestConfig.getVerifySignature() != null) {
          addRequestVerifyAssertion(port, operation, requestConfig.getVerifySignature());
        }

        //RequestConfidentialityAssertion
        if (requestConfig.getDecrypt() != null) {
          addRequestEncryptionAssertion(port, operation, requestConfig.getDecrypt());
        }
      }

      // The two directions are checked independently, so an operation can get request assertions,
      // response assertions, both or none.
      if (responseConfig != null) {
        //responseintegrityassertion
        if (responseConfig.getSignature() != null) {
          addResponseVerifyAssertion(port, operation, responseConfig.getSignature());
        }

        //Response confidentiality assertion
        if (responseConfig.getEncrypt() != null) {
          addResponseEncryptionAssertion(port, operation, responseConfig.getEncrypt());
        }
      }
    }
  }

  /**
   * When encryptBody is set, only the body flag is recorded and any listed elements are ignored.
   * Otherwise each listed element becomes a descriptor carrying its namespace, local name and
   * mode, in list order. With no element list either, the assertion carries only the method.
   */
  private void addResponseEncryptionAssertion(Port port, Operation operation,
      EncryptConfigType encrypt) {
    ResponseConfidentialityAssertion assertion =
    new ResponseConfidentialityAssertion();
    assertion.setMethod(encrypt.getEncryptionMethod());
    if (encrypt.isEncryptBody())
      assertion.setBody(true);
    else {
      EncryptElementsConfigType elements =
        encrypt.getTbeElements();
      if (elements != null) {
        for (Iterator elIter = elements.getTbeElement().iterator(); elIter.hasNext();) {
          EncryptElementsConfigType.TbeElementType tbeElementType = (EncryptElementsConfigType.TbeElementType)elIter.next();

          ElementDescriptor element =
            new ElementDescriptor(tbeElementType.getNameSpace(),
              tbeElementType.getLocalPart(),
              tbeElementType.getMode());
          assertion.addElement(element);
        }
      }
    }
    CapabilityAssertionsUtils.addCapabilityAssertion(port.getName(),
        operation, assertion);
  }

  /**
   * Follows the response encryption builder, but records the signature algorithm. The timestamp
   * flag is set only when an addTimestamp element is configured, and then it mirrors that
   * element's created flag.
   */
  private void addResponseVerifyAssertion(Port port, Operation operation,
      SignatureConfigType signature) {
    ResponseIntegrityAssertion assertion =
    new ResponseIntegrityAssertion();
    assertion.setAlgorithm(signature.getSignatureMethod());
    if (signature.getAddTimestamp() != null) {
      assertion.setIncludesTimestamp(signature.getAddTimestamp().isCreated());
    }
    if (signature.isSignBody()) {
      assertion.setBody(true);
    } else {
      SignElementsConfigType elements =
        signature.getTbsElements();
      if (elements != null) {
        for (Iterator elIter = elements.getTbsElement().iterator(); elIter.hasNext();) {
          SignElementsConfigType.TbsElementType tbeElementType =
            (SignElementsConfigType.TbsElementType)elIter.next();

          // Signed elements have no mode, so the descriptor's third argument is null.
          ElementDescriptor element =
            new ElementDescriptor(tbeElementType.getNameSpace(),
              tbeElementType.getLocalPart(), null);
          assertion.addElement(element);
        }
      }
    }
    CapabilityAssertionsUtils.addCapabilityAssertion(port.getName(),
        operation, assertion);
  }

  /**
   * Each accepted encryption method is added by its toString value, in list order. Body and
   * element handling follows the same rule as the response encryption builder.
   */
  private void addRequestEncryptionAssertion(Port port, Operation operation,
      DecryptConfigType decrypt) {
    RequestConfidentialityAssertion assertion =
    new RequestConfidentialityAssertion();
    for (Iterator iter = decrypt.getEncryptionMethods()
        .getEncryptionMethod().iterator(); iter.hasNext();) {
      String method = iter.next().toString();
      assertion.addMethod(method);
    }
    if (decrypt.isEncryptBody()) assertion.setBody(true);
    else {
      EncryptElementsConfigType elements = decrypt.getTbeElements();
      if (elements != null) {
        for (Iterator elIter = elements.getTbeElement().iterator(); elIter.hasNext();) {
          EncryptElementsConfigType.TbeElementType elementType = (EncryptElementsConfigType.TbeElementType)elIter.next();

          ElementDescriptor element =
            new ElementDescriptor(elementType.getNameSpace(),
              elementType.getLocalPart(), elementType.getMode());
          assertion.addElement(element);
        }
      }
    }
    CapabilityAssertionsUtils.addCapabilityAssertion(port.getName(),
        operation, assertion);
  }

  /**
   * Signature methods are optional here: a missing methods element or list leaves the assertion
   * without methods. Body and element handling matches the other builders, with a null mode.
   */
  private void addRequestVerifyAssertion(Port port, Operation operation,
      VerifySignatureConfigType verifySignature) {
    RequestIntegrityAssertion assertion =
    new RequestIntegrityAssertion();
    SignatureMethodsConfigType methodsConfig = verifySignature.getSignatureMethods();
    if (methodsConfig != null) {
      List methodsList = methodsConfig.getSignatureMethod();
      if (methodsList != null) {
        for (Iterator iter = methodsList.iterator(); iter.hasNext();) {
          String method = (String)iter.next();
          assertion.addMethod(method);
        }
      }
    }
    if (verifySignature.isSignBody()) {
      assertion.setBody(true);
    } else {
      SignElementsConfigType elements = verifySignature.getTbsElements();
      if (elements != null) {
        for (Iterator elIter = elements.getTbsElement().iterator(); elIter.hasNext();) {
          SignElementsConfigType.TbsElementType tbeElementType =
            (SignElementsConfigType.TbsElementType)elIter.next();

          ElementDescriptor element =
            new ElementDescriptor(tbeElementType.getNameSpace(),
              tbeElementType.getLocalPart(), null);
          assertion.addElement(element);
        }
      }
    }
    CapabilityAssertionsUtils.addCapabilityAssertion(port.getName(),
        operation, assertion);
  }

  /**
   * Flags are set only for the token types given, so a null argument leaves that part of the
   * assertion untouched.
   */
  private void addAuthenticationAssertion(Port port, Operation operation,
      VerifyUsernameTokenConfigType verifyUsernameToken, VerifyX509TokenConfigType verifyX509Token,
      VerifySamlTokenConfigType verifySAMLToken) {
    RequestAuthenticationAssertion assertion =
      new RequestAuthenticationAssertion();
    if (verifyUsernameToken != null) {
      assertion.setUserName(true);
      // For example, a username check configured with a password type yields passwordRequired true
      // plus that type; without one, passwordRequired is false and no type is set.
      if (verifyUsernameToken.getPasswordType() != null) {
        assertion.setPasswordRequired(true);
        assertion.setPasswordType(verifyUsernameToken.getPasswordType());
      } else {
        assertion.setPasswordRequired(false);
      }
      assertion.setNonceRequired(verifyUsernameToken.isRequireNonce());
      assertion.setCreationTimeRequired(verifyUsernameToken.isRequireCreated());
    }
    if (verifyX509Token != null) assertion.setX509(true);
    if (verifySAMLToken != null) {
      assertion.setSAML(true);
      SubjectConfirmationMethodsConfigType confMethods = verifySAMLToken.getSubjectConfirmationMethods();
      if (confMethods != null) {
        List methods = confMethods.getConfirmationMethod(); 
        if (methods != null) {
          // Confirmation methods are copied in list order, and each entry is cast to String.
          for (int i = 0; i < methods.size(); i++) {
            assertion.addConfMethod((String)methods.get(i));
          }
        }
      }
    }
    CapabilityAssertionsUtils.addCapabilityAssertion(port.getName(), operation,
        assertion);
  }
}
