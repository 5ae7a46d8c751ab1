package oracle.security.wss.config;

public interface SecurityOperationConfigType {
  public void setInbound(InboundConfigType i);
  public InboundConfigType getInbound();
  public void setOutbound(OutboundConfigType o);
  public OutboundConfigType getOutbound();
}
