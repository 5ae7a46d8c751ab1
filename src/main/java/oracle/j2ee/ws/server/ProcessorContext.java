package oracle.j2ee.ws.server;

import oracle.j2ee.ws.common.soap.message.SOAPMessageContext;

public class ProcessorContext {
	// The WebServiceProcessor processed the SOAPMessageContext
  public static final int STATUS_PROCESSED = 0;
  // The WebServiceProcessor accepted the SOAPMessageContext
  public static final int STATUS_ACCEPTED = 1;
  // Unable to process the SOAPMessageContext
  public static final int STATUS_FAILED = 2;
  // WebServiceProcessor not found to process this message
  public static final int STATUS_NOT_FOUND = 3;
  // Could not perform the pre processing to access WebServiceProcessor
  public static final int STATUS_PREPROCESSING_ERROR = 4;
  //The WebService was not enabled
  public static final int STATUS_DISABLED = 5;
  //The content type is not supported
  public static final int STATUS_UNSUPPORTED_CONTENT_TYPE = 6;
  // Could not authorize the client
  public static final int STATUS_UNAUTHORIZED = 7;
  
  private SOAPMessageContext messageContext = null;
  private WebServiceContextualizer contextualizer = new DefaultContextualizer();
  private String urlPattern;
  private String endpointURL;
  private int status;

  public ProcessorContext() {
    this.messageContext = new SOAPMessageContext();
  }

  public SOAPMessageContext getMessageContext() {
    return this.messageContext;
  }

  public WebServiceContextualizer
  getContextualizer() {
    return this.contextualizer;
  }

  public void setContextualizer(WebServiceContextualizer webServiceContextualizer) {
    this.contextualizer = webServiceContextualizer;
  }

  public void setURLPattern(String urlPattern) {
    this.urlPattern = urlPattern;
  }

  public String getURLPattern() {
    return this.urlPattern;
  }

  public int getStatus() {
    return this.status;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public String getEndpointURL() {
    return endpointURL;
  }

  public void setEndpointURL(String endpointURL) {
    this.endpointURL = endpointURL;
  }
}
