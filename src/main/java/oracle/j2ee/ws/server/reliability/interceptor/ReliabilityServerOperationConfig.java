package oracle.j2ee.ws.server.reliability.interceptor;

/**
 * The reliability settings of an operation: whether its requests must ask
 * for duplicate elimination and for guaranteed delivery (acknowledgement).
 */
public class ReliabilityServerOperationConfig {

    private boolean duplicateEliminationRequired;
    private boolean guaranteedDeliveryRequired;

    public boolean isDuplicateEliminationRequired() { return duplicateEliminationRequired; }
    public void setDuplicateEliminationRequired(boolean b) { this.duplicateEliminationRequired = b; }

    public boolean isGuaranteedDeliveryRequired() { return guaranteedDeliveryRequired; }
    public void setGuaranteedDeliveryRequired(boolean b) { this.guaranteedDeliveryRequired = b; }
}
