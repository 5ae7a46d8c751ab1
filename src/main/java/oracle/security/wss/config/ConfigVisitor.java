/*
 * Validates web service security configuration at global, port and operation level and keeps the
 * keystore, private keys and certificates it finds in public fields. A visit first loads or picks
 * a keystore into m_keyStore. It then resolves the signature and encryption key aliases against
 * that keystore and stores the converted key and certificate. Finally it checks the outbound and
 * inbound blocks against those stored fields. The fields are shared by every visit on one
 * instance, so call order matters: operation-level checks rely on keys left by earlier global or
 * port visits. Each visit returns true or throws.
 */
package oracle.security.wss.config;

import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.logging.Level;
import java.util.logging.Logger;

import com.ixvetro.cert.X509;
import com.ixvetro.crypto.PrivateKey;
import oracle.security.jazn.util.KeyStoreUtil;
import oracle.security.jazn.util.KeyStoreUtilException;
import oracle.security.jazn.util.SecurityLogger;
import oracle.security.wss.SecurityMessages;
import oracle.webservices.management.ConfigException;

/**
 * Validates config and stores relevant keys/certs
 */
public class ConfigVisitor {

    private static final Logger LOGGER = SecurityLogger.getLogger();
    private static final Logger getLogger() { return LOGGER; }

    /**
     * Written by validateKeyStore, by the port-level fallback to the global keystore, and by
     * visitOperationConfig from the port keystore. Read by validateKeyConfig and by the outbound
     * and inbound checks.
     */
    public KeyStore m_keyStore = null;

    /**
     * Set only by validateKeyConfig with validateSignKey true. The outbound signature check fails
     * while this is null.
     */
    public PrivateKey m_signKey = null;

    /**
     * Set together with m_signKey, from the certificate stored under the same alias.
     */
    public X509 m_signCert = null;

    /**
     * Set only by validateKeyConfig with validateSignKey false. The inbound decrypt check fails
     * while this is null.
     */
    public PrivateKey m_encKey = null;

    public X509 m_encCert = null;

    /**
     * Validates global configuration and extracts/stores the keys/certs therein.
     */
    public boolean visitGlobalConfig(VisitableConfig config)
        throws ConfigException, KeyStoreUtilException {

        SecurityGlobal gconfig = config.getGlobalConfig();

        KeyStoreConfigType keyStore = gconfig.getKeyStore();
        // Global keystore is loaded with checkConfigFlag true and no app name, so its path is
        // resolved against the J2EE home path.
        if (keyStore != null)
            validateKeyStore(keyStore, true, null, config.isServiceInterceptor());

        // Must come after the keystore step, because validateKeyConfig looks the alias up in
        // m_keyStore.
        KeyConfigType signKey = gconfig.getSignatureKey();
        if (signKey != null)
            validateKeyConfig(signKey, true);

        KeyConfigType cryptKey = gconfig.getEncryptionKey();
        if (cryptKey != null) {
            validateKeyConfig(cryptKey, false);

            if (getLogger().isLoggable(Level.FINER)) {
                getLogger().log(Level.FINER,
                    new StringBuffer().append("Successfully retrived encrytion key & certificate for alias ").append(cryptKey.getAlias()).toString());
            }
        }
        
        // Outbound and inbound checks run after the keys, so the signature and decrypt checks see
        // the m_signKey and m_encKey just set.
        if(gconfig.getOutbound() != null) {
        	 validateOutboundConfigType(gconfig.getOutbound());
        }
        
        if(gconfig.getInbound() != null) {
        	 validateInboundConfigType(gconfig.getInbound());
        }       

        return true;
    }

    /**
     * Validates port level configuration and extracts/stores the keys/certs therein.
     */
    public boolean visitPortConfig(VisitableConfig config)
        throws KeyStoreUtilException, ConfigException {

        SecurityPort pconfig = config.getPortConfig();

        String appName = config.getAppName();

        //Populate port level keystore configurations...
        KeyStore globalKeyStore			= config.getGlobalKeyStore();		
        KeyStoreConfigType keyStore 	= pconfig.getKeyStore();
        		
        // A keystore element without a path is not loaded here; it falls through to the
        // global-keystore fallback instead of failing in validateKeyStore.
        if(keyStore != null && keyStore.getPath() != null) 
		{
			// Port keystore is loaded with checkConfigFlag false and the app name, so a non-empty
			// app name routes path resolution through KeyStoreUtil.getKeyStorePath.
			validateKeyStore(keyStore, false, appName, config.isServiceInterceptor());
		}
		else if(config.isServiceInterceptor() && globalKeyStore !=null) 
		{
			//If its a port level configuration for service interceptor
			//and user hasn't provided a port level keystore usage
			//global keystore for all the key based operations..
			m_keyStore = globalKeyStore;
			// If neither branch runs, m_keyStore keeps whatever an earlier call on this instance
			// left there, possibly null.
			if (getLogger().isLoggable(Level.FINER)) {
                getLogger().log(Level.FINER,
                    "Port level key store is now pointing to global key store");
            }
		}        
        
        
        KeyConfigType signKey = pconfig.getSignatureKey();
        if (signKey != null) {        	
            
            // Unlike the global level, a port may have no keystore at all, so key validation is
            // refused up front rather than querying a null keystore.
            if(m_keyStore == null)          
                throw new ConfigException("Missing keystore configuration ");   
            
            validateKeyConfig(signKey, true);
        }

        KeyConfigType cryptKey = pconfig.getEncryptionKey();
        if (cryptKey != null) {

            if(m_keyStore == null)
                throw new ConfigException("Missing keystore configuration ");

            validateKeyConfig(cryptKey, false);
        }
        
        if(pconfig.getOutbound() != null) {
            validateOutboundConfigType(pconfig.getOutbound());
        }
       
        if(pconfig.getInbound() != null) {
            validateInboundConfigType(pconfig.getInbound());
        }
       
        return true;
    }

