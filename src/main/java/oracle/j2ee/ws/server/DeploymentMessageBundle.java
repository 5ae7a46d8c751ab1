package oracle.j2ee.ws.server;

import oracle.j2ee.ws.common.LogMessageBundle;

/**
 * Default-language texts of the deployment messages logged by DeploymentMessages.
 */
public class DeploymentMessageBundle extends LogMessageBundle implements DeploymentMessageID {

    static final Object[][] contents = {
        OJDL_MARKER_CONTENTS,
        {"OWS-08001", "No service address URI is set for port {0} of service {1}."},
        {"OWS-08002", "The WSDL at {0} of service {1} was updated."},
        {"OWS-08003", "Copying the WSDL import {0}."},
        {"OWS-08004", "Copying the XML schema import {0}."},
        {"OWS-08005", "Compiling {0} generated files."},
        {"OWS-08006", "Generating the tie sources of service {0}."},
        {"OWS-08007", "Generating the stub sources of service {0}."},
        {"OWS-08008", "The generation of the web service artifacts failed: {0}"},
        {"OWS-08009", "The generation of the web service artifacts completed."},
        {"OWS-08010", "The WSDL {0} is not packaged where the specification requires."},
        {"OWS-08011", "Processing the WSDL imports with {0}."},
        {"OWS-08012", "Downloading the WSDL import {0} to {1}."},
        {"OWS-08013", "Resolved the relative WSDL imports of {0}."},
        {"OWS-08014", "Resolved the external WSDL imports of {0}."},
        {"OWS-08015", "oracle-webservices.xml configures a web service named \"{0}\" that webservices.xml does not describe."},
    };

    protected Object[][] getContents() {
        return contents;
    }
}
