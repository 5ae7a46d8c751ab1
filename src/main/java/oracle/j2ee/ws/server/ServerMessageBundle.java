/*
 * Defines the server-side log message table that maps each OWS-04001 to OWS-04112 key to its
 * English message template. The templates cover servlet and EJB pre- and post-handlers, the
 * management interceptor chains, MBean registration, JMS processing, WSM configuration reading and
 * writing, port-component-link resolution, reliable messaging, dynamic provider endpoints,
 * descriptor validation and WSDL import downloads. ServerMessageBundle holds the rows in one
 * static array and hands them out through getContents. Placeholders such as {0} and {1} mark where
 * caller-supplied arguments go, numbered in argument order.
 */
package oracle.j2ee.ws.server;

import oracle.j2ee.ws.common.LogMessageBundle;

/**
 * The class holds no per-instance state; its only behaviour is the getContents override that
 * returns the static table. OJDL_MARKER_CONTENTS is used unqualified and is not declared here, so
 * it comes from LogMessageBundle or ServerMessageID.
 */
public class ServerMessageBundle extends LogMessageBundle implements ServerMessageID {

	/**
	 * Each row after the first is a two-element pair of message key and template text, and every
	 * OWS key from OWS-04001 to OWS-04112 appears exactly once. The OJDL_MARKER_CONTENTS entry
	 * from a supertype sits ahead of the OWS rows as the first element. Several keys share
	 * identical text, such as OWS-04073 to OWS-04075 and OWS-04089 with OWS-04090, so the key, not
	 * the wording, tells those log entries apart. Rows whose whole template is "{0}" or "{0} {1}"
	 * print the caller's arguments as the entire message. OWS-04100 uses {0} twice, so the servlet
	 * name appears both in the sentence and inside the provider-name tag. The multi-line templates
	 * are joined with + between constant strings, so each is still a single compile-time string.
	 * Escaped double quotes in OWS-04104 to OWS-04108 print as literal quotes around the
	 * substituted names. Angle brackets in OWS-04094 and OWS-04103 are plain text around the
	 * placeholder. When adding a message, keep the key unique and keep each row exactly two
	 * elements.
	 */
	static final Object[][] contents = {
		OJDL_MARKER_CONTENTS,
		{"OWS-04001",  "System configured servlet pre-handler: {0}"},
		{"OWS-04002",  "The webservices management interceptor generated an exception during fault handling: {0}"},
		{"OWS-04003",  "The SOAP request for port: {0} is:\n{1}"},
		{"OWS-04004",  "Failed to unregister the web service MBeans {0}"},
		{"OWS-04005",  "An error occurred for port: {0}: {1}."},
		{"OWS-04006",  "The error stack trace: {0}"},
		{"OWS-04007",  "Error in system configured ejb prehandler: {0}"},
		{"OWS-04008",  "The JAXRPC servlet has been destroyed for port: {0}."},
		{"OWS-04009",  "The webservices management interceptor ran the response chain."},
		{"OWS-04010",  "The SOAP response for port: {0} is:\n{1}"},
		{"OWS-04011",  "Error in resolving the webservice endpoint: {0}"},
		{"OWS-04012",  "Error initialising jms listeners: {0}"},
		{"OWS-04013",  "System configured ejb prehandler: {0}"},
		{"OWS-04014",  "Error in system configured servlet post-handler: {0}"},
		{"OWS-04015",  "The webservice invocation was one way."},
		{"OWS-04016",  "Resolving endpoint location :{0}"},
		{"OWS-04017",  "The JAXRPC servlet has been initialized for port :{0}."},
		{"OWS-04018",  "Error processing soap message over jms :{0}"},
		{"OWS-04019",  "The webservices management interceptor ran the request chain."},
		{"OWS-04020",  "Error during handler invocation: "},
		{"OWS-04021",  "The webservices management interceptor ran the fault chain."},
		{"OWS-04022",  "Inserted fault message for exception {0}"},
		{"OWS-04023",  "System configured servlet post-handler: {0}"},
		{"OWS-04024",  "Error in system configured ejb post-handler: {0}"},
		{"OWS-04025",  "Failed to register the web service MBeans for endpoint: {0} the error is: {1}"},
		{"OWS-04026",  "An I/O error occurred for port: {0}: {1}."},
		{"OWS-04027",  "The webservice is an ejb webservice"},
		{"OWS-04028",  "Error occurred while trying to display the test page: {0}"},
		{"OWS-04029",  "Error in system configured servlet pre-handler: {0}"},
		{"OWS-04030",  "System configured ejb post-handler: {0}"},
		{"OWS-04031",  "[J2EEDatabaseImplementor] dsName {0} {1} {2} {3}"},
		{"OWS-04032",  "Error instantiating target class constructor {0} {1}"},
		{"OWS-04033",  "[J2EEDatabaseImplementor] method invoked {0} {1}"},
		{"OWS-04034",  "Error doing JNDI lookup on target {0} {1}"},
		{"OWS-04035",  "Error setting connection target: {0}"},
		{"OWS-04036",  "Error setting connection target: {0} {1}"},
		{"OWS-04037",  "Error creating target: {0} {1}"},
		{"OWS-04038",  "{0} {1}"},
		{"OWS-04039",  "Error closing connection: {0}"},
		{"OWS-04040",  "[J2EEDatabaseImplementor] target {0} {1}"},
		{"OWS-04041",  "{0}"},
		{"OWS-04042",  "Error happened while loading the DDs" },
		{"OWS-04043",  "{0}"},
		{"OWS-04044",  "The referenced wsdl file has changed, please re-deploy {0}" },
		{"OWS-04045",  "Malformed Request Message: {0}"},
		{"OWS-04046",  "{0} {1}"},
		{"OWS-04047",  "Cannot create xslt transformer"},
		{"OWS-04048",  "xslt transformation failed"},
		{"OWS-04049",  "Error creating the template"},
		{"OWS-04050",  "Unable to load the webservices management interceptor pipeline"},
		{"OWS-04051",  "non jsr109 run time"},
		{"OWS-04052",  "Unable to determine operation id from SOAP Message."},
		{"OWS-04053",  "Unable to provision web service, cannot read WSDL {0}"},
		{"OWS-04054",  "Unable to initialize, missing WebServicesProcessor"},
		{"OWS-04055",  "Error destroying interceptors {0}"},
		{"OWS-04056",  "Unable to read SOAP message {0}"},
		{"OWS-04057",  "Invalid port configuration {0}"},
		{"OWS-04058",  "Reading WSM config file."},
		{"OWS-04059",  "Reading WSM config file without validation."},
		{"OWS-04060",  "Writing WSM config file."},
		{"OWS-04061",  "Internal JMX error {0}"},
		{"OWS-04062",  "XML parser configuartion error {0}"},
		{"OWS-04063",  "Starting WSM Config Manager"},
		{"OWS-04064",  "Stopping WSM Config Manager"},
		{"OWS-04065",  "Error creating default port configuration for interceptor {0}"},
		{"OWS-04066",  "Missing port info for service."},
		{"OWS-04067",  "Error reading config file {0}"},
		{"OWS-04068",  "Error serializing default config {0}"},
		{"OWS-04069",  "Error serializing global configuration for {0} interceptor {1}"},
		{"OWS-04070",  "Error serializing configuration {0}"},
		{"OWS-04071",  "Unrecognized interceptor configuration: {0}"},
		{"OWS-04072",  "Error writing config file {0}"},
		{"OWS-04073",  "Error parsing wsmgmt configuration file {0}"},
		{"OWS-04074",  "Error parsing wsmgmt configuration file {0}"},
		{"OWS-04075",  "Error parsing wsmgmt configuration file {0}"},
		{"OWS-04076",  "port-component-link: {0} resolved to port: {1}"},
		{"OWS-04077",  "error resolving port-component-link: {0} {1}"},
		{"OWS-04078",  "looking at all ejb-modules in  app: {0}"},
		{"OWS-04079",  "endpoint port found in ejb package: {0}"},
		{"OWS-04080",  "looking for ejb-module: {0} in app: {1}"},
		{"OWS-04081",  "looking at all web-modules in app: {0}"},
		{"OWS-04082",  "endpoint port found in web package: {0}"},
		{"OWS-04083",  "looking for web-module: {0} in app: {1}"},
		{"OWS-04084",  "{0}"},
		{"OWS-04085",  "{0}"},
		{"OWS-04086",  "{0}"},
                {"OWS-04087",  "Duplicate message was eliminated"},
                {"OWS-04088",  "New reliable message is being stored {0}"},
                {"OWS-04089",  "The Reliability Interceptor was initialized"},
                {"OWS-04090",  "The Reliability Interceptor was initialized"},
                {"OWS-04091",  "Error invoking impl {0}"},
                {"OWS-04092",  "Unable to configure parser: {0}"},
                {"OWS-04093",  "Unable to parse schema: {0}"},
		{"OWS-04094", "unknown tag <{0}> in {1}"},
		{"OWS-04095",  "Logging client transport for service-ref {0} to log {1}"},
		{"OWS-04096",  "Reading Client WSM config file."},
		{"OWS-04097",  "Error creating client default port configuration for interceptor {0}"},
		{"OWS-04098",  "Unable to model port {0} for the test page: {1}"},
		{"OWS-04099",  "Unable to model operation {0} for the test page: {1}"},

		{"OWS-04100",  "Unable to find provider port that is associated with the servlet " +
                            "named {0}. Please make sure <provider-name>{0}</provider-name> " +
                            "exists in oracle-webservices.xml."},
		{"OWS-04101",  "Unable to add dynamic provider endpoint. Please make sure service name {0} " +
                            "and port name {1} are unique. They are specified as arguments to the " +
                            "ProviderConfig.addService() method or in the endpoint associated WSDL."},

                {"OWS-04102",  "Unable to configure dynamic provider endpoint across cluster due " +
                            "to exception {0}"},


                {"OWS-04103",  "Unknown element <{0}> in descriptor: {1}"},
                {"OWS-04104",  "The oracle-webservices.xml configuration references a web service description " +
                            "named \"{0}\", but there is no web service description with that name in " +
                            "webservices.xml."},
                {"OWS-04105",  "The final WSDL path \"{0}\" cannot be parsed as a URL: {1}"},
                {"OWS-04106",  "The value of the element named \"{0}\" ({1}) in {2} is invalid. Please " +
                            "refer to this descriptor's XML schema for acceptable values."},
                {"OWS-04107",  "The proprietary implementor type is not specified."},
                {"OWS-04108",  "An error was encountered while trying to write the runtime " +
                            "configuration for the web service endpoint named \"{0}\": {1}"},
                {"OWS-04109",  "The SOAP fault for port: {0} is:\n{1}"},
                {"OWS-04110",  "Error downloading import: Invalid URL"},
                {"OWS-04111",  "Proxy information not set, external import downloads may fail."},
                {"OWS-04112",  "Invalid query string"}
	};

	/**
	 * Supplies the table for the bundle's lookups. Because the method returns the static field
	 * directly, every instance of this class gets the same array object, and nothing is copied.
	 */
	protected Object [][] getContents() {
		// No copy is made, so any change a caller writes into the returned rows would also show up
		// for every other user of this bundle.
		return contents;
	}

}
