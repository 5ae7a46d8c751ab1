package oracle.j2ee.ws.server;

import java.rmi.Remote;

import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;

/**
 * Implementor for stateful Java targets.
 */
public class J2EEStatefulJavaImplementor extends J2EEJavaImplementor
{
    /**
     * Constructor.
     *
     * @param context the endpoint context
     * @param wep the web service endpoint
     */
    public J2EEStatefulJavaImplementor(Object context, WebServiceEndpoint wep)
    {
        super(context, wep);
    }


    /**
     * Return an instance of the target of this web service. Uses the
     * ServletEndpointContextImpl to obtain the target when available,
     * otherwise creates a new target.
     */
    public Remote getTarget(WebServiceEndpoint wep) throws EndpointInitializationException
    {
        if(m_context instanceof ServletEndpointContextImpl)
        {
            String scope = getScope(wep);
            String sTimeout =  getTimeout(scope, wep);
            if(sTimeout != null)
            {
                ((ServletEndpointContextImpl) m_context).setSessionTimeout(Integer.parseInt(sTimeout));
            }
            return ((ServletEndpointContextImpl) m_context).getTarget(scope, wep.getName());
        }
        else
        {
            return createTarget();
        }
    }

    protected String getScope(WebServiceEndpoint wep)
    {
        return (String) wep.getImplementorParamMap().get("scope");
    }

    protected String getTimeout(String scope, WebServiceEndpoint wep)
    {
        String sTimeout = null;

        if(scope != null && scope.equalsIgnoreCase("session"))
        {
            sTimeout = (String) wep.getImplementorParamMap().get("session-timeout");
        }
        return sTimeout;
    }

    protected boolean treatSpecial()
    {
        return "endpoint".equalsIgnoreCase((String) m_wep.getImplementorParamMap().get("scope"));
    }

    public void postInvoke()
    {
    }

}
