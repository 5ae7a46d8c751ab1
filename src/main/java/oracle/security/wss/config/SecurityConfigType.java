/*
 * Declares typed access to a security configuration's key store, signature and encryption keys,
 * nonce settings, inbound and outbound sections, and property list.
 */
package oracle.security.wss.config;

import java.util.List;

public interface SecurityConfigType  {

public void setKeyStore(KeyStoreConfigType k);

public KeyStoreConfigType getKeyStore();
public void setSignatureKey(KeyConfigType s);

public KeyConfigType getSignatureKey();
public void setEncryptionKey(KeyConfigType e);

public KeyConfigType getEncryptionKey();
public void setNonceConfig(NonceConfigType n);

public NonceConfigType getNonceConfig();
public void setInbound(InboundConfigType i);

public InboundConfigType getInbound();
public void setOutbound(OutboundConfigType o);

public OutboundConfigType getOutbound();
/**
 * Returns a raw List of property entries.
 */
public List getProperty();

}
