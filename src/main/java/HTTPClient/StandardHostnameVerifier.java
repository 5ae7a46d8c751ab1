/*
 * Checks, during a TLS handshake, that the host name the client asked for matches the Common Name
 * (CN) in the subject DN of the server's first certificate. verify normalises the host name and
 * rejects a missing session, an empty name or a missing chain. It logs the chain's DNs at FINEST,
 * then passes the DN to isMatchesCN. isMatchesCN gets the unescaped CN from parseDNforCN and
 * accepts an exact match, a leading "*." wildcard when recognizeWildcardCNs is set, or the same
 * IPv6 address written another way. The wildcard flag is the only per-instance state; the logger
 * and the two patterns are static and shared. Every failure returns false rather than throwing,
 * and its reason is logged at FINE.
 */
package HTTPClient;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.Principal;
import java.security.cert.X509Certificate;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

/**
 * Only the subject DN's CN is consulted. The instance holds only the wildcard flag, which
 * isMatchesCN reads on each call, so a change through the setter applies to the next verification.
 */
public class StandardHostnameVerifier implements HostnameVerifier
    {
    
    /**
     * Defaults to {@code true} (i.e. SSL certificate wildcard common name support enabled by default).
     */
    private boolean recognizeWildcardCNs = true;
    
    /**
     * Every log call below is guarded by isLoggable, so the message strings are only built when
     * the level is enabled.
     */
    private static Logger logger = HttpClientLoggerFactory.getLogger(
            StandardHostnameVerifier.class.getName() );
    
    /**
     * Matches the start of an X.500 common name ("CN") within an X.500 Distinguished Name string: "CN="
     * at the start of the DN or after an unescaped comma or '+', in any letter case, with optional spaces before
     * the name and before and after the '=' character. The end of the match
     * is the start of the CN value; {@code CN_END_PATTERN} then finds the end of the value.
     */
    private static final Pattern CN_START_PATTERN = Pattern.compile( "(?:^|[^\\\\][,+]) *[Cc][Nn] *?= *?" );
    
    /**
     * Matches the end of a CN value within an X.500 Distinguished Name string: a comma that is not
     * preceded by a backslash (i.e. an unescaped component separator).
     */
    private static final Pattern CN_END_PATTERN = Pattern.compile( "[^\\\\]," );
    
    
	/**
	 * Leaves recognizeWildcardCNs at its field initialiser value of true.
	 */
	public StandardHostnameVerifier()
        {
        // (Standard constructor, does nothing)
        }
    
    /**
     * Sets the setRecognizeWildcardCNs property to true/false.
     * @param recognizeWildcardCNs
     */
    public StandardHostnameVerifier( final boolean recognizeWildcardCNs )
        {
        // Goes through the setter, and the prior value it returns is discarded.
        setRecognizeWildcardCNs( recognizeWildcardCNs );
        }
    
    /**
     * 
     * @return Flag indicating whether or not matching will be done on SSL certificate wildcards in the Common
     *         Name (CN) portion of SSL certificate Distinguished Names (DNs). Defaults to {@code true}.
     */
    public boolean isRecognizeWildcardCNs()
        {
        return this.recognizeWildcardCNs;
        }
        
    /**
     * 
     * @param setting New setting for flag indicating whether or not matching will be done on SSL certificate
     *                wildcards in the Common Name (CN) portion of SSL certificate Distinguished Names (DNs).
     *                Defaults to {@code true}.
     * @return the prior setting for this property
     */ 
    public boolean setRecognizeWildcardCNs( final boolean setting )
        {
        // Reads the old value before overwriting it, so callers can restore it later.
        final boolean priorSetting = this.recognizeWildcardCNs;
        this.recognizeWildcardCNs = setting;
        return priorSetting;
        }
        
    /**
     * Returns false on every failure instead of throwing, so the handshake caller only ever sees a
     * rejection. The trimmed host name, not the raw argument, is what is compared and logged.
     */
    public boolean verify( final String hostname, final SSLSession sslSession )
        {
        // Treat a null hostname as empty, and trim surrounding white space.
        final String originalHostname = ( null==hostname ? "" : hostname.trim() );
        
        // A null session is checked before the empty host name, so a null session is logged with
        // whatever host name was given.
        if ( null==sslSession ) 
            {
            if ( logger.isLoggable( Level.FINE ) ) 
                {
                logger.log( Level.FINE,
                            "Expected non-null SSLSession for host ''{0}''.",
                            new Object[] { originalHostname } );
                }
            return false;
            }
        
        // Ensure hostname is not empty.
        if( "".equals( originalHostname ) )
            {
            if ( logger.isLoggable( Level.FINE ) ) 
                {
                logger.log( Level.FINE, "Expected non-null, non-empty hostname." );
                }
            return false;
            }
        
        // Declared outside the try so the chain is still in scope after the catch block.
        X509Certificate[] peerCertificateChain = null;
        try
            {
            // This accessor may throw, for example
            // SSLPeerUnverifiedException when the peer was not authenticated. The catch below
            // handles that along with every other exception.
            peerCertificateChain = (X509Certificate[]) sslSession.getPeerCertificates();
            if ( null==peerCertificateChain  ||  0==peerCertificateChain.length )
                {
                // Thrown inside the try on purpose, so a null or empty chain goes through the same
                // catch and logging as a failure from the session.
                throw new SSLPeerUnverifiedException( "Found no server certificates." );
                }
            }
        catch ( final Exception e ) 
            {
            // A missing or empty certificate chain is treated as an error.
            if ( logger.isLoggable( Level.FINE ) ) 
                {
                logger.log( Level.FINE,
                            new StringBuffer().append( "Unable to obtain SSL session peer certificate chain for host '" )
                                              .append( originalHostname )
                                              .append( "'." ).toString(),
                            e );
                }
            // Any failure to get a usable chain rejects the host.
            return false;
            }
        
        
        // (Debug: Dump all the DNs in the peer's certificate chain to the log file to allow debugging of
        //         parsing issues. This dump will only be done when logging is at the FINEST level.)
        dumpCertDNsToLog( peerCertificateChain, originalHostname );
        
        
        // The chain lists the peer's own certificate first, so only that certificate's DN is
        // matched; the rest are only logged.
        final X509Certificate peerCertificate = peerCertificateChain[ 0 ];
        if ( null==peerCertificate ) 
            {
            if ( logger.isLoggable( Level.FINE ) ) 
                {
                logger.log( Level.FINE,
                            "First SSL certificate is null for hostname ''{0}''.",
                            new Object[] { originalHostname } );
                }
            return false;
            }
        
        // Gives the subject (owner) of the certificate, not the issuer.
        final Principal principal = peerCertificate.getSubjectDN();
        if ( null==principal  ) 
            {
            if (logger.isLoggable( Level.FINE ) ) 
                {
                logger.log( Level.FINE,
                            "Principal in first SSL certificate is null for hostname ''{0}''.",
                            new Object[] { originalHostname } );
                }
            return false;
            }
        
        // The matching below depends on this string's "CN=" and comma-separated layout.
        final String dn = principal.getName();
        if ( null==dn  ||  "".equals( dn ) )
            {
            if (logger.isLoggable( Level.FINE ) )
                {
                logger.log( Level.FINE,
                            "First SSL certificate has null or empty Distinguished Name (DN) for hostname ''{0}''",
                            new Object[] { originalHostname } );
                }
            return false;
            }
    
        // All CN extraction and comparison is delegated here; a false result can mean no CN was
        // found, a mismatch, or a wildcard the flag disallowed.
        if ( isMatchesCN( originalHostname, dn ) ) 
            {
            if ( logger.isLoggable( Level.FINEST ) ) 
                {
                logger.log( Level.FINEST,
                            "Successfully verified hostname ''{0}'' with SSL certificate Common Name (CN).",
                            new Object[] { originalHostname } );
                }
            // Success is logged only at FINEST, while failures use FINE, so routine accepts stay
            // out of FINE logs.
            return true;
            }

        if ( logger.isLoggable(Level.FINE) ) 
            {
            logger.log( Level.FINE,
                        "SSL certificate Distinguished Name (DN) ''{0}'' does not have a Common Name (CN) which matches hostname ''{1}''.",
                        new Object[] { dn, originalHostname} );
            }
        
        return false;
        }
    
    
    /**
     * Checks whether the Common Name (CN) found in the given DN matches the hostname, either exactly,
     * as a wildcard CN, or as an equal IPv6 address.
     *
     * @param hostname Hostname to verify
     * @param dn given distinguished name to be matched for the CN value
     * @return {@code true} if hostname matches CN, else {@code false}.
     */
    private boolean isMatchesCN( final String hostname, final String dn )
        {
        // Pass the DN to the parsing method to discover the CN string
        final String cnValue = parseDNforCN( hostname, dn );

        // parseDNforCN returns null when the DN has no "CN=" at all. An empty CN such as "CN=,O=x"
        // yields "" instead, which can never equal the non-empty host name.
        if ( null==cnValue ) 
            {
            // (If CN value was not found, this is an error so we're done.)
            if ( logger.isLoggable( Level.FINE ) ) 
                {
                logger.log( Level.FINE,
                            new StringBuffer().append( "Unable to find CN in DN '" )
                                              .append( dn )
                                              .append("' for hostname '" )
                                              .append( hostname )
                                              .append("'." ).toString() );
                }
            return false;
            }
        
        if ( cnValue.equalsIgnoreCase( hostname ) )
            {
            // (Common Name (CN) value matched Hostname, so we're done.)
            return true;
            }
        
        /*-
         * Otherwise, we'll handle wildcards, if setRecognizeWildcardCNs( true ) and the CN starts with "*.".
         * 
         * (E.g. A common name (CN) of "*.someaddr.com" will map to Hostnames of "www1.someaddr.com" or
         *       "www2.someaddr.com" or "www.someaddr.com" but *not* to web site with actual host
         *       (AKA dns) value "someaddr.com".
         */
        if ( this.recognizeWildcardCNs && cnValue.startsWith( "*." ) )
            {
            // Ensure there is a period (full stop) in remainder of cnValue string (i.e. after "*.").
            if( -1==cnValue.indexOf( '.', 2 ) )
                {
                // Requires at least two labels after the asterisk: "*.com" has no '.' from index 2
                // on and is rejected, while "*.example.com" passes.
                return false;
                }
            
            // The leading asterisk must be the only wildcard.
            if( -1!=cnValue.indexOf( '*', 2 ) )
                {
                // A second '*' anywhere after the "*." prefix rejects the CN outright, without
                // falling through to the IPv6 check.
                return false;
                }
            
            final int START_AT_INDEX = (hostname.length() - (cnValue.length()-1) );
            
            // Hostname must be long enough to hold the part of cnValue after the asterisk
            if( START_AT_INDEX < 0 )
                {
                // A bare "example.com" (11 chars) against "*.example.com" gives 11 - 12 = -1, so
                // it is rejected here before substring could throw.
                return false;
                }
            
            // Compare the remainder of server String with the portion of cnValue String after the asterisk (i.e. [1..])
            final String hostnameTail = hostname.substring( START_AT_INDEX );
            // The compared suffix keeps its leading '.', so "wwwexample.com" (tail "example.com"
            // with no leading '.') does not match "*.example.com". A wildcard that fails to match
            // falls through to the IPv6 check.
            // The part of the hostname before the tail must be a single label (no '.').
            if ( -1==hostname.lastIndexOf( '.', START_AT_INDEX-1 )
                 && cnValue.substring( 1 ).equalsIgnoreCase( hostnameTail ) )
                {
                // (Got a wildcard certificate name successfully verified, so we're done.)
                return true;
                }
            }
        
        // Finally, accept IPv6 addresses that differ only in notation.
        try
            {
            // Both strings must pass HTTPConnection.isStringAnIPv6 before any InetAddress is
            // built, so ordinary names that failed the checks above return false here.
            if ( ! HTTPConnection.isStringAnIPv6( hostname )  ||  ! HTTPConnection.isStringAnIPv6( cnValue ) )
                {
                return false;
                }
            // getByName returns the address parsed from the literal string.
            final InetAddress hostnameAddress = InetAddress.getByName( hostname );
            final InetAddress cnAddress = InetAddress.getByName( cnValue );
            // InetAddress equality compares the address values, so "::1" and "0:0:0:0:0:0:0:1" are
            // treated as the same host.
            if ( ! hostnameAddress.equals( cnAddress ) )
                {
                return false;
                }
            return true;
            }
        catch ( final UnknownHostException uhe )
            {
            // A string that cannot be turned into an address counts as a mismatch.
            return false;
            }
        }
    
    
    /**
     * Package-private and static, so it uses no instance state. The hostname is used only in log
     * messages. It returns the trimmed and unescaped value of the first CN match, or null if there
     * is none.
     */
    static String parseDNforCN( final String hostname, final String dn )
        {
        // The CN value, if one is found
        String cnValue = null;
        
        // Everything sits in one try: if an exception escapes, cnValue keeps whatever it last held
        // (null, raw or trimmed) and that is returned.
        try
            {
            // Look for a CN value for the given DN.
            
            final Matcher startMatcher = CN_START_PATTERN.matcher( dn );
            
            // Only the first "CN=" match in the DN is used. Because the trailing " *?" is
            // reluctant, the match stops right after '=', so any spaces before the value stay in
            // it until the trim below.
            if( startMatcher.find() )
                {
                // Record where the first character of the CN value is, as starting hint for
                // looking for the end of the CN value.
                final int startIndex = startMatcher.end();
                
                // Look for end-of-CN segment (comma prefixed by other than backslash) starting from the preceding
                // character.
                final Matcher endMatcher = CN_END_PATTERN.matcher( dn );
                
                // The search starts one character back, at the '=' or space before the value, so a
                // comma right at the value start still matches. For "CN=,O=x", find(2) matches
                // "=,", giving the empty value "". For "CN=a\,b,O=x" the escaped comma is skipped
                // and the match is "b,".
                if( endMatcher.find( startIndex-1 ) )
                    {
                    // Got a valid substring bound for the cnValue. Endindex is one char after the regex match
                    // start because the first matched character is the one before the comma
                    final int endIndex = 1 + endMatcher.start();
                    cnValue = dn.substring( startIndex, endIndex );
                    }
                else
                    {
                    // We did not find an end to the cnValue fragment, so we'll take the rest of the DN
                    // as the value
                    cnValue = dn.substring( startIndex );
                    }
                }
        
            
            /*
             *  Do a couple of final bits of cleanup on the string, and interpret any hex sequences
             */
            
            if ( null != cnValue )
                {
                // Removes the spaces after '=' that the start pattern left in, and any before the
                // closing comma.
                cnValue = cnValue.trim();
                }
            
            final char BACKSLASH = '\\';
            
            // The unescaping pass only runs when a backslash is present; plain values are returned
            // as trimmed.
            if ( null != cnValue && -1 != cnValue.indexOf( BACKSLASH ) )
                {
                /*
                 * Deal with escapes ("\" chars) in CN String.
                 */
                final StringBuffer cnValueBuff = new StringBuffer( 256 );
                
                final int len = cnValue.length();
                
                // True only while the previous character was an unconsumed backslash. It is reset
                // after each escaped character, so "\\x" has its first backslash escape the
                // second.
                boolean isEscapeMode = false;
                
                /*
                 * Running through the cnValue string, build up the finished version in a temp buffer,
                 * translating escape sequences as follows:
                 *
                 * (1) If the character following the "\" is not a hexadecimal digit, that character is
                 *     emitted (without the preceding "\").
                 *
                 * (2) Otherwise, if the character after "\" is hexadecimal but the next one is not (or there is
                 *     none), then the first character is emitted (without the preceding "\") and the next
                 *     character is processed normally.
                 *
                 * (3) Otherwise, the two hex digits following the "\" are converted to a byte value and emitted
                 *     as an ISO-8859-1 character; if that conversion fails, the first character is emitted as
                 *     in (2).
                 */
                for ( int i = 0; i < len; i++ )
                    {
                    // The loop index can also be advanced inside the body (at 437), which skips
                    // the second hex digit once a pair is decoded.
                    final char currChar = cnValue.charAt( i );
                    
                    if ( ! isEscapeMode )
                        {
                        if ( BACKSLASH == currChar )
                            {
                            // Found an escape, so set flag, continue loop for more characters
                            isEscapeMode = true;
                            }
                        else
                            {
                            // Haven't got an escape, so emit the unescaped character into buffer
                            cnValueBuff.append( currChar );
                            }
                        }
                    else
                        {   // Processing the character following an escape.
                        // Cleared first, so each escape affects only the one or two characters
                        // that follow it.
                        isEscapeMode = false;
                        
                        // Character.digit returns -1 for any character that is not a base-16
                        // digit, which is what selects rule (1). For example, "\," emits ",".
                        final int currDigit = Character.digit( currChar, 16 );
                        if ( -1 == currDigit )
                            {
                            // (1) Current character is not a valid hex digit:
                            // Emit the current character without the escape
                            cnValueBuff.append( currChar );
                            }
                        else
                            {   // A hex pair needs at least 1 more character
                            // A lone hex digit at the very end, as in "ab\4", is emitted as "4" by
                            // the else branch at 449.
                            if ( i+1 < len )
                                {
                                final char nextChar = cnValue.charAt( i+1 );
                                // Only the next character is looked at here; the index is advanced
                                // only if the pair decodes.
                                final int nextDigit = Character.digit( nextChar, 16 );
                                if ( -1 == nextDigit )
                                    {
                                    // (2) Next character is not a hex digit:
                                    // Emit the current character without the escape 
                                    cnValueBuff.append( currChar );
                                    }
                                else
                                    {   // (3) Both characters are hex digits.

                                    // (Declared before the try{} block so they stay null/empty on exception)
                                    String hexCharStr = null;
                                    // Starts as "" so the catch block's log message has something
                                    // to print if the exception comes before hexPair is set.
                                    String hexPair    = "";
                                    
                                    try
                                        {   // Build the hex pair string, e.g. "0x41"
                                            // For "\41" this builds "0x41", which Integer.decode
                                            // reads as hexadecimal 65.
                                            hexPair = new StringBuffer()
                                                                   .append( "0x" )
                                                                   .append( currChar )
                                                                   .append( nextChar ).toString();
                                            // Decode the hexPair into a single ISO-8859-1 character
                                            final byte[] charByteArr = { Integer.decode( hexPair ).byteValue() };
                                            // Pairs 80 to FF are narrowed to the matching byte
                                            // value, so every hex pair decodes.
                                            // A pair of 00 to 7F becomes one ISO-8859-1 character;
                                            // "0x41" gives "A".
                                            hexCharStr = new String( charByteArr, "ISO-8859-1" );
                                            }
                                    catch ( final Exception e )
                                        {
                                        // A decoding failure is only logged. hexCharStr stays
                                        // null, which selects the fallback below.
                                        if ( logger.isLoggable( Level.FINE ) )
                                            {
                                            logger.log( Level.FINE,
                                                        new StringBuffer().append( "Unable to parse hexPair '" )
                                                                          .append( hexPair )
                                                                          .append( "' of CN '" )
                                                                          .append( cnValue )
                                                                          .append( "' of DN '" )
                                                                          .append( dn ).append( "' for hostname '" )
                                                                          .append( hostname ).append( "'." )
                                                                          .toString(),
                                                        e );
                                            }
                                        }
                                    
                                    if ( null != hexCharStr )
                                        {   // Emit the decoded character
                                            // The decoded character replaces all three input
                                            // characters "\", digit and digit, so "a\41b" becomes
                                            // "aAb".
                                            cnValueBuff.append( hexCharStr );
                                            // Skip over (instead of examining) the next character
                                            i++;
                                            }
                                    else
                                        {   // Decoding failed: emit the current character without the escape
                                            // After a failed decode only the first digit is
                                            // emitted; the second digit is then read as an
                                            // ordinary character on the next pass.
                                            cnValueBuff.append( currChar );
                                            }
                                    }
                                }
                            else
                                {   // No character remains after the hex digit
                                // A hex digit with nothing after it is emitted as is, without the
                                // backslash.
                                cnValueBuff.append( currChar );
                                }
                            }
                        }
                    }

                // Handle the edge case of a value ending with an unpaired '\'
                if ( isEscapeMode )
                    {
                    // The escape character was the string's last character, so append it as is.
                    cnValueBuff.append( BACKSLASH );
                    // Resetting the flag here has no effect on the result, because the flag is not
                    // read again after the loop.
                    isEscapeMode = false;
                    }
                
                // Replaces the trimmed value with the unescaped one. It is not trimmed again, so
                // escaped spaces at either end are kept.
                cnValue = cnValueBuff.toString();
                }
            }
        catch ( final Exception e )
            {
            // Only a failure outside the hex decoding reaches here. It is logged but not rethrown,
            // and the partly built cnValue is returned.
            if ( logger.isLoggable( Level.FINE ) )
                {
                logger.log( Level.FINE,
                            new StringBuffer().append( "Unable to parse CN for DN '" )
                                              .append( dn ).append( "' for " )
                                              .append( "hostname '" ).append( hostname ).append( "'." ).toString(),
                            e );
                }
            }
        
        // Return the CN value or null as required

        return cnValue;
        }

    
    /**
     * {@code dumpCertDNsToLog} Dump the subject DNs of the peer certificates to the log, when logging
     * is at the FINEST level.
     */
    private static void dumpCertDNsToLog( final X509Certificate[] peerCertificateChain, final String hostname )
        {
        // Local constant so the level check and both log calls use the same level.
        final Level LEVEL = Level.FINEST;
        
        // The whole dump, including walking the chain, is skipped unless FINEST is enabled, so
        // normal verification pays nothing for it.
        if ( logger.isLoggable( LEVEL ) ) 
            {
            // Repeats the null-to-empty normalisation so the method also works with callers other
            // than verify. Unlike verify, it does not trim.
            final String originalHostname = null==hostname ? "" : hostname;
            // verify only calls this after making sure the chain is non-empty, so this branch
            // covers other callers.
            if ( null==peerCertificateChain || 0==peerCertificateChain.length )
                {
                logger.log( LEVEL,
                            "Null or empty peer certificate chain given for hostname ''{0}''",
                            new Object[] { originalHostname } );
                return;
                }
            final StringBuffer buff = new StringBuffer( 256 );
            buff.append( "Dump of SSL certificate DN values for Host '" );
            buff.append( originalHostname );
            buff.append( "': \n" );
            
            // Walks the whole chain, from the peer's own certificate through the issuers, one DN
            // per line.
            for( int i=0; i<peerCertificateChain.length; i++ ) 
                {
                final X509Certificate cert = peerCertificateChain[ i ];
                // Null entries are skipped silently instead of ending the dump.
                if ( null!=cert )
                    {
                    buff.append( cert.getSubjectDN().getName() );
                    buff.append( '\n' );
                    }
                }
            // The closing marker shows in the log where the dump ends, even when every entry was
            // null.
            buff.append( "done---------\n" );
            
            // The dump is written as one log record so its lines are not mixed with other log
            // output.
            logger.log( LEVEL, buff.toString() );
            }
        }
    
    
    }