    /**
     * Validates operation level configuration and extracts/stores the keys/certs therein.
     */
    public boolean visitOperationConfig(VisitableConfig config) 
        throws ConfigException {

        SecurityOperation oconfig = config.getOperationConfig();

        // At least one of inbound or outbound is required; an operation entry with neither is
        // rejected and logged as severe.
        if(oconfig.getInbound() == null && oconfig.getOutbound() == null) {
            String err = " Invalid Operation level configuration, both inbound and outbound policy  cannot be empty ";
            getLogger().log(Level.SEVERE,err);
            throw new ConfigException(err);
        }

        if(oconfig.getOutbound() != null){
            // Only m_keyStore is refreshed here; m_signKey and m_encKey are never set at operation
            // level, so signature and decrypt checks depend on keys stored by earlier global or
            // port visits on this instance.
            m_keyStore = config.getPortKeyStore();
            validateOutboundConfigType(oconfig.getOutbound());
        }

        if(oconfig.getInbound() != null) {
            m_keyStore = config.getPortKeyStore();
            validateInboundConfigType(oconfig.getInbound());
        }

        return true;
    }

    /**
     * @return true if successful otherwise an exception is thrown
     */
    private boolean validateKeyStore(KeyStoreConfigType keyStore,
                                         boolean checkConfigFlag,
                                         String appName,
                                         boolean isServiceInterceptor)
        throws KeyStoreUtilException, ConfigException {

        // <keystore> tag must have path and a
        // password attribute

        String storePath = keyStore.getPath();
        // Path and store password are both mandatory; each missing value is reported through
        // SecurityMessages before throwing.
        if(storePath == null) {
            SecurityMessages.severeMalformedKeystoreTag();
            throw new ConfigException("Malformed <keystore> tag: path is a required attribute");
        }

        String storePass = keyStore.getStorePass();
        if(keyStore.getStorePass() == null) {
            SecurityMessages.severeKeystorePasswordMissing();
            throw new ConfigException("Malformed <keystore> tag: keystore password is a required attribute");
        }
        // Type is not checked and may be null; it is only logged and passed on to loadKeystore.
        String storeType = keyStore.getType();
        if (getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, new StringBuffer().append(" Keystore path = ").append(storePath).append(" with Type = ").append(storeType).toString());

        String resolvedStorePath = null;
        // A non-null, non-empty app name selects app-relative resolution. Otherwise the configured
        // path is appended as is to the J2EE home path by plain concatenation, with no separator
        // added.
        if(appName != null && appName.length() > 0)
        {
            resolvedStorePath = KeyStoreUtil.getKeyStorePath(storePath, appName);
        }
        else
        {
            // attempt to make the keystore path
            // relative to j2e.home
            resolvedStorePath = new StringBuffer().append(KeyStoreUtil.getJ2EEHOMEPath()).append(storePath).toString();
        }

       	// Both the raw and the resolved path are handed to loadKeystore, and the loaded store
       	// replaces any earlier m_keyStore.
       	m_keyStore = KeyStoreUtil.loadKeystore(storeType, storePath, resolvedStorePath, storePass, checkConfigFlag);

       	return true;
    }

