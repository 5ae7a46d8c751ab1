/*
 * Generates Diffie-Hellman domain parameters from SHA-1 output and a random seed. initialize fixes
 * the bit sizes of p and q and the random source, and it must run before generateParameters.
 * generateParameters draws seeds until generateQ yields a probable prime q. It then calls
 * generateP with a rising counter until a prime p above 2^(L-1) appears, and finally derives g
 * from j = (p-1)/q. generateQ and generateP are package-static and depend only on their arguments,
 * so DHParams.isValidParams can rerun them with a stored seed and counter to check a parameter
 * set.
 */
package com.ixvetro.crypto;

import com.ixvetro.utils.Utils;

import java.math.BigInteger;

/**
 *
 * DHParameterGenerator is to generate Diffie-Hellman (DH) parameters to be 
 * used in generating DH public key/private key pairs. 
 *
 */
public class DHParameterGenerator {

    /**
     * Bit length L of the modulus p; after a successful initialize it is a multiple of 256 and at
     * least 1024.
     */
    private int pBits;
    /**
     * Bit length m of q; after a successful initialize it is at least 160.
     */
    private int qBits;
    private RandomBitsSource rbs;
    private final static BigInteger zero = BigInteger.valueOf(0);
    private final static BigInteger one = BigInteger.valueOf(1);
    /**
     * Set only by a successful initialize; generateParameters refuses to run while it is false.
     */
    boolean initialized = false;

    public DHParameterGenerator() { }

    /**
     * Initializes a generator with modulus size L and prime factor size m,
     * using the default RandomBitsSource.
     *
     * @param       L       The size of the modulus p.
     * @param       m       The size of the prime factor q of p-1.
     * @exception IllegalArgumentException L was not a multiple of 256 or 
     * L was smaller than 1024 bits or m was smaller than 160 bits.
     */
    public void initialize(int L, int m) {
        initialize(L, m, RandomBitsSource.getDefault());
    }

    /**
     * Initializes a generator with modulus size L and prime factor size m
     * and a RandomBitsSource object.
     *
     * @param       L       The size of the modulus p.
     * @param       m       The size of the prime factor q of p-1.
     * @param       rbs     The source of random bits.
     * @exception IllegalArgumentException L was not a multiple of 256 or 
     * L was smaller than 1024 bits or m was smaller than 160 bits.
     */
    public void initialize(int L, int m, RandomBitsSource rbs) {
        // L is checked and stored before m is checked, so a call that fails only on m has already
        // replaced pBits. Examples: L = 1024 or 1280 passes, while 1000 or 768 throws.
        if ( L%256 != 0 || L < 1024 ) {
            throw new IllegalArgumentException("L=" + L + 
                " is not a mutiple of 256 of a factor not less than 4");
        }

        pBits = L;

        if (m < 160) {
            throw new IllegalArgumentException("m=" + m + " is smaller than 160");
        }

        qBits = m;
        this.rbs = rbs;
        initialized = true;
    }

    public String getAlgorithm() {
        return "Diffie-Hellman";
    }

    /**
     * Generates the DH parameters. Returns a DHParams object suitable as
     * parameters of DHPublicKey and DHPrivateKey.
     *
     * @return      The DHParams object generated.
     * @exception IllegalStateException If the object has not been initialized.
     * @exception RuntimeException SHA-1 is not available or no prime p
     * was found.
     */
    public DHParams generateParameters() {
        if (!initialized) {
            throw new IllegalStateException("The generator is not initialized.");
        }

        MessageDigest md = null;
        try {
            // A single digest instance serves every hash in the search; generateQ and generateP
            // call init on it before each use.
            md = MessageDigest.getInstance(AlgID.sha_1);
        }
        catch(AlgorithmIdentifierException ex) {
            throw new RuntimeException("SHA1 class not found. " + ex.toString());
        }

        // An integer that is rejustified by the seed.
        BigInteger q = null;

        // seed is qBits/8 + 1 bytes long
        byte[] seed = new byte[qBits/8 + 1];

        // Generate a q. If it's not prime, regenerate a new seed 
        // and generate next q.
        do {
            // The array returned by randomBytes becomes the seed; for m = 160 it is 160/8 + 1 = 21
            // bytes long. The seed that finally yields a prime q is reused for p and returned in
            // DHParams.
            seed = rbs.randomBytes(seed);
            q = generateQ(seed, qBits, md);
        } while (!q.isProbablePrime(100));

        // A BigInteger whose length of bits is at least pBits.
        BigInteger p = null;

        // Index of the generateP attempt; its final value is stored in DHParams as pgenCounter.
        int counter = 0;
    
        // compute ceiling(pBits/1024)
        int offsetMultiple = pBits/1024;
        // Rounds L/1024 up: L = 1024 gives 1 and a limit of 4096 attempts, while L = 1280 gives 2
        // and a limit of 8192.
        if (offsetMultiple * 1024 < pBits) {
            ++offsetMultiple;
        }

        do {
            p =  generateP(q, seed, counter, pBits, qBits, md);
            // A candidate must exceed 2^(L-1) and pass a probable-prime test with certainty 100.
            // generateP already makes p - 1 a multiple of 2q, so only primality and range are
            // checked here.
            if ( p.compareTo(one.shiftLeft(pBits-1)) > 0 && 
                                        p.isProbablePrime(100) ) {
                // p is a prime in the right range.
                break;
            }
            else {
                ++counter;
            }
        // Loop up to 4096 * offsetMultiple times.
        } while ( counter < 4096 * offsetMultiple);

        // Reached only when the attempts ran out, since finding a prime breaks out with counter
        // still below the limit.
        if (counter >= 4096 * offsetMultiple) {
            throw new RuntimeException("Failed in generating primes");
        }

        // generate a j
        BigInteger j = (p.subtract(one)).divide(q);
        // j = (p-1)/q is exact because p is 1 mod 2q. Raising h to the power j lands in the
        // subgroup of order q, because g^q = h^(p-1) is 1 mod p when p is prime.
        BigInteger h;

        // Starting at h = 2, the first h with h^j mod p > 1 gives g.
        h = BigInteger.valueOf(2);
        while (true) {
            // A result of 1 generates only the trivial subgroup, so it is skipped. Any other
            // result has order q because q is prime.
            BigInteger gPrime = h.modPow(j, p);
            if (gPrime.compareTo(one) > 0) {
                // The seed and counter are returned with the parameters so that isValidParams can
                // rebuild q and p later.
                return new DHParams(p, gPrime, q, j, seed, counter);
            }
            else {
                // Try another h
                h = h.add(one);
            }
        } 
    }

