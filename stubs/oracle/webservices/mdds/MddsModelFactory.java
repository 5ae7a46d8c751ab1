/* Stand-in for the web-service runtime's factory of models of WSDL documents. */
package oracle.webservices.mdds;

import oracle.webservices.model.Model;

public interface MddsModelFactory {
    void setErrorHandler(MddsErrorHandler handler);

    Model createModelFromWSDL(String wsdlLocation) throws MddsException;

    Model createModelFromWSDL(javax.wsdl.Definition definition) throws MddsException;
}
