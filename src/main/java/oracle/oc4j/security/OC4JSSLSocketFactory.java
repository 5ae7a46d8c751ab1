package oracle.oc4j.security;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.SocketFactory;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import oracle.j2ee.util.TraceLogger;

/**
 * A default encapsulation of SSL initialization for OC4J internal use.
 *
 * Relative key and trust store paths that do not exist are resolved against the J2EE config
 * directory.
 *
 * Another feature is lazy initialization of SSL so that the costs of the initial provider contructions
 * including loading your security provider is at least delayed.
 *
 * This class does not provide any reification of the needWantClientAuth or any of the other
 * non-factory related aspects of an SSL connection.
 *
 */
public class OC4JSSLSocketFactory
        implements HostnameVerifier {

    public static final String DEFAULT_PROTOCOL = "TLS" ;

    public static final char[] DEFAULT_PASSWORD = "".toCharArray() ;

    /**
     * Provider class installed by default when a wallet (.p12) store is used without a provider.
     */
    public final static String ORACLE_SECURITY_PROVIDER = "oracle.security.pki.OraclePKIProvider" ;

    /**
     * Key manager algorithm used for PKCS12 stores when none is given.
     */
    public final static String DEFAULT_ORACLE_KEY_ALGORITHM = "OracleX509" ;

    public static final String PKCS12 = "PKCS12" ;

    public static final String WALLET_FILE_EXT = ".p12" ;

    /**
     * The cipher suites to use when you there isn't any client authorization.
     */
    public static final String[] s_anonCipherSuites =
            new String[]{"SSL_DH_anon_WITH_RC4_128_MD5"} ;

    private static Logger s_logger =
            TraceLogger.getLogger(OC4JSSLSocketFactory.class);

    private String m_categoryName ;

    private SSLUtils.Values m_sslConfigValues ;

    private KeyStore m_keyStore ;

    private KeyStore m_trustStore ;

    private KeyManager[] m_keyManager ;

    private TrustManager[] m_trustManager ;

    private SSLContext m_sslContext ;

    private static HashMap m_instancesByCategory =
            new HashMap();

    /**
     *
     * @param categoryName String identifying where to store this socket factory for later retrieval and use.
     * @param values Values fully resolved SSL usage parameters
     */
    public OC4JSSLSocketFactory(String categoryName, SSLUtilValues values){
        this.m_categoryName = categoryName ;
        this.m_sslConfigValues = new SSLUtils.Values(values) ; // play it safe
    }

    /**
     * Retrieve a cached OC4JSSLSocketFactory instance for the given category, or a new one.
     * The values of a new instance are loaded by a SSLUtils.getDefaultValues(category) call.
     * @param category
     * @return OC4JSSLSocketFactory
     * @exception IOException
     */
    public static OC4JSSLSocketFactory getDefault(String category)
            throws IOException {

        synchronized(m_instancesByCategory){
            OC4JSSLSocketFactory value =
                    ( OC4JSSLSocketFactory ) m_instancesByCategory.get(category);
            if( null != value ){

                return value ;
            }
        }

        // slow load outside synchronized block
        return new OC4JSSLSocketFactory(category, SSLUtils.getDefaultValues(category));
    }

    /**
     * Supply a set of SSLUtil values to be cached for subsequent uses by that category.
     * @param category String that identifies where this value is to be added in the cache.
     * @param values SSLUtils.values being registered, null will cause any current entry to be replaced with
     *          a retrievel on the next getDefault(String category) call.
     * @return OC4JSSLSocketFactory which is constructed to wrap the given values
     */
    public static OC4JSSLSocketFactory registerSSLUtilValues(String category, SSLUtils.Values values)
    {
        synchronized(m_instancesByCategory){
            if ( m_instancesByCategory.containsKey(category) && null == values ){
                m_instancesByCategory.remove(category);
                return null ;
            }
            else {
                if ( null == values ) return null ;
                OC4JSSLSocketFactory forTheValues = new OC4JSSLSocketFactory(category, values);
                m_instancesByCategory.put(category , forTheValues);
                return forTheValues ;
            }
        }
    }

    /**
     * reset all SocketFactory instances for every category.
     */
    public static void resetAll(){
        synchronized(m_instancesByCategory){
            m_instancesByCategory.clear();
        }
    }

    /**
     * Reset the SocketFactory instance that is associated with only the specified category so as
     * to force its refactoring. This is generally done when the underlying security model has
     * changed.
     */
    public static void reset(String category){
        synchronized(m_instancesByCategory){
            m_instancesByCategory.remove(category);
        }
    }

    /**
     * Get the values used to configure this reified object.
     * @return SSLUtil.Values used to configure this object.
     */
    public SSLUtils.Values getConfigValues(){ return this.m_sslConfigValues ; }

    /**
     * Create (and connect) a SSLSocket. If you future or derived factories do not provide this but some other
     * derived form of socket connections, you will need to direct subclass the method
     * SocketFactory.createSocket().
     *
     * @param inetAddress InetAddress of the remote server to connect to.
     * @param port int number of the remote port to connect to.
     * @return reified Socket ready for use in all its symetric SSL glory.
     * @exception java.io.IOException
     */
    public Socket createSocket(InetAddress inetAddress, int port)
            throws IOException {
        Socket socket = null ;
        try
        {
            socket = getSocketFactory().createSocket(inetAddress, port);
            return configureSocket((SSLSocket) socket);
        }
        catch( java.lang.Exception init){
            if ( null != socket ){
                try { socket.close(); } catch ( IOException ignored ){}
            }
            s_logger.throwing(this.getClass().toString(),
                    "createSocket", init);
            reset(m_categoryName);
            throw new IOException(init.getMessage());
        }
    }

    /**
     * Derived classes may overide this with any other jsse functions, but of course must call the
     * super method too.
     * @param sslSocket SSLSocket is configured
     * @return Socket the given socket but with augmentation such as
     *          client verification requirements.
     * @exception java.io.IOException
     */
    Socket configureSocket(SSLSocket sslSocket)
            throws IOException {

        if ( this.needPeerAuth() )
        {
            sslSocket.setNeedClientAuth(true);
        }
        else if ( this.wantPeerAuth() )
        {
            sslSocket.setWantClientAuth(true);
        }

        if ( this.isAnonymousPermitted()){
            sslSocket.setEnabledCipherSuites(this.s_anonCipherSuites);
        }

        return sslSocket ;
    }

    /**
     * This predicate call is used in the default createSocket(InetAddress, int) method to
     * determine whether the remote client needs to verify the identify of the peer in this
     * SSL initiated connection.
     * @return boolean true if new connections should check for certificates presented by the
     *                  remote client.
     */
    boolean wantPeerAuth(){ return true ; }

    /**
     * This predicate call is used in the default createSocket(InetAddress, int) method to
     * determine whether the remote client needs to verify the identify of the peer in this
     * SSL initiated connection.
     * @return boolean true if new connections must check for certificates presented by the
     *                  remote client.
     */
    boolean needPeerAuth(){
        return null != this.m_trustStore ;
    }

    /**
     * This predicate call is used in the default createSocket(InetAddress, int) method to
     * determine whether the new connection to be created should be created using
     * Anonymous Cipher Suits. They authenticate no peer, so they are never used: without a
     * configured trust store the peer is checked by the platform default trust managers.
     * @return boolean true if Anonymous Cipher Suites should be used otherwise false.
     */
    boolean isAnonymousPermitted(){
        return false;
    }

    /**
     * Returns the socket factory of the lazily built SSL context, or the default socket factory
     * if no context is available.
     */
    public SocketFactory getSocketFactory()
            throws GeneralSecurityException, IOException {

        SSLContext sslCtx = getSSLContext();
        if (null  == sslCtx){ // no arguments provided.
            return SocketFactory.getDefault();
        }
        else {
            return sslCtx.getSocketFactory();
        }
    }
    /**
     * You can always simply construct a socketFactory for a set of values using on of your choice
     * but this can provide a nice secondary option and might demonstrate better coding practice.
     * @param sslValues SSLUtilValues provided to initialize the returned SocketFactory
     * @return SocketFactory newly constructed and
     *          intialized with the supplied sslvalues
     * @exception java.security.GeneralSecurityException  javax.net.ssl.SSLContext.getInstance(String)
     * @exception java.io.IOException
     */
    public static SocketFactory createSSLSocketFactory(SSLUtilValues sslValues)
            throws GeneralSecurityException , IOException
    {
        OC4JSSLSocketFactory reification =
                new OC4JSSLSocketFactory( null,
                        sslValues);
        return reification.getSocketFactory();
    }

    /**
     * Lazily loads the configured key store; null if no key store location is configured.
     */
    protected synchronized KeyStore getKeyStore()
            throws KeyStoreException, IOException, NoSuchAlgorithmException,
            CertificateException,
            NoSuchProviderException {

        if (null != this.m_keyStore ){
            return this.m_keyStore;
        }

        if ( null == getConfigValues().getKeyStoreLocation() ){
            return null ;
        }

        // otherwise load one
        InputStream storeIn = getStoreIn(getConfigValues().getKeyStoreLocation());
        try {
            this.m_keyStore =
                getStore(
                        getConfigValues().getStoreType(), // type: Java or PKCS12.
                        getConfigValues().getProvider(),
                        storeIn,
                        getPassword(getConfigValues().getKeyStorePassword())
                );
        } finally {
            if ( null != storeIn ) storeIn.close();
        }
        return this.m_keyStore ;
    }

    /**
     * Lazily loads the configured trust store; null if no trust store location is configured.
     */
    protected synchronized KeyStore getTrustStore()
            throws KeyStoreException, IOException, NoSuchAlgorithmException,
            CertificateException,
            NoSuchProviderException {

        if (null != this.m_trustStore ){
            return this.m_trustStore;
        }

        if ( null == getConfigValues().getTrustStoreLocation() ){
            return null ;
        }

        // otherwise load one
        InputStream storeIn = getStoreIn(getConfigValues().getTrustStoreLocation());
        try {
            this.m_trustStore =
                getStore(
                        getConfigValues().getStoreType(),
                        getConfigValues().getProvider(),
                        storeIn,
                        getPassword(getConfigValues().getTrustStorePassword())
                );
        } finally {
            if ( null != storeIn ) storeIn.close();
        }
        return this.m_trustStore ;
    }

    /**
     * Boiler plate convenience method. If password is null, then DEFAULT_PASSWORD
     * will be returned.
     * @param password String of password to be converted to a char array.
     * @return char[] Converted password ready for icorporating into other JSSE API or DEFAULT_PASSWORD.
     */
    public static char[] getPassword(String password){
        return
                null == password ?
                        DEFAULT_PASSWORD : password.toCharArray() ;
    }

    /**
     *
     * @param password char[] given password or DEFAULT_PASSWORD
     * @return char[]
     */
    public static char[] getPassword(char[] password){
        return null == password ?
                DEFAULT_PASSWORD : password ;
    }

    /** Convenience method that creates and loads a key store.
     * @param storeType JSSE specifier of what data storage type to load from, either built in or PKCS12.
     * @param provider String name of JSSE provider or null.
     * @param storeIn InputStream being read or null (in which case the calling program most
     *                likely doesn't have a good meduim to be reading from at the moment.)
     * @param password char[] given password this should be considered temporary creds to be
     *                cleared by the caller as soon as possible after being used for this call.
     * @return KeyStore returns a newly defined even if empty key store of the type specified
     *                  or if storeIn was null, then null.
     * @exception java.security.KeyStoreException
     * @exception java.security.NoSuchProviderException
     * @exception java.security.NoSuchAlgorithmException
     * @exception java.io.IOException
     * @exception java.security.cert.CertificateException
     */
    public static KeyStore getStore(String storeType,
                                    String provider,
                                    InputStream storeIn,
                                    char[] password)
            throws KeyStoreException,
            NoSuchProviderException,
            NoSuchAlgorithmException,
            IOException,
            CertificateException {

        // Case -- storeType required.
        KeyStore store = null ;

        if ( null == storeIn){
            return null ;
        }

        // Case -- storeType not supplied
        if ( null == storeType ){
            storeType = KeyStore.getDefaultType();
        }

        // Case -- No provider required.
        if ( null == provider ){
            store = KeyStore.getInstance(storeType);
            // default.
        } else {
            store = KeyStore.getInstance(storeType, provider);
        }

        store.load(storeIn, getPassword(password));

        return store ;
    }

    /**
     * Opens a key or trust store for reading. A URL is read from its file part; a plain file
     * that does not exist and is not absolute is looked up in the J2EE config directory.
     *
     * Care should be taken to mentally validate just what values you are using for this configuration
     * and where they are being derived from. So be care and make sure it operates as you expect
     * and need for security related functions.
     *
     * @param fileName String represent either a system file path or URL reference.
     * @return InputStream  for reading from the file, or null if fileName is null.
     * @exception java.io.IOException
     */
    public static InputStream getStoreIn(String fileName)
            throws IOException {


        if ( null == fileName ){
            return null ;
        }

        if ( isURL( fileName ) ){

            URL fileUrl = new URL(fileName);
            return  new FileInputStream(fileUrl.getFile());
        }

        File file = new File(fileName);


        if ( !file.exists() ) {
            if ( !file.isAbsolute() ){
                // Use the J2EE config dir.
                fileName  =  SSLUtils.getJ2eeConfigDir().append(fileName).toString();
            }

        }

        return new FileInputStream(fileName);
    }

    /**
     * Syntatic check only.
     * @param fileName String is it or might represent a URL
     */
    static boolean isURL( String fileName )
    {
        return ( 0 <= fileName.indexOf("://") );
    }

    /**
     * Lazily builds the key managers for the configured key store.
     */
    protected synchronized KeyManager[] getKeyManager()
            throws NoSuchProviderException, NoSuchAlgorithmException, IOException,
            CertificateException, KeyStoreException,
            UnrecoverableKeyException
    {

        if (null != this.m_keyManager ){
            return this.m_keyManager;
        }

        this.m_keyManager =
                getKeyManagers(
                        getKeyStore(),
                        getPassword(getConfigValues().getKeyStorePassword()),
                        getConfigValues().getStoreType(),
                        getConfigValues().getProvider(),
                        null);

        return this.m_keyManager ;

    }


    /**
     * Builds key managers for the given store.
     * @param store java.security.KeyStore is a source of private/public information for any
     *                      local keys.
     * @param password  char[]  super safe operation here.
     *                          Don't cut and paste any of this unless you know what you are
     *                          doing.
     * @param storeType String  to consistently match the store being built.
     * @param provider String  derived from the same properties file as the storeType is derived.
     * @param keyAlgorithmType String  of the underlying key algorithm
     * @return KeyManager[]
     * @exception NoSuchProviderException coming from attempt to init the constructed KeyManagerFactory
     * @exception UnrecoverableKeyException "
     * @exception KeyStoreException "
     */
    public static KeyManager[] getKeyManagers(KeyStore store,
                                              char[] password,
                                              String storeType,
                                              String provider,
                                              String keyAlgorithmType
    )
            throws NoSuchAlgorithmException,
            NoSuchProviderException,
            UnrecoverableKeyException,
            KeyStoreException {

        keyAlgorithmType = getAlgorithm(keyAlgorithmType, storeType);

        KeyManagerFactory kmf =
                KeyManagerFactory.getInstance(
                        keyAlgorithmType );

        kmf.init(store, getPassword(password));

        return kmf.getKeyManagers();

    }


    /**
     * Lazily builds the trust managers. Without a trust store, the key store is used if client
     * authentication is required; otherwise the platform default trust managers are used.
     */
    protected synchronized TrustManager[] getTrustManager()
            throws NoSuchAlgorithmException, NoSuchProviderException, IOException,
            CertificateException, KeyStoreException
    {

        if (null != this.m_trustManager ){
            return this.m_trustManager;
        }

        SSLUtils.Values sslVals = getConfigValues();

        // Trust store will determine whether client has too authorize.

        if ( null == this.getTrustStore() ){

            if ( null != sslVals.getNeedsClientAuth()
                    && // NPE free clause.
                    Boolean.valueOf( // validate
                            sslVals.getNeedsClientAuth() ).booleanValue() )
            {
                this.m_trustManager =
                        getTrustManagers(
                                getKeyStore(),
                                getPassword(sslVals.getKeyStorePassword()),
                                sslVals.getStoreType(),
                                sslVals.getProvider(),
                                null);
            } else {
                TrustManagerFactory defaultFactory =
                        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                defaultFactory.init((KeyStore) null);
                this.m_trustManager = defaultFactory.getTrustManagers();
            }
        } else {

            this.m_trustManager =
                    getTrustManagers(
                            this.getTrustStore(), // the trust store.
                            getPassword(getConfigValues().getTrustStorePassword()),
                            sslVals.getStoreType(),
                            sslVals.getProvider(),
                            null);
        }

        return this.m_trustManager ;

    }


    /**
     * Convenience call basically doing what every derived class or
     * other constructor for other entry points might.
     */
    public static TrustManager[] getTrustManagers(KeyStore store,
                                                  char[] password,
                                                  String storeType,
                                                  String provider,
                                                  String _keyAlgorithmType)
            throws NoSuchAlgorithmException,
            NoSuchProviderException,
            KeyStoreException
    {

        if ( null == store ){
            return null ;
        }

        String trustAlgorithmType = getAlgorithm(_keyAlgorithmType, storeType);

        TrustManagerFactory trustManagerFactory =
                TrustManagerFactory.getInstance( trustAlgorithmType );

        trustManagerFactory.init( store );

        return trustManagerFactory.getTrustManagers();
    }

    /**
     * @param algorithm user specified algorithm if any
     * @param storeType current or default store type which might indicate the PKCS12
     *        wallet style reification.
     * @return String algorithm to use, either incoming, wallet related, or just JSSE default.
     */
    static String getAlgorithm(String algorithm, String storeType){
        if (null == algorithm){
            if ( null != storeType && storeType.equalsIgnoreCase(PKCS12)){
                algorithm = DEFAULT_ORACLE_KEY_ALGORITHM ;
            }
            else {
                algorithm = KeyManagerFactory.getDefaultAlgorithm();
            }
        }
        return algorithm ;
    }

    /**
     * Lazily builds the SSL context from the configured key and trust managers.
     */
    protected synchronized SSLContext getSSLContext()
            throws NoSuchProviderException, NoSuchAlgorithmException, IOException,
            CertificateException, UnrecoverableKeyException,
            KeyStoreException, KeyManagementException
    {

        if (null != this.m_sslContext ){
            return this.m_sslContext;
        }

        initSecurityProvider();

        // otherwise load one
        this.m_sslContext =
                getSSLContext( DEFAULT_PROTOCOL,
                        getConfigValues().getProvider(),
                        getKeyManager(),
                        getTrustManager()
                );

        return this.m_sslContext ;
    }


    /**
     * convenience method to encapsulate SSLContext across the new JSSE API.
     * A new SSLContext is created on every call.
     *
     * @param protocol
     * @param provider String name of the provider; currently unused.
     * @param keyManagers
     * @param trustManagers
     * @return SSLContext ready to be used.
     * @exception java.security.NoSuchAlgorithmException thrown by javax.net.ssl.SSLContext.getInstance(String)
     * @exception java.security.KeyManagementException thrown by init(...)
     */
    public static SSLContext getSSLContext (
            String protocol,
            String provider, // only there as a place holder.
            KeyManager[] keyManagers,
            TrustManager[] trustManagers)
            throws KeyManagementException,
            NoSuchAlgorithmException{

        if ( null == protocol ) protocol = DEFAULT_PROTOCOL ;

        SSLContext sslCtx = SSLContext.getInstance( protocol );

        sslCtx.init( keyManagers, trustManagers, null);

        return sslCtx ;
    }

    /**
     * Prepares the java security provider environment for use in the java standard SSL implementation.
     * @exception java.io.IOException
     */
    void initSecurityProvider() throws IOException {

        if ( null == getConfigValues().getStoreType() && isWalletFileType()){

            getConfigValues().setProperty(
                    "ssl.storeType", PKCS12);
            if ( null == getConfigValues().getProvider()){
                getConfigValues().setProperty(
                        "ssl.provider",
                        ORACLE_SECURITY_PROVIDER);
            }
        }

        if ( isInitializationNeeded()){
            getConfigValues().setProperty(
                    "ssl.provider",
                    createSecurityProvider(getConfigValues().getProvider()).getName());
        }
    }

    /**
     * Predicate method that decides whether the configured provider is a class name
     * that has to be instantiated and registered with the java.security.Security runtime.
     * A derived class could override this so that it always returns false.
     */
    boolean isInitializationNeeded(){

        // fundamental null test -- none, none.
        return null != getConfigValues().getProvider()
                &&
                // a dot means it is a class name
                getConfigValues().getProvider().indexOf('.') > 0;
    }

    /**
     * Tests to make a decision regarding what keystore type ought to be used for reifying the
     * SSL context. This is in part package protect so that any derived class can simply override this
     * say to always return false, but still inherit the initSecurityProvider() method.
     */
    boolean isWalletFileType(){
        return isWalletFileType(
                getConfigValues().getKeyStoreLocation() ,
                getConfigValues().getTrustStoreLocation());
    }

    /**
     * Tests whether a wallet (PKCS12) store type should be implied by the store file names.
     * @param keyStorePath String filename may be null or atleast one of the filenames should be
     *                      non-null
     * @param trustStorePath String "
     * @return boolean true if either the keystore or truststore is a .p12 designated file.
     */
    public static boolean isWalletFileType(String keyStorePath, String trustStorePath){

        return ( null != keyStorePath && keyStorePath.endsWith( WALLET_FILE_EXT ))
                || ( null != trustStorePath && trustStorePath.endsWith( WALLET_FILE_EXT ));

    }

    /**
     * This method is designed to be static and so uses the explicit providerName over the values it
     * might be retrieved by supplied values that "might" have been cached and from which a provider
     * name could be retrieved.
     * @param providerName String class name that must be loadable by Class.forName()
     * @exception IOException a wrapping of a rte thrown by Class.forName() or Class.newInstance()
     * @return null if providerName is null or the reified named instance.
     */
    public static Provider createSecurityProvider( String providerName )
            throws IOException
    {
        if ( null == providerName ) return null ;

        Provider provider = null;
        // see if it's a valid provider name that needs instatiating.
        try {
            Class spClass = Class.forName(providerName);
            provider = (Provider) spClass.newInstance();
        }
        catch( java.lang.Exception e){
            throw new IOException("unable to initialize security provider class: "+providerName);
        }

        Provider oracleProvider =
                java.security.Security.getProvider( provider.getName() );

        // if it already exists then it takes precedence.
        if ( null == oracleProvider ){
            s_logger.log( Level.FINE ,
                    "initializing security provider: {0}",
                    provider );
            java.security.Security.addProvider( provider );
        }

        return provider ;
    }

    /**
     * Accepts no host name that failed the standard check.
     */
    public boolean verify(String hostName, SSLSession sSlsesSion){ return false ; }

    private static class TrustingManager
            implements
            TrustManager,
            X509TrustManager {

        public X509Certificate[] getAcceptedIssuers(){
            return null ;
        }

        public boolean isServerTrusted( X509Certificate[] certs){
            return true ;
        }

        public boolean isClientTrusted( X509Certificate[] certs){
            return true ;
        }

        public void checkServerTrusted( X509Certificate[] certs, String authType )
                throws CertificateException
        {}

        public void checkClientTrusted( X509Certificate[] certs, String authType)
                throws CertificateException
        {}

    }

}
