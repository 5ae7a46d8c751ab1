/*
 * The algorithm identifiers the toolkit knows, by their standard OIDs.
 */
package com.ixvetro.crypto;

import com.ixvetro.ASN1.ASN1ObjectID;
import com.ixvetro.ASN1.ASN1Utils;

/** Algorithm identifier constants.
 */
public final class AlgID {

    private AlgID() {
    }

    private static AlgorithmIdentifier id(int... arcs) {
	return new AlgorithmIdentifier(new ASN1ObjectID(arcs));
    }

    private static AlgorithmIdentifier idNoParams(int... arcs) {
	return new AlgorithmIdentifier(new ASN1ObjectID(arcs), false);
    }

    private static AlgorithmIdentifier pkcs(int... arcs) {
	return new AlgorithmIdentifier(new ASN1ObjectID(ASN1Utils.pkcsID, arcs));
    }

    private static AlgorithmIdentifier oiw(int arc) {
	return new AlgorithmIdentifier(new ASN1ObjectID(ASN1Utils.oiwAlgID, arc));
    }

    /* Digests */
    public static final AlgorithmIdentifier md2 = id(1, 2, 840, 113549, 2, 2);
    public static final AlgorithmIdentifier md5 = id(1, 2, 840, 113549, 2, 5);
    public static final AlgorithmIdentifier sha = oiw(18);
    public static final AlgorithmIdentifier sha_1 = oiw(26);
    public static final AlgorithmIdentifier sha1 = idNoParams(1, 3, 14, 3, 2, 26);
    public static final AlgorithmIdentifier sha_256 = id(2, 16, 840, 1, 101, 3, 4, 2, 1);
    public static final AlgorithmIdentifier sha_384 = id(2, 16, 840, 1, 101, 3, 4, 2, 2);
    public static final AlgorithmIdentifier sha_512 = id(2, 16, 840, 1, 101, 3, 4, 2, 3);

    /* MACs */
    public static final AlgorithmIdentifier hmacMD5 = id(1, 3, 6, 1, 5, 5, 8, 1, 1);
    public static final AlgorithmIdentifier hmacSHA = id(1, 3, 6, 1, 5, 5, 8, 1, 2);
    public static final AlgorithmIdentifier PasswordBasedMac = id(1, 2, 840, 113533, 7, 66, 13);

    /* RSA */
    public static final AlgorithmIdentifier rsaEncryption = pkcs(1, 1);
    public static final AlgorithmIdentifier md2WithRSAEncryption = pkcs(1, 2);
    public static final AlgorithmIdentifier md5WithRSAEncryption = pkcs(1, 4);
    public static final AlgorithmIdentifier sha_1WithRSAEncryption = pkcs(1, 5);
    public static final AlgorithmIdentifier rsaWithOAEPEncoding = new OAEPAlgorithmIdentifier();

    /* DSA */
    public static final AlgorithmIdentifier dsa = idNoParams(1, 2, 840, 10040, 4, 1);
    public static final AlgorithmIdentifier dsaWithSHA1 = idNoParams(1, 2, 840, 10040, 4, 3);
    public static final AlgorithmIdentifier dsaOld = idNoParams(1, 3, 14, 3, 2, 12);
    public static final AlgorithmIdentifier dsaWithSHA = idNoParams(1, 3, 14, 3, 2, 13);
    public static final AlgorithmIdentifier dsaWithSHA1Old = idNoParams(1, 3, 14, 3, 2, 27);

    /* Diffie-Hellman */
    public static final AlgorithmIdentifier dh = idNoParams(1, 2, 840, 10046, 2, 1);
    public static final AlgorithmIdentifier dhKeyAgreement = pkcs(3, 1);

    /* Symmetric ciphers */
    public static final AlgorithmIdentifier desECB = oiw(6);
    public static final AlgorithmIdentifier desCBC = oiw(7);
    public static final AlgorithmIdentifier DES_EDE3_ECB = oiw(17);
    public static final AlgorithmIdentifier DES_EDE3_CBC = id(1, 2, 840, 113549, 3, 7);
    public static final AlgorithmIdentifier RC2_CBC = id(1, 2, 840, 113549, 3, 2);
    public static final AlgorithmIdentifier RC4 = id(1, 2, 840, 113549, 3, 4);
    public static final AlgorithmIdentifier blowfishECB = id(1, 3, 6, 1, 4, 1, 3029, 1, 1);
    public static final AlgorithmIdentifier blowfishCBC = id(1, 3, 6, 1, 4, 1, 3029, 1, 2);
    public static final AlgorithmIdentifier aes128_ECB = idNoParams(2, 16, 840, 1, 101, 3, 4, 1, 1);
    public static final AlgorithmIdentifier aes128_CBC = idNoParams(2, 16, 840, 1, 101, 3, 4, 1, 2);
    public static final AlgorithmIdentifier aes192_ECB = idNoParams(2, 16, 840, 1, 101, 3, 4, 1, 21);
    public static final AlgorithmIdentifier aes192_CBC = idNoParams(2, 16, 840, 1, 101, 3, 4, 1, 22);
    public static final AlgorithmIdentifier aes256_ECB = idNoParams(2, 16, 840, 1, 101, 3, 4, 1, 41);
    public static final AlgorithmIdentifier aes256_CBC = idNoParams(2, 16, 840, 1, 101, 3, 4, 1, 42);
}
