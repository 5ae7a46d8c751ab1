package oracle.security.wss.ncache;

import static org.junit.Assert.*;

import java.util.Date;

import org.junit.Test;

/** A nonce or Created value is accepted once and refused again within its time to live. */
public class NonceCacheTest
{
    @Test
    public void repeatWithinTimeToLiveIsRefused() throws Exception
    {
        byte[] nonce = ("n-" + System.nanoTime()).getBytes();
        assertTrue(NonceCache.verifyNonce(nonce, 1));
        assertFalse(NonceCache.verifyNonce(nonce, 1));
        assertTrue(NonceCache.verifyNonce(("other-" + System.nanoTime()).getBytes(), 1));
        Thread.sleep(1100);
        assertTrue("accepted again once its time to live is over", NonceCache.verifyNonce(nonce, 1));

        assertTrue(NonceCache.verifyCreated(new Date(), 300));
        assertFalse(NonceCache.verifyCreated(new Date(System.currentTimeMillis() - 3600 * 1000L), 300));
        assertFalse(NonceCache.verifyCreated(new Date(System.currentTimeMillis() + 3600 * 1000L), 300));
    }
}
