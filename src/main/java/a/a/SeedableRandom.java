package a.a;

import org.bouncycastle.crypto.digests.SHA1Digest;

import java.util.Random;

public class SeedableRandom extends Random
{
    private static SeedableRandom _shared = new SeedableRandom();
    
    private SHA1Digest _generator;
    private byte[]             _block;
    private byte[]             _pending;
    private long               _counter = 1;
    private byte[] intBytes = new byte[4];
    private byte[] longBytes = new byte[8];
    
    public SeedableRandom(byte[] seed)
    {
        // The 0 matters: Random's constructor calls the overridden setSeed before _generator
        // exists, and setSeed does nothing for 0.
        super(0);
        
        _generator = new SHA1Digest();
        _block = new byte[_generator.getDigestSize()];
    
        absorb(seed);
    }
    
    public SeedableRandom()
    {
        super(0);
        
        _generator = new SHA1Digest();
        _block = new byte[_generator.getDigestSize()];
        
        setSeed(System.currentTimeMillis());
    }
    
    /**
     * create a random number generator seeded with the current time.
     * 
     * @return a new random number generator.
     */
    public static SeedableRandom create(String pSeed1)
    {
        return new SeedableRandom();
    }
    
    /**
     * create a random number generator seeded with the current time.
     * 
     * @return a new random number generator.
     */
    public static SeedableRandom create(String pSeed1,String seed2)
    {
        return new SeedableRandom();
    }    
    /**
     * generate size random bytes from the shared generator, reseeded with the current time.
     * 
     * @param size number of bytes to output.
     * @return an array of random bytes.
     */
    public static byte[] sharedBytes(int size)
    {
        byte[] hold = new byte[size];
        
        _shared.setSeed(System.currentTimeMillis());
        _shared.nextBytes(hold);
        
        return hold;
    }
    
    
    public byte[]	randomBytes(int pSize)
	{
	    byte[] hold = new byte[pSize];
	    
	    this.nextBytes(hold);
	    return hold;
	}
	    
    /**
     * add "entropy" to our random number generator state.
     * 
     * @param input a byte array containing entropy
     */
    public void absorb(
        byte[] input)
    {
        _generator.update(input, 0, input.length);
    }

    public void nextBytes(
        byte[]  bytes)
    {
        int    offSet = 0;
        
        // doFinal hashes everything absorbed since the last call, then resets the digest, so the
        // output depends on the state the previous call left behind.
        _generator.doFinal(_block, 0);
        
        for (int i = 0; i != bytes.length; i++)
        {
            if (offSet == _block.length)
            {
                // Each 20-byte SHA-1 block is chained from the counter and the previous block, so
                // 50 bytes take blocks of 20, 20 and 10.
                byte[] pending = toBytes(_counter++);
                
                _generator.update(pending, 0, pending.length);
                _generator.update(_block, 0, _block.length);
                _generator.doFinal(_block, 0);
                offSet = 0;
            }

            bytes[i] = _block[offSet++];
        }
        
        // Feeding the counter and the last block back means the next call differs even with
        // nothing new absorbed.
        byte[] pending = toBytes(_counter++);
        
        _generator.update(pending, 0, pending.length);
        _generator.update(_block, 0, _block.length);
    }
    
    public void setSeed(
        long seed)
    {
        if (seed != 0)
        {
            absorb(toBytes(seed));
        }
    }
    
    public int nextInt() {
        nextBytes(intBytes);
        int result = 0;
        for (int i = 0; i < 4; i++) {
            // Bytes combine high byte first.
            result = (result << 8) + (intBytes[i] & 0xff);
        }
        return result;
    }    
    
    private byte[] toBytes(
        long value)
    {
        for (int i = 0; i != 8; i++)
        {
            // Low byte first, written into the shared longBytes, which the next call overwrites.
            longBytes[i] = (byte)value;
            value >>>= 8;
        }
        
        return longBytes;
    }
    

    
    protected final int next(int numBits) { 
        // 31 bits round up to 4 bytes, then the mask keeps the low 31 bits. For 32, the mask is -1
        // and keeps all bits.
        int numBytes = (numBits+7)/8;
        byte b[] = new byte[numBytes];
        int next = 0;
        
        nextBytes(b);
        for (int i = 0; i < numBytes; i++)
            next = (next << 8) + (b[i] & 0xFF);
        
        return next & (int) ((1L << numBits) - 1);
    }    
}
