/*
 * Statistics adapter that records nothing: every method has an empty body except the two start
 * methods, which return a token of 0, so a provider platform can call the statistics interface
 * without any figures being kept.
 */
package oracle.j2ee.ws.server.provider;

import javax.xml.namespace.QName;

import oracle.webservices.WebServiceEndpointInfo;
import oracle.webservices.portability.ProviderPlatformStatisticsAdapter;

public class GenericProviderPlatformStatisticsAdapter
    implements ProviderPlatformStatisticsAdapter
{
    //---------------------------------------------------------------------
    // constructors
    //---------------------------------------------------------------------
    public GenericProviderPlatformStatisticsAdapter()
    {
    }

    /* ---------------------------------------------------------------------
     * implementation of the ProviderPlatformStatisticsAdapter Interface
     * ---------------------------------------------------------------------*/
    
    //------------------- requests ---------------------------------------
    public long recordRequestStart(WebServiceEndpointInfo endpoint, long statsToken) throws Exception
    {
      return 0; // no statistics are recorded
    }
    
    /**
     * The token is ignored, so the 0 returned by recordRequestStart is accepted like any other
     * value.
     */
    public void recordRequestStop(WebServiceEndpointInfo endpoint, long statsToken)
    {
    }

    public void recordRequestAbort(WebServiceEndpointInfo endpoint, long statsToken)
    {
    }

    /**
     * Sizes are discarded; no totals are kept per endpoint or operation.
     */
    public void recordRequestSize(WebServiceEndpointInfo endpoint, QName operation, long requestSize)
    {
    }


    //------------------- responses --------------------------------------
        
    public void recordResponseSize(WebServiceEndpointInfo endpoint, QName operationName, long responseSize)
    {
    }


    //------------------- operations -------------------------------------
    
    public long recordOperationStart(WebServiceEndpointInfo endpoint, QName operationName, long statsToken)
    {
      return 0; // no statistics are recorded
    }
    
    /**
     * As with requests, the operation token is ignored and nothing is timed or counted.
     */
    public void recordOperationStop(WebServiceEndpointInfo endpoint, QName operationName, long statsToken)
    {
    }

    public void recordOperationAbort(WebServiceEndpointInfo endpoint, QName operationName, long statsToken)
    {
    }
}
