/*
 * Holds one port's security settings, built by SecurityDescriptor.createPortDescriptor, and
 * creates the client or service interceptor that reads them. init records the application name and
 * makes sure the shared port and operation serializers exist. configure then calls validate, which
 * runs a ConfigVisitor over the SecurityPort with that name and the global keystore. For the
 * signing key and certificate, the encryption key and certificate, the trusted CA policy and the
 * nonce settings, validate uses the port's own value when it is configured. Otherwise a service
 * port takes the global value, and a client port gets null or keeps its current value.
 */
package oracle.security.wss.interceptors;

import java.security.KeyStore;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.j2ee.ws.common.mgmt.Interceptor;
import oracle.j2ee.ws.common.mgmt.InterceptorPortDescriptor;
import oracle.j2ee.ws.common.mgmt.InterceptorPortInfo;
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
import oracle.security.wss.config.SecurityOperation;
import oracle.security.wss.config.SecurityPort;
import oracle.security.wss.config.VisitableConfig;
import oracle.webservices.management.ConfigException;
import oracle.webservices.management.OperationId;
import oracle.webservices.management.PortId;

public class SecurityPortDescriptor implements InterceptorPortDescriptor
{
  private final static String CLASSNAME = "oracle.security.wss.interceptors.SecurityPortDescriptor";

  private final static Logger LOGGER = SecurityLogger.getLogger();
  private final static Logger getLogger()
  {
     return LOGGER;
  }

  private int            _type;
  private SecurityDescriptor _globalDescriptor = null;
  private SecurityPort    _portConfig          = null;
  private KeyStore        _portKeyStore        = null;
  private  PrivateKey     _portSignKey         = null;
  private  PrivateKey     _portCryptKey        = null;
  private  X509           _portSignCert        = null;
  private  X509           _portCryptCert       = null;
  private TrustedCAPolicy _portTrustedCAPolicy = null;
  /**
   * These fields start at 0 and stay 0 for a client port whose config has no nonce config.
   */
  protected int           _portCacheTtl;
  protected int           _portClockSkew;
  /**
   * Same rule as in SecurityDescriptor: true only after a validate that did not fail.
   */
  private boolean         _isConfigValid       = false;
  private String          _appName             = null;


  public SecurityPortDescriptor(SecurityDescriptor global)
  {
    // The type comes from the class of the global descriptor, not from its _type field. Passing
    // null gives a client type, so a service type always has a non-null _globalDescriptor.
    if (global instanceof ServiceSecurityDescriptor)
      _type = SecurityConstants.SERVICE_INTERCEPTOR;
    else
      _type = SecurityConstants.CLIENT_INTERCEPTOR;

    _globalDescriptor = global;

  }

  public Interceptor createInterceptor()
  {
    // The constructor only ever assigns one of these two constants, so one of the two cases always
    // applies.
    switch(_type)
    {
      case SecurityConstants.CLIENT_INTERCEPTOR:
        return new ClientInterceptor(this);
      case SecurityConstants.SERVICE_INTERCEPTOR:
        return new ServiceInterceptor(this);
      default: return null;
    }
  }

  public void init(InterceptorPortInfo info)
  {
    if (info == null)
    {
      SecurityMessages.severeInvalidPortInfo();
      throw new RuntimeException("Invalid interceptor port info ");
    }
    _appName = info.getAppName();

    //make sure _isConfigValid is false for each portDescr so
    //validation occurs on first configure
    _isConfigValid = false;
    if (_globalDescriptor != null)
    {
      // The port and operation serializers are shared and any port's destroy releases them, so
      // each init makes sure they exist again.
      _globalDescriptor.initPortAndOpSerializer();
    }
  }

  /**
   * Synchronized on this descriptor, so two configure calls cannot interleave their writes to the
   * port fields.
   */
  synchronized public void configure(Object portConfig)
  {
     // A null config is ignored and the previous settings stay in effect.
     if (portConfig == null) return;

     try
     {
       if (portConfig != null && portConfig.equals(_portConfig))
        {
          if (SecurityPortDescriptor.getLogger().isLoggable(Level.FINER))
          {
            SecurityPortDescriptor.getLogger().log(Level.FINER,
              "No changes in port level configuration detected");
          }
          if (!_isConfigValid)
          {
            validate(null, null, portConfig);
          }
          return;
       }

       validate(null, null, portConfig);
    }
    catch (ConfigException ce)
    {
      SecurityMessages.severeInvalidPortConfig(portConfig);
      // Only the message is carried over; the ConfigException is not chained as the cause.
      throw new RuntimeException(("Invalid port config : " + ce.getMessage()));
    }
  }

