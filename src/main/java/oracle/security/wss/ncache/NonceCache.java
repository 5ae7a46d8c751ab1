package oracle.security.wss.ncache;

import java.io.File;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.ias.cache.Attributes;
import oracle.ias.cache.Cache;
import oracle.ias.cache.CacheAccess;
import oracle.ias.cache.CacheAttributes;
import oracle.ias.cache.CacheException;
import oracle.ias.cache.CacheFullException;
import oracle.ias.cache.CacheNotAvailableException;
import com.ixvetro.utils.Utils;
import oracle.security.jazn.util.KeyStoreUtil;
import oracle.security.jazn.util.SecurityLogger;
import oracle.security.wss.SecurityMessages;
import oracle.security.xmlsec.wss.WSSException;

/**
 * This class provides functionality to enable nonce caching for username/digest 
 * password authentication in WS-I Basic Security Profile messages
 */
public class NonceCache
{
    static final String NONCE_CACHE_APPNAME = "oracle.security.wss.nonce.cache";
    
    private static final Logger LOGGER = SecurityLogger.getLogger();
    private static final Logger getLogger()
    {
      return LOGGER;
    }

    private static final int MAX_OBJECTS = 100000;
    private static final int MAX_SIZE = 12800000;
        
    static
    {
        boolean checkDefaultConfig = false;    
        try
        {
            Cache.close();
            //As we want create the cache using javacache.xml, we use the following methods. Otherwise
            //define region will create a DefaultCache with no attributes set.
            String configPath = KeyStoreUtil.getJ2EEHOMEPath() + "config" + File.separatorChar + "javacache.xml";
            Cache.open(configPath);
            Attributes attr = new Attributes();
            CacheAccess.defineRegion(NONCE_CACHE_APPNAME, attr);  
        }   
        catch(CacheException cae)
        {
            cae.printStackTrace();
            //log exception....may be javacache config file not setup
            checkDefaultConfig = true;
        }
        if(checkDefaultConfig)
        {
            try
            {
                Cache.close();
                CacheAttributes cattr = new CacheAttributes();
                cattr.setMaxObjects(MAX_OBJECTS);
                cattr.setMaxSize(MAX_SIZE);
                Cache.init(cattr);
                if (getLogger().isLoggable(Level.FINEST)) {
                    getLogger().log(Level.FINEST, "()", "Opening cache..");
                }    
                Attributes attr = new Attributes();
                CacheAccess.defineRegion(NONCE_CACHE_APPNAME, attr);            
            }
            catch(Exception e)
            {            
                SecurityMessages.severeNoncecacheException(e);
                throw new IllegalStateException(e.getMessage());
            }
        }
    }
    
    /**
     * @param nonce Byte[] holding the nonce sent by the client
     * @param ttl timeout period for the nonce
     * @return false if the nonce is already present in the cache
     * @exception WSSException if the nonce cache cannot be accessed
     */
    public static boolean verifyNonce(byte[] nonce, int ttl) throws WSSException
    {
        CacheAccess cacc = null;
        boolean invalid = true;//assume replay                        
        String nstr = Utils.toBase64(nonce);
        if (getLogger().isLoggable(Level.FINEST)) {
            getLogger().log(Level.FINEST, "Verifying nonce" + nstr + " with ttl: " + ttl);
        }
        Attributes attr = new Attributes();
        try
        {
            cacc = CacheAccess.getAccess(NONCE_CACHE_APPNAME);
            synchronized (NonceCache.class) {
            if (cacc.isPresent(nstr)) {
                //message is a replay...flagging error
                Attributes nattr = cacc.getAttributes(nstr);
                long creationTime = nattr.getCreateTime();//returned in millis
                long nttl = nattr.getTimeToLive() * 1000L;//stored seconds.convert to millis                
                long currentTime = System.currentTimeMillis();                
                if (currentTime > creationTime + nttl) {
                    //if object is older than TTL, remove it from the cache
                    cacc.invalidate(nstr);
                    cacc.destroy(nstr);
                }
            } else {
                //cache the nonce as it is not present in the cache
                invalid = false; 
                attr.setTimeToLive(ttl);
                cacc.put(nstr, attr, nstr);
            }
            }
        }
        catch(CacheFullException e)
        {
            try
            {
                String  err = " Cache is full " 
                               + " max objects : " + Cache.getObjectCount() + " size : " + Cache.getCacheSize();
                getLogger().log(Level.SEVERE, err, e);                               
                throw new WSSException(WSSException.FAILED_CHECK, err);
            }
            catch(CacheNotAvailableException cae)
            {
                String err = " Cache is not available";
                getLogger().log(Level.SEVERE, err, cae);                
                throw new WSSException(WSSException.FAILED_CHECK, err);
            }
        }
        catch(CacheNotAvailableException cae)
        {
            String err = " Cache is not available";
            getLogger().log(Level.SEVERE, err, cae);
            throw new WSSException(WSSException.FAILED_CHECK, err);
        }
        catch(Exception e)
        {
           String err = "Error while verifying nonce";
           getLogger().log(Level.SEVERE, err, e);
           throw new WSSException(WSSException.FAILED_CHECK, err);
        }
        finally
        {
            if (cacc != null)
                cacc.close();
        }
        
        return !invalid;
    }
    
    /**
     * @param created Date holding the creation time value in the the UTC format sent by the client
     * @param clockskew allowed clock skew in seconds
     * @return false if the date is not in the acceptable range
     */        
    public static boolean verifyCreated(Date created, int clockskew)
    {
        //verify if the date lies in acceptable range specified by clock skew        
        Date lowerBoundDate = new Date((System.currentTimeMillis() - clockskew*1000));
        Date higherBoundDate = new Date((System.currentTimeMillis() + clockskew*1000));
        if (getLogger().isLoggable(Level.FINEST)) {
            getLogger().log(Level.FINEST, "created = " + created + " lower bound = " + lowerBoundDate +
                        " higher bound = " + higherBoundDate);
            getLogger().log(Level.FINEST, "lower bound check : " + created.compareTo(lowerBoundDate) + " upper bound check : " + 
                       created.compareTo(higherBoundDate));            
        }
        return ((created.compareTo(lowerBoundDate) > 0) && (created.compareTo(higherBoundDate) <= 0));
    }
}
