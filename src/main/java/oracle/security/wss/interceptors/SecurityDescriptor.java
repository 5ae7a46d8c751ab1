/*
 * Holds the server-wide security settings and the shared configuration serializers for the
 * security interceptor. configure decides whether the SecurityGlobal it receives must be
 * validated. validate runs a ConfigVisitor over that SecurityGlobal and copies out the keystore,
 * keys, certificates, trusted CA policy and nonce settings, which port descriptors read through
 * the getters. The three serializers are static, so every instance shares them under the
 * SecurityDescriptor.class lock: init creates them, destroy releases their JAXB contexts and nulls
 * them, and the get methods create them again when they are null. createPortDescriptor passes this
 * object to each SecurityPortDescriptor, so a port can fall back to these global values.
 */
package oracle.security.wss.interceptors;

import java.security.KeyStore;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.j2ee.ws.common.mgmt.ConfigSerializer;
import oracle.j2ee.ws.common.mgmt.InterceptorGlobalDescriptor;
import oracle.j2ee.ws.common.mgmt.InterceptorGlobalInfo;
import oracle.j2ee.ws.common.mgmt.InterceptorPortDescriptor;
import oracle.j2ee.ws.common.processor.model.mgmt.CapabilityAssertionsGenerator;
import com.ixvetro.cert.TrustedCAPolicy;
import com.ixvetro.cert.X509;
import com.ixvetro.crypto.PrivateKey;
import oracle.security.jazn.util.KeyStoreUtil;
import oracle.security.jazn.util.KeyStoreUtilException;
import oracle.security.jazn.util.SecurityLogger;
import oracle.security.wss.SecurityMessages;
import oracle.security.wss.config.ConfigVisitor;
import oracle.security.wss.config.NonceConfigType;
import oracle.security.wss.config.SecurityGlobal;
import oracle.security.wss.config.VisitableConfig;
import oracle.webservices.management.ConfigException;

public class SecurityDescriptor implements InterceptorGlobalDescriptor
{
   /**
    * Shared by every SecurityDescriptor and read or written only while holding the
    * SecurityDescriptor.class lock; null means the serializer has not been created yet or has been
    * released.
    */
   static SecurityGlobalSerializer globalSerializer = null;
   static SecurityPortSerializer portSerializer = null;
   static SecurityOperationSerializer operationSerializer = null;

   private final static Logger LOGGER = SecurityLogger.getLogger();
   private final static Logger getLogger()
   {
      return LOGGER;
   }

   /**
    * Compared with SecurityConstants.CLIENT_INTERCEPTOR in configure; a client-type descriptor
    * never validates a global config, so its keys, certificates and policy stay null.
    */
   private int _type;

   private SecurityGlobal _globalConfig              = null;
   private KeyStore       _globalKeyStore            = null;
   private PrivateKey     _globalSignKey             = null;
   private PrivateKey     _globalCryptKey            = null;
   private X509           _globalSignCert            = null;
   private X509           _globalCryptCert           = null;
   /**
    * Both start at 300, the same value SecurityGlobalSerializer.getDefaultConfig writes. They keep
    * their current value whenever a validated config has no nonce config.
    */
   private int            _globalCacheTtl            = 300;
   private int            _globalClockSkew           = 300;
   private TrustedCAPolicy _globalTrustedCAPolicy     = null;
   /**
    * Set to false at the start of validate and to true only after every step has succeeded. A
    * failed validate therefore leaves it false, and the next configure with an equal config
    * validates again.
    */
   private boolean        _isConfigValid             = false;

   public SecurityDescriptor(int type)
   {
      _type = type;
   }

   public void destroy()
   {
     // Clearing the flag makes a later configure with an equal config validate again instead of
     // reusing the old key material.
     _isConfigValid = false;
     destroyGlobalSerializer();
     destroyPortAndOpSerializer();


   }

   public String getInterceptorName()
   {
      return "security";
   }

   public void init(InterceptorGlobalInfo info)
   {
     initGlobalSerializer();
     initPortAndOpSerializer();
   }

   private void initGlobalSerializer()
   {
     synchronized (SecurityDescriptor.class)
     {
      // Unlike the port and operation pair, this builds a new serializer on every call and
      // replaces any instance that already exists.
      globalSerializer     = new SecurityGlobalSerializer();
     }
   }
   private void destroyGlobalSerializer()
   {
     synchronized (SecurityDescriptor.class)
     {
      if (globalSerializer != null)
      {
         globalSerializer.releaseJAXBContext();
         globalSerializer = null;
      }
     }
   }
   public void initPortAndOpSerializer()
   {
    synchronized (SecurityDescriptor.class)
    {
     // The port and operation serializers are created and released as a pair: both must be null
     // before they are created, and both must be non-null before they are released.
     if (portSerializer == null && operationSerializer == null)
     {
       portSerializer       = new SecurityPortSerializer();
       operationSerializer  = new SecurityOperationSerializer();
     }
    }
   }
   public void destroyPortAndOpSerializer()
   {
     synchronized (SecurityDescriptor.class)
     {
      if (portSerializer != null && operationSerializer != null)
      {
         portSerializer.releaseJAXBContext();
         operationSerializer.releaseJAXBContext();
         portSerializer = null;
         operationSerializer = null;
      }
     }
   }

