/*
 * Records request and operation timings, message sizes and last-access times in the management
 * MBeans that the descriptor runtime keeps for each endpoint port and operation. Each start method
 * returns a timestamp from the matching DMS phase event, and the caller must pass that value back
 * to the paired stop or abort method. A value of zero means nothing was started and makes stop and
 * abort do nothing. When no MBean is found, each method skips its work.
 */
package oracle.j2ee.ws.server.provider.oc4j;

import javax.xml.namespace.QName;

import oracle.dms.instrument.PhaseEventIntf;
import oracle.j2ee.ws.server.EndpointNotRunningException;
import oracle.j2ee.ws.server.WebServicesDescriptorRuntime;
import oracle.j2ee.ws.server.management.mbeans.WebServiceOperation;
import oracle.j2ee.ws.server.management.mbeans.WebServicePort;
import oracle.webservices.WebServiceEndpointInfo;
import oracle.webservices.portability.ProviderPlatformStatisticsAdapter;

/**
 * Wrapper for oc4j mbean performance tracker
 *
 */
public class OC4JProviderPlatformStatisticsAdapter implements ProviderPlatformStatisticsAdapter {

  public OC4JProviderPlatformStatisticsAdapter() {
  }

  /**
   * Rejects a request to a port whose MBean reports a state other than running, by throwing
   * EndpointNotRunningException. When no port MBean exists, the caller's startTime is returned
   * unchanged.
   */
  public long recordRequestStart(WebServiceEndpointInfo wsserviceDesc, long startTime) throws Exception
  {
    WebServicePort portMbean = WebServicesDescriptorRuntime.getMbean(wsserviceDesc);
    if (portMbean!=null) {
      // state 1 means the endpoint is running
      if (portMbean.getstate()!=1) {
         throw new EndpointNotRunningException();
      }
      PhaseEventIntf postPhaseEvent = portMbean.getPostPhaseEvent();
      if (postPhaseEvent!=null) {
        startTime = postPhaseEvent.start();
      }
      else {
        // Zero marks that no phase is running, so recordRequestStop and recordRequestAbort skip
        // their stop or abort call.
        startTime = 0l;
      }
      portMbean.setLastAccessTime();
     
    }    
    return startTime;
  }

  /**
   * Expects the value returned by recordRequestStart; recordRequestAbort is the matching call for
   * a failed request.
   */
  public void recordRequestStop(WebServiceEndpointInfo wsserviceDesc, long startTime){
    WebServicePort portMbean = WebServicesDescriptorRuntime.getMbean(wsserviceDesc);
    if (portMbean!=null) {
      PhaseEventIntf postPhaseEvent = portMbean.getPostPhaseEvent();
      if (postPhaseEvent!=null && startTime!=0l) {
        postPhaseEvent.stop(startTime);
      }
    }   
  }
  
  public void recordRequestAbort(WebServiceEndpointInfo wsserviceDesc, long startTime) {
    WebServicePort portMbean = WebServicesDescriptorRuntime.getMbean(wsserviceDesc);
    if (portMbean!=null) {
      PhaseEventIntf postPhaseEvent = portMbean.getPostPhaseEvent();
      if (postPhaseEvent!=null && startTime!=0l) {
        postPhaseEvent.abort(startTime);
      }      
    }    
  }
  
  /**
   * Finds the operation MBean by the operation's local name only. A null descriptor or operation
   * name leaves the size counters untouched.
   */
  public void recordRequestSize(WebServiceEndpointInfo wsserviceDesc, 
                                QName operationName, 
                                long byteCount) {
    WebServiceOperation wsson = null;
    if(wsserviceDesc != null && operationName != null){
      wsson = WebServicesDescriptorRuntime.getMbean(wsserviceDesc, operationName.getLocalPart());
    }
    if (wsson!=null) {
      wsson.updateRequestSize(byteCount);
    }    
  }
  
  public void recordResponseSize(WebServiceEndpointInfo wsserviceDesc, 
                                 QName operationName, 
                                 long byteCount){
    WebServiceOperation wsson = null;
    if(wsserviceDesc != null && operationName != null){
      wsson = WebServicesDescriptorRuntime.getMbean(wsserviceDesc, operationName.getLocalPart());
    }
    if (wsson!=null) {
      wsson.updateResponseSize(byteCount);
    }   
  }
  
  //Start tracking statistics, return a startTime to be used later
  public long recordOperationStart(WebServiceEndpointInfo wsserviceDesc, 
                                   QName operationName, 
                                   long startTime){
    WebServiceOperation wsson = null;
    if(wsserviceDesc != null && operationName != null){
      wsson = WebServicesDescriptorRuntime.getMbean(wsserviceDesc, operationName.getLocalPart());
    }
    if (wsson!=null) {
      wsson.setLastAccessTime();
      PhaseEventIntf invokePhaseEvent = wsson.getInvokePhaseEvent();
      if (invokePhaseEvent!=null) {
        startTime = invokePhaseEvent.start();
      }
      else {
        startTime = 0l;
      }     
    }
    return startTime;
  }

  //Stop tracking statistics
  public void recordOperationStop(WebServiceEndpointInfo wsserviceDesc, 
                                  QName operationName,
                                  long startTime) {
    WebServiceOperation wsson = null;
    if(wsserviceDesc != null && operationName != null){
      wsson = WebServicesDescriptorRuntime.getMbean(wsserviceDesc, operationName.getLocalPart());
    }
    if (wsson!=null) {
      PhaseEventIntf invokePhaseEvent = wsson.getInvokePhaseEvent();
      if (invokePhaseEvent!=null && startTime!=0l) {
        invokePhaseEvent.stop(startTime);
      } 
    }    
  }
  
  /* (non-Javadoc)
   * @see oracle.webservices.portability.ProviderPlatformStatisticsAdapter#recordOperationAbort(oracle.webservices.WebServiceEndpointInfo, javax.xml.namespace.QName, long)
   */
  public void recordOperationAbort(WebServiceEndpointInfo wsserviceDesc, 
                                   QName operationName, 
                                   long startTime) {
    WebServiceOperation wsson = null;
    if(wsserviceDesc != null && operationName != null){
      wsson = WebServicesDescriptorRuntime.getMbean(wsserviceDesc, operationName.getLocalPart());
    }
    if (wsson!=null) {
      PhaseEventIntf invokePhaseEvent = wsson.getInvokePhaseEvent();
      if (invokePhaseEvent!=null && startTime!=0l) {
        invokePhaseEvent.abort(startTime);
      }   
    }    
  }
  
}
