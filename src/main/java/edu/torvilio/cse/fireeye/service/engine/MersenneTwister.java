package edu.torvilio.cse.fireeye.service.engine;

/**
 * Mersenne Twister (MT19937) pseudo random number generator.
 * The period of the generator is 2^19937-1.
 * <p>
 * The state is initialized by the constructors, and can be reset using
 * setSeed(seed) or setSeed(array), where seed is a 32 bit integer and array
 * is an array of 32 bit integers containing the seed value.
 */
public class MersenneTwister
{
    // Period parameters
    private static final int N = 624;
    private static final int M = 397;

    private final int mt[]; 	// the array for the state vector
    private int mti; 			// mti==N+1 means mt[N] is not initialized

    private static final int mag01[] = {0, 0x9908b0df};

    /**
     * Constructor. Does setSeed((int) System.currentTimeMillis()).
     */
    public MersenneTwister()
    {
        mt = new int[N];
        mti = N + 1;
        setSeed((int) System.currentTimeMillis());
    }

    /**
     * Constructor. Does setSeed(seed).
     * 
     * @param seed
     *            seed value
     */
    public MersenneTwister(final int seed)
    {
        mt = new int[N];
        mti = N + 1;
        setSeed(seed);
    }

    /**
     * Constructor. Does setSeed(array).
     * 
     * @param array
     *            seed values
     */
    public MersenneTwister(final int[] array)
    {
        mt = new int[N];
        mti = N + 1;
        setSeed(array);
    }

    /**
     * Initalize the pseudo random number generator with a 32-bit seed. This is
     * useful if the numbers generated must be reproducible. 
     * @param seed the seed value
     */
    public void setSeed(final int seed)
    {
		// setting initial seeds to mt[N]
        mt[0] = seed;
        // The loop leaves mti at N, so the next call to next() regenerates the whole state block
        // before it returns anything.
        for (mti = 1; mti < N; mti++)
        {
            // Arithmetic wraps modulo 2^32 in int; the unsigned shift (>>>) keeps the sign bit
            // from spreading into the mix.
            mt[mti] = 1812433253*(mt[mti-1]^(mt[mti-1] >>> 30)) + mti; 
        }
    }

    /**
     * Sets the seed of the pseudo random number generator using an array of
     * int32's as the seed. The contents of the seed array are read, not
     * shared, with the generator.
     * 
     * @param array the array to use to set the seed of the generator
     */
    public void setSeed(final int[] array)
    {
        int i, j, k;
        // Both seeding paths start from the same fixed single-int seed, so equal arrays always
        // give equal streams.
        setSeed(19650218);
        i = 1;
        j = 0;
        // Runs at least N steps and at least once per array element, so a short array is reused
        // cyclically and a long one is read in full. An empty array fails with an
        // ArithmeticException-free index error on array[0].
        k = ((N > array.length) ? N : array.length);

        for (; k != 0; k--)
        {
            mt[i] = (mt[i] ^ ((mt[i - 1] ^ (mt[i - 1] >>> 30)) * 1664525)) + array[j] + j; /* non
                                                                                            * linear
                                                                                            */
            i++;
            j++;
            // Index 0 is skipped after wrapping; mt[0] instead takes the last word so the chain
            // continues from it.
            if (i >= N) { mt[0] = mt[N - 1]; i = 1; }
            if (j >= array.length) j = 0;
        }

        for (k = N - 1; k != 0; k--)
        {
            mt[i] = (mt[i] ^ ((mt[i - 1] ^ (mt[i - 1] >>> 30)) * 1566083941)) - i; /* non linear */
            i++;
            if (i >= N) { mt[0] = mt[N - 1]; i = 1; }
        }

        // Forces a nonzero state even if mixing made the rest zero; an all-zero state would only
        // ever produce zeros.
        mt[0] = 0x80000000; // MSB is 1; assuring non-zero initial array
    }

    /**
     * Returns the next *bits* bits.
     *
     * @param bits
     *            An integer specifying the number of bits to return, from 1 to
     *            32 inclusive.
     * @return the specified number of random bits
     */
    public int next(final int bits)
    {
        int y;

        // Also true right after seeding, since seeding leaves mti at N.
        if (mti >= N)
        {
			// generate N words at one time
            int kk;
            for (kk = 0; kk < N - M; kk++)
            {
                y = (mt[kk] & 0x80000000) | (mt[kk + 1] & 0x7fffffff);
                mt[kk] = mt[kk + M] ^ (y >>> 1) ^ mag01[y & 0x1];
            }

            for (; kk < N - 1; kk++)
            {
                y = (mt[kk] & 0x80000000) | (mt[kk + 1] & 0x7fffffff);
                // M - N is negative, so this reads the words already regenerated earlier in this
                // same pass.
                mt[kk] = mt[kk + (M - N)] ^ (y >>> 1) ^ mag01[y & 0x1];
            }

            // The last word pairs with mt[0], which this pass has already updated, so the order of
            // the three steps matters.
            y = (mt[N - 1] & 0x80000000) | (mt[0] & 0x7fffffff);
            mt[N - 1] = mt[M - 1] ^ (y >>> 1) ^ mag01[y & 0x1];

            mti = 0;
        }

        // tempering transformation
        y = mt[mti++];
        y ^= (y >>> 11);
        y ^= (y << 7) & 0x9d2c5680;
        y ^= (y << 15) & 0xefc60000;
        y ^= (y >>> 18);

        // Keeps the top bits. For example, bits = 8 shifts right by 24. The result is only defined
        // for bits 1..32: a shift by 32 - 0 = 32 is masked to 0 in Java and returns all 32 bits.
        return y >>> (32 - bits); 
    }
}
