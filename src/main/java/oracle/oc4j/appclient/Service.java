/*
 * Declares a lifecycle contract for services in the application client framework: start with
 * arguments, pause, resume and stop. Three boolean queries sit alongside the lifecycle calls.
 */
package oracle.oc4j.appclient;

/**
 *  <p>Represents the common interface in which the various service's will implement in order
 *  to be utilized by the service framework. It's responsibility is to
 *  manage the start, pause, resume, and stop of its service.</p>
 *
 */
public interface Service {
    
    /**
     * Start the service.  Any post installation is the responsibility of the <code>Service</code>
     * @param args
     */
    public void start(final String[] args);
    
    /**
     * Pause the service such that the service temporary pauses the flow of request for reseourecs, but does not free the resources.
     */
    public void pause();
    
    /**
     * Resume the service.
     */
    public void resume();
    
    /**
     * Stop the service.
     */
    public void stop();
    
    /**
     * Nothing in this interface links these queries to pause, resume or stop; implementations
     * decide what each answer means and whether the matching call does anything.
     */
    public boolean isPauseSupported();
    
    public boolean isResumeSupported();
    
    public boolean isStopSupported();
}