    /**
     * Generates a candidate q of size m based on a given seed and 
     * a hash function.
     *
     * @param       seed    The seed.
     * @param       m       The size of q in bits.
     * @param       md      An instance of the message digest.
     * @return      BigInteger representing q.
     */
    static BigInteger generateQ(byte[] seed, int m, MessageDigest md) {

        // Block number, i.e., the number needed to produce m bits of
        // random number, where each block is produced by the hash fynction.
        int blockNumber = m/160;
        // Rounds m/160 up, one 160-bit SHA-1 output per block: m = 160 gives 1 block, and m = 200
        // gives 2.
        if (blockNumber * 160 < m) {
            ++blockNumber;
        }

        // The seed bytes are read as a signed two's-complement number; generateP reads them the
        // same way, so a stored seed reproduces the same q and p.
        BigInteger seedPrime = new BigInteger(seed);

        BigInteger c = zero;

        // Block i is SHA-1(seed+i) XOR SHA-1(seed+i+blockNumber), placed at bit offset 160*i. With
        // a single block, the two hash inputs are seed and seed+1.
        for (int i =0; i < blockNumber; ++i) {
            md.init();
            md.update((seedPrime.add(BigInteger.valueOf(i))).toByteArray());
            md.computeCurrent();
            byte[] mdBuffer = md.getDigestBits();

            md.init();
            md.update((seedPrime.add(BigInteger.valueOf(i+blockNumber))).
                toByteArray());
            md.computeCurrent();
            byte[] mdBuffer1 = md.getDigestBits();

            byte[] xorBytes = Utils.xor(mdBuffer, mdBuffer1);

            // new BigInteger(1, ...) reads the XOR result as unsigned, so every block adds a
            // non-negative value of at most 160 bits.
            c = c.add((new BigInteger(1, xorBytes)).shiftLeft(160*i));
        }

        // generate U
        BigInteger u = c.mod(one.shiftLeft(m));

        // generate q: 
        // set the least significant bit and bit m-1.
        BigInteger q = u;
        // Forcing bit 0 makes q odd, and forcing bit m-1 makes q exactly m bits long. For example,
        // with m = 160, u = 6 becomes 7 + 2^159.
        if (!u.testBit(0)) {
            q = u.flipBit(0);
        }

        if (!u.testBit(m-1)) {
            q = q.flipBit(m-1);
        }

        return q;
    }

    /**
     * Generates a candidate p of size L.
     *
     * @param       offset  The counter of the current attempt, used to 
     * offset the seed.
     * @return      BigInteger representing p.
     */
    static BigInteger generateP(BigInteger q, byte[] seed,
                        int offset, int l, int m, MessageDigest md) {
        // Block counts round up as in generateQ; L = 1024 and m = 160 give 7 blocks for p and 1
        // for q.
        int blockNumberQ = m/160;
        int blockNumberP = l/160;
        if (blockNumberQ * 160 < m) {
            ++blockNumberQ;
        }

        if (blockNumberP * 160 < l) {
            ++blockNumberP;
        }

        // Hash inputs for p start past the 2*blockNumberQ seed offsets used for q and advance by
        // blockNumberP per attempt, so no two attempts hash the same input. With the sizes above,
        // v = seed + 2 + 7*offset.
        BigInteger v = (new BigInteger(seed)).add(
                                BigInteger.valueOf(2*blockNumberQ))
                            .add(BigInteger.valueOf(blockNumberP*offset));

        BigInteger c = zero;
        for (int i = 0; i < blockNumberP; ++i) {
            md.init();
            md.update((v.add(BigInteger.valueOf(i))).toByteArray());
            md.computeCurrent();
            byte[] mdBuffer = md.getDigestBits();
            c = c.add((new BigInteger(1, mdBuffer)).shiftLeft(160*i));
        } 

        // Keeps the low L bits of the concatenated digests and sets bit L-1, so x lies in
        // [2^(L-1), 2^L).
        BigInteger w = c.mod(one.shiftLeft(l));
        BigInteger x = w;
        if (!w.testBit(l-1)) {
            x = w.flipBit(l-1);
        }
   
        // p = x - (x mod 2q) + 1
        BigInteger doubleQ = q.shiftLeft(1);
        // Subtracting x mod 2q and adding 1 makes p equal 1 mod 2q, so q divides p - 1. The result
        // can fall to 2^(L-1) or below, which is why callers also check the lower bound.
        return x.subtract(x.mod(doubleQ)).add(one);
    }
}
