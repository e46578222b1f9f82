/*
 * Computes an MD5 digest of a file or a string and returns it as 32 lowercase hex characters.
 * Input passes through update, which buffers bytes into 64-byte blocks and runs transformBlock on
 * each full block. finish then pads the message, appends its bit length and writes the four state
 * words into digest. The state, count, buffer and digest fields are shared by every call, so each
 * hash call starts with reset. Because of that shared state, one instance must not hash two inputs
 * at the same time.
 */
package com.lanvaza.sdk.util;

import java.io.File;
import java.io.FileInputStream;

public class FileHasher {
  private int progress;
  public String hexDigest;
  private boolean cancelled;
  private FileInputStream inputStream;
  /**
   * Four chaining words that each block updates; only their low 32 bits reach the output, because
   * wordsToBytes masks every byte.
   */
  private long[] state = new long[4];
  /**
   * Message length in bits: count[0] holds the running total and count[1] gets carries and high
   * bits; finish writes both into the trailing length field.
   */
  private long[] count = new long[2];
  /**
   * Holds the bytes of the current partial block between update calls; its fill level is derived
   * from count[0], not stored separately.
   */
  private byte[] buffer = new byte[64];
  private byte[] digest = new byte[16];

  public FileHasher() {
    this.reset();
  }

  public static long toUnsigned(byte ubyte) {
    // Widens a signed byte to 0..255, for example -1 becomes 255, so that shifting and ORing in
    // bytesToWords never smears sign bits.
    return ubyte < 0 ? 256 + ubyte : ubyte;
  }

