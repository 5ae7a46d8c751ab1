package oracle.oc4j.security;

import java.io.Serializable;
import java.math.BigInteger;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.spec.DHParameterSpec;

/**
 *  An abstract class that holds the public values necessary for the two parties in a secure socket
 *  communication to exchange secret keys.
 */
public abstract class KeyExchangeParameterSpec
        implements Serializable {

    /**
     * Default key exchange algorithm
     */
    static final String DEFAULT_KEY_EXCHANGE_ALG = "DH";

    /**
     * cached  java standard API PKI representation of these spec parameters.
     */
    private transient AlgorithmParameterSpec m_algSpecValue; // cache

    public abstract BigInteger getP() ;

    public abstract BigInteger getG() ;

    public abstract int getL() ;

    /**
     * Returns the string name of the global public algorithm
     * to be used in the key exchange. The default is Diffie-Hellman
     * @return the string name of the key exchange algorithm.
     */
    public String getExchangeAlgorithm(){ return DEFAULT_KEY_EXCHANGE_ALG ; }

    /**
     * Return the java standard API java.spec.PKI representation of this spec.
     * @return AlgorithmParameterSpec
     */
    public AlgorithmParameterSpec value(){
        if ( null == m_algSpecValue){
            m_algSpecValue =  new DHParameterSpec(getP() , getG() , getL() );
        }
        return m_algSpecValue ;
    }

    /**
     * Default Inner class to support 512 bit Diffie Hellman public parameters.
     * It also provides a convenient widening of the general value interface and simple constant
     * access to the key exchange parameter values needed for 512 (or below) bit secret key exchanges.
     */
    public static class DH512 extends KeyExchangeParameterSpec {

        private static DH512 s_singleton = new DH512() ;

        /**
         * The prime number used as the modulus necessary in the key exchange computations.
         */
        private static java.math.BigInteger DH_P =
                new java.math.BigInteger("9035767127886609306461802803478165400868361598280247357835714397335191774377223378802965628609388894253499598113268699173701416007486810790362824101072871") ;

        /**
         * The constant base number used in the key exchange computations(sometimes referred to as a "Generator").
         */
        private static java.math.BigInteger DH_G =
                new java.math.BigInteger("1180773790970467698071746863864254571768826516102464146803679174725243103267051498792623311544165765278621418617206312143587340384327379405051599729527185") ;

        /**
         * Use a 512 bit, zero-indexed key.
         */
        public static final int DH_L = 511 ;

        private DH512(){

        }

        /**
         * Get the singleton instance of this default class.
         * @return DH512
         */
        public static DH512 getInstance(){ return s_singleton ; }

        public BigInteger getP(){ return DH_P ; }

        public BigInteger getG(){ return DH_G ; }

        public int getL(){ return DH_L ; }
    }

    /**
     * Default Inner class to support 1024 bit Diffie Hellman public parameters.
     * It also provides a convenient widening of the general value interface and simple constant
     * access to the key exchange parameter values needed for 1024 (or below) bit secret key exchanges.
     */
    public static class DH1024 extends KeyExchangeParameterSpec {

        /**
         *  Singleton accessor.
         */
        private static DH1024 s_singleton = new DH1024() ;

        /**
         * The prime number used as the modulus necessary in the key exchange computations.
         */
        private static java.math.BigInteger DH_P =
                new java.math.BigInteger("174021862413480995296462583613697229554011409812506077234105950122833513692558691806302781729113143294467060369699639472667529237416127158753711427109208487093464901155739065429804207063194043296296514628683760097536970066528102106908386555310105091784853074007439171831190862237487739686042062078089476434833") ;

        /**
         * The constant base number used in the key exchange computations(sometimes referred to as a "Generator").
         */
        private static java.math.BigInteger DH_G =
                new java.math.BigInteger("59413854171370651441885451714811838115937239327220778445661384713366692936269728230046464148738321677701406739642647498650338787223579060572794350278236388263463967035827460434751698629797616612532008850848184463717758555418404614673119853505881726708576334320582634468510739118787926056434645422784326952665") ;

        /**
         * Use a 1024 bit, zero-indexed key.
         */
        public static final int DH_L = 1023 ;

        private DH1024(){

        }

        /**
         * Get the singleton instance of this default class.
         * @return DH1024
         */
        public static DH1024 getInstance(){ return s_singleton ; }

        public BigInteger getP(){ return DH_P ; }

        public BigInteger getG(){ return DH_G ; }

        public int getL(){ return DH_L ; }
    }

}
