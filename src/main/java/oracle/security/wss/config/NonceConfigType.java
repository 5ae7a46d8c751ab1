package oracle.security.wss.config;

import java.math.BigInteger;

public interface NonceConfigType {
  public void setCacheTtl(BigInteger c);
  public BigInteger getCacheTtl();
  public void setClockSkew(BigInteger c);
  public BigInteger getClockSkew();
}
