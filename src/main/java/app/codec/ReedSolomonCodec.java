/*
 * Corrects errors in a block of codewords held in a byte array over a 64-element Galois field,
 * optionally working on only the even or odd positions, and writes the corrected data codewords
 * back into the same array.
 */
package app.codec;

import com.google.zxing.ChecksumException;
import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonDecoder;
import com.google.zxing.common.reedsolomon.ReedSolomonException;

public final class ReedSolomonCodec {
  public final ReedSolomonDecoder decoder;

  public ReedSolomonCodec() {
    this.decoder = new ReedSolomonDecoder(GenericGF.MAXICODE_FIELD_64);
  }

  /**
   * <p>对数据应用Reed-Solomon纠错，并将纠正后的数据码字写回数组.</p>
   *
   * @param bytes 包含数据码字和纠错码字的数组
   * @param dataOffset 第一个码字在数组中的位置
   * @param dataBlocks 数据码字数
   * @param ecBytes 纠错码字数
   * @param xorInterleaved 0表示处理全部码字，1表示只处理偶数位置，2表示只处理奇数位置
   * @throws ChecksumException 如果无法纠正错误
   */
  public final void decode(byte[] bytes,
                          int dataOffset,
                          int dataBlocks,
                          int ecBytes,
                          int xorInterleaved)
      throws ChecksumException
  {
    int receivedLength = dataBlocks + ecBytes;
    // Example: xorInterleaved 1, dataBlocks 10, ecBytes 20 gives receivedLength 30 and xorInc 2,
    // so positions 0, 2, …, 28 fill indices 0..14, the decoder gets 10 check codewords, and data
    // positions 0, 2, 4, 6, 8 are written back from indices 0..4.
    int xorInc = xorInterleaved == 0 ? 1 : 2;
    int[] receivedBytes = new int[receivedLength / xorInc];
    
    for (int i = 0; i < receivedLength; i++) {
      if (xorInterleaved == 0 || i % 2 == xorInterleaved - 1) {
        receivedBytes[i / xorInc] = bytes[i + dataOffset] & 0xFF;
      }
    }
    
    try {
      decoder.decode(receivedBytes, ecBytes / xorInc);
    } catch (ReedSolomonException re) {
      throw ChecksumException.getChecksumInstance();
    }
    
    // Only data positions are written back; the check codewords in the array are left as received.
    for (int i = 0; i < dataBlocks; i++) {
      if (xorInterleaved == 0 || i % 2 == xorInterleaved - 1) {
        bytes[i + dataOffset] = (byte) receivedBytes[i / xorInc];
      }
    }
  }
}