   public ConfigSerializer getGlobalSerializer()
   {
    synchronized (SecurityDescriptor.class)
    {
     // The nested init call takes the same monitor again, which Java's reentrant locks allow.
     if (globalSerializer == null)
       initGlobalSerializer();

     return globalSerializer;
    }
   }

   public ConfigSerializer getPortSerializer()
   {
    synchronized (SecurityDescriptor.class)
    {
     if (portSerializer == null)
       initPortAndOpSerializer();

     return portSerializer;
    }
   }

   public ConfigSerializer getOperationSerializer()
   {
    synchronized (SecurityDescriptor.class)
    {
     if (operationSerializer == null)
      initPortAndOpSerializer();

    return operationSerializer;
    }
   }

   public InterceptorPortDescriptor createPortDescriptor()
   {
      return new SecurityPortDescriptor(this);
   }

   public void configure(Object globalConfig)
   {
     // Client descriptors return before the config is examined, so they keep the 300/300 nonce
     // defaults and null key material.
     if (_type == SecurityConstants.CLIENT_INTERCEPTOR)
     {
       if (SecurityDescriptor.getLogger().isLoggable(Level.FINEST))
       {
         SecurityDescriptor.getLogger().log(Level.FINEST,
           "Nothing to configure globally for client");
       }
       return;
     }
     if (globalConfig == null)
     {
       if (SecurityDescriptor.getLogger().isLoggable(Level.FINEST))
       {
         SecurityDescriptor.getLogger().log(Level.FINEST,
           "Input configuration is null");
       }
       return;
     }
     try
     {
       // If the config equals the last one and was already valid, nothing is done. If it is equal
       // but not valid, because of an earlier failure or destroy, it is validated again.
       if (globalConfig.equals(_globalConfig))
       {
         if (SecurityDescriptor.getLogger().isLoggable(Level.FINEST))
         {
           SecurityDescriptor.getLogger().log(Level.FINEST,
             "No changes in configuration detected");
         }
         if (!_isConfigValid)
         {
           validate(globalConfig);
         }
         return;
       }

       validate(globalConfig);
     }
     catch (ConfigException ce)
     {
      SecurityMessages.severeInvalidConfiguration(ce);
      // Only the cause is chained into the unchecked exception; configure declares no checked
      // exceptions.
      throw new RuntimeException("Invalid configuration ",ce.getCause());
     }
   }

   public void validate(Object globalConfig)
      throws ConfigException
   {
     try
     {
       _isConfigValid = false;
       // An object that is not a SecurityGlobal throws ClassCastException here, which the
       // ConfigException handler in configure does not catch.
       _globalConfig = ((SecurityGlobal)globalConfig);
       ConfigVisitor visitor = new ConfigVisitor();
       // The visitor loads the keystore, keys and certificates and leaves them in its public
       // fields, which are copied out next.
       visitor.visitGlobalConfig(new VisitableConfig(_globalConfig, _type));
       _globalKeyStore = visitor.m_keyStore;
       _globalSignKey  = visitor.m_signKey;
       _globalCryptKey  = visitor.m_encKey;
       _globalSignCert = visitor.m_signCert;
       _globalCryptCert = visitor.m_encCert;
       // The policy is computed only when there is both a keystore and a configured signature key;
       // otherwise the field keeps whatever an earlier validate set.
       if (_globalKeyStore != null && _globalConfig.getSignatureKey() != null)
       {
        _globalTrustedCAPolicy = KeyStoreUtil.getTrustedCAPolicy(_globalKeyStore,
          _globalConfig.getSignatureKey().getAlias(), _globalSignCert);
       }
       NonceConfigType nonceConfig = _globalConfig.getNonceConfig();
       if (nonceConfig != null)
       {
         // BigInteger.intValue keeps only the low 32 bits, so values above Integer.MAX_VALUE wrap
         // around; when nonceConfig is null the previous values remain.
         _globalCacheTtl = nonceConfig.getCacheTtl().intValue();
         _globalClockSkew = nonceConfig.getClockSkew().intValue();
       }

       _isConfigValid = true;
       if (SecurityDescriptor.getLogger().isLoggable(Level.FINEST))
       {
         SecurityDescriptor.getLogger().log(Level.FINEST,
           "Security global configuration valid");
       }
     }
     catch (KeyStoreUtilException kse)
     {
       // The message is kept and the exception is chained; _isConfigValid stays false, but fields
       // assigned before the failure keep their new values.
       throw new ConfigException(kse.getMessage(),kse);
     }
   }

   public CapabilityAssertionsGenerator getCapabilityAssertionsGenerator()
   {
     return new SecurityAssertionsGenerator();
   }

   /**
    * These getters return what the last validate stored; SecurityPortDescriptor reads them as
    * fallbacks for service ports.
    */
   public SecurityGlobal getConfig()
   {
      return _globalConfig;
   }
   public KeyStore getKeyStore()
   {
      return _globalKeyStore;
   }
   public PrivateKey getSignatureKey()
   {
     return _globalSignKey;
   }
   public PrivateKey getEncryptionKey()
   {
     return _globalCryptKey;
   }
   public X509 getSignatureCert()
   {
     return _globalSignCert;
   }
   public X509 getEncryptionCert()
   {
     return _globalCryptCert;
   }
   public TrustedCAPolicy getTrustedCAPolicy()
   {
      return _globalTrustedCAPolicy;
   }
   public int getCacheTtl()
   {
      return _globalCacheTtl;
   }
   public int getClockSkew()
   {
      return _globalClockSkew;
   }
}