  public void validate(PortId portId, Object globalConfig, Object portConfig)
      throws ConfigException
  {
      try
      {
        if (SecurityPortDescriptor.getLogger().isLoggable(Level.FINEST))
        {
          SecurityPortDescriptor.getLogger().log(Level.FINEST,
            " Valiadate port configuration ... " + portId + " type :" + _type );
        }

        _isConfigValid = false;
        _portConfig = (SecurityPort)portConfig;

        ConfigVisitor visitor = new ConfigVisitor();
        // The global keystore is passed along, or null when there is no global descriptor.
        visitor.visitPortConfig(
          new VisitableConfig(_portConfig, _type, _appName,
            (_globalDescriptor != null ? _globalDescriptor.getKeyStore() : null)));
        boolean isServiceInterceptor = _type == SecurityConstants.SERVICE_INTERCEPTOR;
        _portKeyStore = visitor.m_keyStore;

        // For example, a service port with no signature key in its config takes the global key and
        // certificate, while a client port in the same case gets null for both.
        if (_portConfig.getSignatureKey() != null)
        {
          _portSignKey = visitor.m_signKey;
          _portSignCert = visitor.m_signCert;
        }
        else if (isServiceInterceptor)
        {
          _portSignKey = _globalDescriptor.getSignatureKey();
          _portSignCert = _globalDescriptor.getSignatureCert();
          if (SecurityPortDescriptor.getLogger().isLoggable(Level.FINER))
          {
            SecurityPortDescriptor.getLogger().log(Level.FINER,
              "Port level signature key/trust policy = global signature key/trust policy");
          }
        }
        else
        {
          _portSignKey = null;
          _portSignCert = null;
        }

        if (_portConfig.getEncryptionKey() != null)
        {
          _portCryptKey = visitor.m_encKey;
          _portCryptCert = visitor.m_encCert;
        }
        else if (isServiceInterceptor)
        {
          _portCryptKey = _globalDescriptor.getEncryptionKey();
          _portCryptCert = _globalDescriptor.getEncryptionCert();
          if (SecurityPortDescriptor.getLogger().isLoggable(Level.FINER))
          {
            SecurityPortDescriptor.getLogger().log(Level.FINER,
              "Port level encryption key/cert  = global key/cert");
          }
        }
        else
        {
          _portCryptKey = null;
          _portCryptCert = null;
        }

        // A port with its own keystore computes its policy from that keystore. A service port
        // without one takes the global policy. A client port without one keeps its previous
        // policy.
        if (_portConfig.getKeyStore() != null)
        {
          //we hit this only if the port has its own keystore.
          //In the case of client, alias can be null.
          _portTrustedCAPolicy = KeyStoreUtil.getTrustedCAPolicy(_portKeyStore,
            (_portConfig.getSignatureKey() != null ?
                 _portConfig.getSignatureKey().getAlias() : null), _portSignCert);
        }
        else if (isServiceInterceptor)
        {
          _portTrustedCAPolicy = _globalDescriptor.getTrustedCAPolicy();
        }

        NonceConfigType nonceConfig = _portConfig.getNonceConfig();
        // The order is the port's nonce config first, then the global values for a service port. A
        // client port without a nonce config keeps its current values, which start at 0.
        if (nonceConfig != null)
        {
           _portCacheTtl = nonceConfig.getCacheTtl().intValue();
           _portClockSkew = nonceConfig.getClockSkew().intValue();
        }
        else if (isServiceInterceptor)
        {
          _portCacheTtl = _globalDescriptor.getCacheTtl();
          _portClockSkew = _globalDescriptor.getClockSkew();
          if (SecurityPortDescriptor.getLogger().isLoggable(Level.FINER))
          {
            SecurityPortDescriptor.getLogger().log(Level.FINER,
              "Port level nonce cache params  = global nonce cache params");
          }
        }

        _isConfigValid = true;
        if (SecurityPortDescriptor.getLogger().isLoggable(Level.FINEST))
        {
          SecurityPortDescriptor.getLogger().log(Level.FINEST,
            "Security port configuration valid for portID " + portId);
        }
      }
      catch (KeyStoreUtilException kse)
      {
        throw new ConfigException(kse.getMessage(),kse);
      }
  }

  /**
   * Only runs the visitor over the operation config to check it, using the port keystore if one
   * was loaded and the global one otherwise; no fields or validity flag change.
   */
  public void validate(OperationId opId, Object globalConfig, Object portConfig, Object opConfig)
      throws ConfigException
  {
    if (SecurityPortDescriptor.getLogger().isLoggable(Level.FINEST))
    {
      SecurityPortDescriptor.getLogger().log(Level.FINEST,
        "Validate port config with opId : " + opId);
    }

    ConfigVisitor visitor = new ConfigVisitor();
    visitor.visitOperationConfig(
      new VisitableConfig((SecurityOperation)opConfig,
        (_portKeyStore!=null? _portKeyStore: _globalDescriptor.getKeyStore())));
  }

  public void quiesce()
  {
  }

  /**
   * Releasing the serializers here affects every port descriptor, because they are static in
   * SecurityDescriptor; the next init or get call creates them again.
   */
  public void destroy()
  {
    _portConfig = null;
    if (_globalDescriptor != null)
      _globalDescriptor.destroyPortAndOpSerializer();

  }

  public int getType()
  {
    return _type;
  }
  public SecurityPort getConfig()
  {
    return _portConfig;
  }
  public KeyStore getKeyStore()
  {
    return _portKeyStore;
  }
  public PrivateKey getSignatureKey()
  {
    return _portSignKey;
  }
  public PrivateKey getEncryptionKey()
  {
    return _portCryptKey;
  }
  public X509 getSignatureCert()
  {
    return _portSignCert;
  }
  public X509 getEncryptionCert()
  {
    return _portCryptCert;
  }
  public TrustedCAPolicy getTrustedCAPolicy()
  {
    return _portTrustedCAPolicy;
  }
  public int getCacheTtl()
  {
    return _portCacheTtl;
  }
  public int getClockSkew()
  {
    return _portClockSkew;
  }
  /**
   * With no config this returns the shared immutable Collections.EMPTY_LIST; otherwise it returns
   * the list the SecurityPort gives back.
   */
  public List getProperties()
  {
    if (_portConfig != null)
      return _portConfig.getProperty();
    else
      return Collections.EMPTY_LIST;
  }
  public String getAppName()
  {
    return _appName;
  }
  /**
   * Returns null when this port was built without a global descriptor.
   */
  public SecurityGlobal getGlobalConfig()
  {
    if (_globalDescriptor != null)
      return _globalDescriptor.getConfig();
    return null;
  }

}