    /**
     * @return boolean if successful otherwise an exception is thrown
     */
    private boolean validateKeyConfig(KeyConfigType keyconfig,
                                           boolean validateSignKey)
        throws KeyStoreUtilException, ConfigException {

        // Alias and key password are both mandatory before any keystore lookup is attempted.
        String alias = keyconfig.getAlias();
        if(alias == null) {
          SecurityMessages.severeAliasMissing();
          throw new ConfigException("Malformed key  tag: alias is a required attribute");
        }

        if (getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, new StringBuffer().append("key alias = ").append(alias).toString());

        if(keyconfig.getKeyPass() == null) {
          SecurityMessages.severeAliasPasswordMissing(alias);
          throw new ConfigException(
              new StringBuffer().append("Malformed key  tag with alias : ").append(alias).append(" password is a required attribute").toString());
        }


        //verify the key for the keyconfig.getAlias
        Key jdkKey = KeyStoreUtil.getKey(m_keyStore,
                                                keyconfig.getAlias(),
                                                keyconfig.getKeyPass());

        //check key
        if(jdkKey == null) {
            // A missing key for the alias is an error, whatever the certificate lookup would give.
            SecurityMessages.severeAliasKeyMissing(keyconfig.getAlias());
            throw new ConfigException(
            new StringBuffer().append("No key exists for alias ").append(keyconfig.getAlias()).toString());
        }
        
        // The flag picks the target field: true stores a signing key, false an encryption key. The
        // key is stored before the certificate is checked, so a certificate failure leaves the new
        // key in place beside the previous certificate.
        if(validateSignKey) 
        	m_signKey = KeyStoreUtil.toIxvetroPrivateKey(jdkKey, keyconfig.getAlias());
        else
        	m_encKey = KeyStoreUtil.toIxvetroPrivateKey(jdkKey, keyconfig.getAlias());

        Certificate jdkCert = KeyStoreUtil.getCertificate(m_keyStore,
                                                                                    keyconfig.getAlias());

        //check certificate
        if(jdkCert == null || !(jdkCert instanceof X509Certificate)) {
            // Only an X509Certificate is accepted; null or any other certificate type throws.
            SecurityMessages.severeNoCertificateForAlias(keyconfig.getAlias());
            throw new ConfigException(
            new StringBuffer().append("No certificate exists for alias ").append(keyconfig.getAlias()).toString());
        }
        if(validateSignKey)
        	m_signCert= KeyStoreUtil.toIxvetroCert(jdkCert, keyconfig.getAlias());
        else
        	m_encCert = KeyStoreUtil.toIxvetroCert(jdkCert, keyconfig.getAlias());

        return true;
    }
    
    /**
     * Validates outbound configurations
     * 
     * @return boolean
     * @throws ConfigException
     */
    private boolean validateOutboundConfigType(OutboundConfigType oconfig) throws ConfigException {
    	
    	//First validate the encrypt block
    	
    	EncryptConfigType enc = oconfig.getEncrypt();
        // The encrypt block is optional. For a recipient key only the alias's presence in the
        // keystore is checked; no password is read and no key is loaded.
        if(enc!=null) {
            KeyConfigType recKey = enc.getRecipientKey();            
            if(recKey != null) {
                String ralias = recKey.getAlias();
                try {
                    if(m_keyStore == null) {
                        String err = "Error validating recipient key alias, missing keystore configuration ";
                        getLogger().log(Level.SEVERE,err);
                        throw new ConfigException(err);
                     }
                    // KeyStoreException from containsAlias is wrapped in ConfigException. The
                    // ConfigExceptions thrown inside the try pass through, because the catch
                    // covers only KeyStoreException.
                    boolean found = m_keyStore.containsAlias(ralias);
                    if(!found) {
                        SecurityMessages.severeAliasNotFound(ralias);
                        throw new ConfigException(new StringBuffer().append(" Invalid recipient key alias : ").append(ralias).toString());
                    }
                }catch(KeyStoreException kse) {
                    SecurityMessages.severeInvalidAlias(ralias);
                    throw new ConfigException(kse.getMessage(), kse);
                    
                }
            }
        }
        
        //Validate signature configuration
        SignatureConfigType sign = oconfig.getSignature();
        // Signing needs both a keystore and a signing private key stored by an earlier
        // validateKeyConfig call.
        if(sign != null) {
            if(m_keyStore == null) {
                String err = "Invalid signature configuration, missing keystore ";
                getLogger().log(Level.SEVERE, err);
                throw new ConfigException(err);
            }
            
            if(m_signKey == null) {
                String err = "Invalid signature configuration, missing signature private key ";
                getLogger().log(Level.SEVERE, err);
                throw new ConfigException(err);
            }
        }
        
        return true;
    }

    /**
     * Validates inbound configurations
     * 
     * @param iconfig
     * @return boolean
     * @throws ConfigException
     */
    private boolean validateInboundConfigType(InboundConfigType iconfig) throws ConfigException {
    	
    	//First validate the verify signature config block
    	VerifySignatureConfigType verifySign = iconfig.getVerifySignature();
    	// Verifying a signature needs only a keystore; no stored key is required.
    	if(verifySign != null) {
    		if(m_keyStore == null) {
                String err = "Invalid verify signature configuration, missing keystore ";
                getLogger().log(Level.SEVERE, err);
                throw new ConfigException(err);
            }
    	}
    	
        // Decryption needs a keystore and the encryption private key stored by an earlier
        // validateKeyConfig call with validateSignKey false.
        if(iconfig.getDecrypt() != null){
            if(m_keyStore == null) {
                String err = " Invalid decrypt configuration, missing keystore ";
                getLogger().log(Level.SEVERE, err);
                throw new ConfigException(err);
            }
        
            if(m_encKey == null) {
                String err = " Invalid decrypt configuration, missing decryption key ";
                getLogger().log(Level.SEVERE, err);
                throw new ConfigException(err);
            }
        }
                
        return true;
    }
}