  /**
   * Supplies the padding that finish appends; only the first padLen bytes are read, and padLen
   * never exceeds 64.
   */
  static final byte[] PADDING = { -128, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

  private long funcF(long b, long c, long d) {
    // For each bit, returns c where b is 1 and d where b is 0.
    return b & c | ((b ^ -1)) & d;
  }

  private long funcG(long b, long c, long d) {
    // For each bit, returns b where d is 1 and c where d is 0.
    return b & d | c & ((d ^ -1));
  }

  private long funcH(long b, long c, long d) {
    return b ^ c ^ d;
  }

  private long funcI(long b, long c, long d) {
    // The upper bits of the long results can be set here and in the other helpers, but rotateLeft
    // truncates to int, so only the low 32 bits count.
    return c ^ (b | (d ^ -1));
  }

  /**
   * Mixes one 64-byte block into state in four rounds of 16 steps, each step with its own message
   * word, shift and constant. The block is read as 16 little-endian words, and the working copies
   * are added back into state at the end.
   */
  private void transformBlock(byte[] block) {
    long a = state[0];
    long b = state[1];
    long c = state[2];
    long d = state[3];
    long[] x = new long[16];

    bytesToWords(x,block,64);
    a = roundF(a, b, c, d, x[ 0],  7L, 0xd76aa478L);
    d = roundF(d, a, b, c, x[ 1], 12L, 0xe8c7b756L);
    c = roundF(c, d, a, b, x[ 2], 17L, 0x242070dbL);
    b = roundF(b, c, d, a, x[ 3], 22L, 0xc1bdceeeL);
    a = roundF(a, b, c, d, x[ 4],  7L, 0xf57c0fafL);
    d = roundF(d, a, b, c, x[ 5], 12L, 0x4787c62aL);
    c = roundF(c, d, a, b, x[ 6], 17L, 0xa8304613L);
    b = roundF(b, c, d, a, x[ 7], 22L, 0xfd469501L);
    a = roundF(a, b, c, d, x[ 8],  7L, 0x698098d8L);
    d = roundF(d, a, b, c, x[ 9], 12L, 0x8b44f7afL);
    c = roundF(c, d, a, b, x[10], 17L, 0xffff5bb1L);
    b = roundF(b, c, d, a, x[11], 22L, 0x895cd7beL);
    a = roundF(a, b, c, d, x[12],  7L, 0x6b901122L);
    d = roundF(d, a, b, c, x[13], 12L, 0xfd987193L);
    c = roundF(c, d, a, b, x[14], 17L, 0xa679438eL);
    b = roundF(b, c, d, a, x[15], 22L, 0x49b40821L);

    a = roundG(a, b, c, d, x[ 1],  5L, 0xf61e2562L);
    d = roundG(d, a, b, c, x[ 6],  9L, 0xc040b340L);
    c = roundG(c, d, a, b, x[11], 14L, 0x265e5a51L);
    b = roundG(b, c, d, a, x[ 0], 20L, 0xe9b6c7aaL);
    a = roundG(a, b, c, d, x[ 5],  5L, 0xd62f105dL);
    d = roundG(d, a, b, c, x[10],  9L, 0x02441453L);
    c = roundG(c, d, a, b, x[15], 14L, 0xd8a1e681L);
    b = roundG(b, c, d, a, x[ 4], 20L, 0xe7d3fbc8L);
    a = roundG(a, b, c, d, x[ 9],  5L, 0x21e1cde6L);
    d = roundG(d, a, b, c, x[14],  9L, 0xc33707d6L);
    c = roundG(c, d, a, b, x[ 3], 14L, 0xf4d50d87L);
    b = roundG(b, c, d, a, x[ 8], 20L, 0x455a14edL);
    a = roundG(a, b, c, d, x[13],  5L, 0xa9e3e905L);
    d = roundG(d, a, b, c, x[ 2],  9L, 0xfcefa3f8L);
    c = roundG(c, d, a, b, x[ 7], 14L, 0x676f02d9L);
    b = roundG(b, c, d, a, x[12], 20L, 0x8d2a4c8aL);

    a = roundH(a, b, c, d, x[ 5],  4L, 0xfffa3942L);
    d = roundH(d, a, b, c, x[ 8], 11L, 0x8771f681L);
    c = roundH(c, d, a, b, x[11], 16L, 0x6d9d6122L);
    b = roundH(b, c, d, a, x[14], 23L, 0xfde5380cL);
    a = roundH(a, b, c, d, x[ 1],  4L, 0xa4beea44L);
    d = roundH(d, a, b, c, x[ 4], 11L, 0x4bdecfa9L);
    c = roundH(c, d, a, b, x[ 7], 16L, 0xf6bb4b60L);
    b = roundH(b, c, d, a, x[10], 23L, 0xbebfbc70L);
    a = roundH(a, b, c, d, x[13],  4L, 0x289b7ec6L);
    d = roundH(d, a, b, c, x[ 0], 11L, 0xeaa127faL);
    c = roundH(c, d, a, b, x[ 3], 16L, 0xd4ef3085L);
    b = roundH(b, c, d, a, x[ 6], 23L, 0x04881d05L);
    a = roundH(a, b, c, d, x[ 9],  4L, 0xd9d4d039L);
    d = roundH(d, a, b, c, x[12], 11L, 0xe6db99e5L);
    c = roundH(c, d, a, b, x[15], 16L, 0x1fa27cf8L);
    b = roundH(b, c, d, a, x[ 2], 23L, 0xc4ac5665L);

    a = roundI(a, b, c, d, x[ 0],  6L, 0xf4292244L);
    d = roundI(d, a, b, c, x[ 7], 10L, 0x432aff97L);
    c = roundI(c, d, a, b, x[14], 15L, 0xab9423a7L);
    b = roundI(b, c, d, a, x[ 5], 21L, 0xfc93a039L);
    a = roundI(a, b, c, d, x[12],  6L, 0x655b59c3L);
    d = roundI(d, a, b, c, x[ 3], 10L, 0x8f0ccc92L);
    c = roundI(c, d, a, b, x[10], 15L, 0xffeff47dL);
    b = roundI(b, c, d, a, x[ 1], 21L, 0x85845dd1L);
    a = roundI(a, b, c, d, x[ 8],  6L, 0x6fa87e4fL);
    d = roundI(d, a, b, c, x[15], 10L, 0xfe2ce6e0L);
    c = roundI(c, d, a, b, x[ 6], 15L, 0xa3014314L);
    b = roundI(b, c, d, a, x[13], 21L, 0x4e0811a1L);
    a = roundI(a, b, c, d, x[ 4],  6L, 0xf7537e82L);
    d = roundI(d, a, b, c, x[11], 10L, 0xbd3af235L);
    c = roundI(c, d, a, b, x[ 2], 15L, 0x2ad7d2bbL);
    b = roundI(b, c, d, a, x[ 9], 21L, 0xeb86d391L);

    state[0] += a;
    state[1] += b;
    state[2] += c;
    state[3] += d;
  }

  // 32-bit rotation on the low word, widened back to long
  private long rotateLeft(long val, long count) {
    // The casts bind before the shifts, so both shifts work on the low 32 bits of val; the int
    // result is sign-extended when it returns as a long.
    return (int) val >>> (int) (32 - count) | (int) val << (int) count;
  }

  private long roundF(long a,long b,long c,long d,long x,long s,long t) {
    long sum = a + funcF(b, c, d) + x + t;
    return rotateLeft(sum, s) + b;
  }

  private long roundG(long a,long b,long c,long d,long x,long s,long t) {
    long sum = a + funcG(b, c, d) + x + t;
    return rotateLeft(sum, s) + b;
  }

  private long roundH(long a,long b,long c,long d,long x,long s,long t) {
    long sum = a + funcH(b, c, d) + x + t;
    return rotateLeft(sum, s) + b;
  }

  private long roundI(long a,long b,long c,long d,long x,long s,long t) {
    long sum = a + funcI(b, c, d) + x + t;
    return rotateLeft(sum, s) + b;
  }

  private void reset() {
    // initial chaining values
    count[0] = 0;
    count[1] = 0;
    state[0] = 0x67452301L;
    state[1] = 0xefcdab89L;
    state[2] = 0x98badcfeL;
    state[3] = 0x10325476L;
  }

  private void update(byte[] in, int inLen) {
    // Scratch block for input read directly from in, so that the partial block held in buffer is
    // not overwritten.
    byte[] inBuf = new byte[64];

    // compute number of bytes mod 64
    int mdi = (int)(count[0] >>> 3) & 0x3F;
    // count[0] is updated before any copy so that a later call sees this input in its offset; for
    // example, 10 buffered bytes plus inLen 100 fill the buffer with 54 bytes and transform it,
    // and the loop runs no further block because 54 + 63 is not below 100, so 46 bytes are left at
    // offset 0.
    if((count[0] += inLen << 3) < (inLen << 3)) count[1]++;
    count[1] += inLen >>> 29;

    int i = 0;
    int ii;
    // bytes needed to fill the buffer
    ii = 64 - mdi;
    if(inLen >= ii) {
      //first part
      copyBytes(buffer, in, mdi, 0, ii);
      transformBlock(buffer);

      for(i = ii; i + 63 < inLen; i = i + 64) {
        copyBytes(inBuf, in, 0, i, 64);
        transformBlock(inBuf);
      }
      mdi = 0;
    }
    ii = inLen - i;
    copyBytes(buffer, in, mdi, i, ii);
  }

  private void finish() {
    byte[] bits = new byte[8];
    int padLen;

    //convert count to 2 32-bit words (for little endian)
    wordsToBytes(bits, count, 8);
    // pad to 56 bytes mod 64
    int mdi = (int)(count[0] >>> 3) & 0x3F;
    // Padding brings the length to 56 mod 64, which leaves 8 bytes for the length; for example,
    // mdi 60 gives padLen 60, and 120 bytes leave 56 mod 64.
    if(mdi < 56) {
      padLen = 56 - mdi;
    }
    else {
      padLen = 120 - mdi;
    }
    update(PADDING, padLen);

    // append the bit length
    update(bits, 8);
    // Writes the four state words little-endian into the 16-byte digest.
    wordsToBytes(digest,state,16);
  }

  /*
  transfer bytes from input byte array to specified field in output byte array directly
  */
  private void copyBytes(byte[] blockDest,byte[] input,int destofs,int inputofs,int len) {
    for(int i = 0; i < len; i++)
      blockDest[destofs + i] = input[inputofs + i];
  }

  //convert array of words to array of bytes
  private void wordsToBytes(byte[] bytes,long[] words,int bytesOutLen) {
    for(int i = 0, wi = 0; i < bytesOutLen; i = i + 4, wi++) {
      bytes[i] = (byte)(words[wi] & 0xff);
      bytes[i + 1]= (byte)(words[wi] >>> 8 & 0xff);
      bytes[i + 2]= (byte)(words[wi] >>> 16 & 0xff);
      bytes[i + 3]= (byte)(words[wi] >>> 24 & 0xff);
    }
  }

  //convert array of bytes to array of longwords
  private void bytesToWords(long[] words,byte[] bytes,int bytesOutLen) {
    for(int i = 0, wi = 0; i < bytesOutLen; i = i + 4, wi++) {
      //combine ubyte bytes into one longword (with the bytes in specific order)
      words[wi] = toUnsigned(bytes[i]) | toUnsigned(bytes[i + 1]) << 8 | toUnsigned(bytes[i + 2]) << 16 | toUnsigned(bytes[i + 3]) << 24;
    }
  }

  /*
  convert ubyte to hex string even if in (-128 to -1) range
  */
  public static String byteToHex(byte ubyte) {
    char[] hex = new char[]{'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};
    // The byte is sign-extended to int before >>>, and the & 0x0f removes the extra bits; for
    // example, -1 gives "ff".
    char[] array = {hex[ubyte >>> 4 & 0x0f], hex[ubyte & 0x0f]};
    return new String(array);
  }

  private String digestToHex() {
    String hexDigest = "";
    for(int i = 0; i < 16; i++) {
      hexDigest += byteToHex(this.digest[i]);
    }
    return hexDigest;
  }

  /**
   * Digests a file; returns an empty string on error or cancellation.
   */
  public String hash(File f) {
    // Stays empty if an exception is thrown or the hash is cancelled.
    String hex = "";
    this.reset();
    this.progress = 0;
    try {
      this.inputStream = new FileInputStream( f );
      byte[] buf = new byte[1024];
      long amountRead = 0;
      int readLen;
      // The loop is bounded by the file length and not by the read result; amountRead grows by a
      // full buffer on each pass.
      while (amountRead < f.length() && !this.cancelled) {
        readLen = this.inputStream.read(buf);
        this.update(buf,readLen);
        // Percentage read before this chunk; for a 4096-byte file it goes 0, 25, 50, 75.
        this.progress = (int)((amountRead * 100) / f.length());
        amountRead = amountRead + 1024;
      }
      if (!this.cancelled) {
        this.finish();
        hex = this.digestToHex();
        this.inputStream.close();
        this.inputStream = null;
      }
    }
    catch( Exception e ) {
    }
    return hex;
  }

  public String hash(String str) {
    this.reset();
    // String.getBytes uses the platform default charset, so a non-ASCII string can hash
    // differently on devices with different charsets.
    byte[] buf = str.getBytes();
    this.update(buf,buf.length);
    this.finish();
    // The result is also kept in the public hexDigest field.
    this.hexDigest = "";
    for(int i = 0; i < 16; i++) {
      this.hexDigest += byteToHex(this.digest[i]);
    }
    return this.hexDigest;
  }

  /**
   * Call to cancel this digest.
   */
  public void cancel() {
    // Closing the stream makes a read in progress in hash throw, and that exception is caught
    // there so hash returns "".
    this.cancelled = true;
    try {
      if (this.inputStream != null) {
        this.inputStream.close();
      }
    }
    catch( Exception e ) {
    }
  }
}
