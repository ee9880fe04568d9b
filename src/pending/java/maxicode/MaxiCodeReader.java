/*
 * Reads a MaxiCode symbol from an image that contains nothing but the symbol, through ZXing's
 * Reader interface. decode takes the bounding box of all dark pixels and samples it as a 30 by 33
 * module grid. It then packs the modules into 144 six-bit codewords using BitMatrixParser.BITNR,
 * and runs error correction first on the primary part, then on the secondary part. The text is
 * built according to the mode in the first codeword. Modes 2 and 3 put postcode, country and
 * service fields ahead of the message or inside its header. The Result holds the corrected
 * codewords, no result points, and the mode as its error correction level.
 */
package maxicode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.maxicode.decoder.BitMatrixParser;
import app.codec.DecodedBitStreamParser;
import com.google.zxing.maxicode.decoder.Decoder;

import java.text.DecimalFormat;
import java.util.Map;

/**
 * Decodes a MaxiCode from an image that holds only the barcode.
 */
public final class MaxiCodeReader implements Reader {

    /**
     * Shared empty array, so every Result reports no point locations.
     */
    public static final ResultPoint[] NO_POINTS = new ResultPoint[0];
    /**
     * One Decoder per reader, reused by every decode call on this instance.
     */
    public final Decoder errorCorrection = new Decoder();

    /**
     * Decodes without hints. As the {@link DecodeHintType#PURE_BARCODE} hint is required,
     * this always throws {@link NotFoundException}.
     *
     * @throws NotFoundException if a MaxiCode cannot be found
     * @throws com.google.zxing.FormatException if a MaxiCode cannot be decoded
     * @throws com.google.zxing.ChecksumException if error correction fails
     */
    @Override
    public Result decode(BinaryBitmap image) throws NotFoundException, ChecksumException, FormatException {
        return decode(image, null);
    }

    /**
     * Without the PURE_BARCODE hint this throws NotFoundException at once. With it, the box of
     * every set pixel is taken as the symbol's edges, so any stray dark pixel stretches the
     * sampling grid.
     */
    @Override
    public Result decode(BinaryBitmap image, Map<DecodeHintType,?> hints)
            throws NotFoundException, ChecksumException, FormatException {

        if (hints == null || !hints.containsKey(DecodeHintType.PURE_BARCODE)) {
            throw NotFoundException.INSTANCE;
        }
        BitMatrix bits = image.getBlackMatrix();

        // bounding box of all set pixels
        int minX = bits.width;
        // The minimums start at the full size and the maximums at -1, so an image with no set
        // pixel ends with max below min.
        int minY = bits.height;
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < bits.height; y++) {
            // x steps through 32-bit words, not pixels. Bit i of word x is pixel column x*32+i,
            // and each row has rowSize words.
            for (int x = 0; x < bits.rowSize; x++) {
                int bit = bits.bits[y * bits.rowSize + x];
                if (bit != 0) {
                    if (y < minY) {
                        minY = y;
                    }
                    if (y > maxY) {
                        maxY = y;
                    }
                    // Only words that can still lower minX are searched for their lowest set bit.
                    int offset = x << 5;
                    if (offset < minX) {
                        int unset = 0;
                        // Shifting left by 31-unset keeps bits 0 to unset, so the loop stops at
                        // the lowest set bit. For the word 8 at x = 2, unset becomes 3 and the
                        // column is 67.
                        while ((bit << (31 - unset)) == 0) {
                            unset++;
                        }
                        if ((offset + unset) < minX) {
                            minX = offset + unset;
                        }
                    }
                    if ((offset + 31) > maxX) {
                        int unset = 31;
                        // Unsigned shifts step down to the highest set bit. For the word 8, unset
                        // stops at 3, so maxX can also be 67.
                        while ((bit >>> unset) == 0) {
                            unset--;
                        }
                        if ((offset + unset) > maxX) {
                            maxX = offset + unset;
                        }
                    }
                }
            }
        }

        // Width and height count both edges: minX 10 and maxX 19 give a width of 10.
        int[] enclosingRectangle = (maxX < minX || maxY < minY) ? null :
                new int[]{minX, minY, maxX - minX + 1, maxY - minY + 1};

        if (enclosingRectangle == null) {
            throw NotFoundException.INSTANCE;
        }

        int left = enclosingRectangle[0];
        int top = enclosingRectangle[1];
        int width = enclosingRectangle[2];
        int height = enclosingRectangle[3];
        int bitsWidth = 30;
        int bitsHeight = 33;
        // (30+31)>>>5 is 1, so every sampled row fits in one int and bits1 holds 33 ints.
        int rowSize = (bitsWidth + 31) >>> 5;
        int[] bits1 = new int[rowSize * bitsHeight];

        // sample the module grid; odd rows are shifted by half a module
        int y1 = 0;
        for (int y = 0; y < bitsHeight; y++) {
            // The sample is taken at each module row's centre. For a height of 66 this is
            // top+(66y+33)/33, which is top+2y+1.
            int iy = top + (y * height + (height / 2)) / bitsHeight;
            int x1 = 0;
            for (int x = 0; x < bitsWidth; x++) {
                // Odd rows add width/2 before dividing by 30, which shifts them by half a module.
                // For a width of 60, even rows sample left+2x+1 and odd rows sample left+2x+2.
                int ix = left + (x * width + width / 2 + (y & 0x01) * (width / 2)) / bitsWidth;
                if (bits.get(ix, iy)) {
                    bits1[y1 + (x1 >>> 5)] |= (1 << (x1 & 0x1f));
                }
                x1++;
            }
            y1 += rowSize;
        }


        // gather the sampled modules into 6-bit codewords
        byte[] codewords = new byte[144];

        y1 = 0;
        for (int y = 0; y < bitsHeight; y++) {
            // A negative entry marks a module that carries no data bit.
            int[] mappingRow = BitMatrixParser.BITNR[y];
            int x1 = 0;
            for (int x = 0; x < bitsWidth; x++) {
                int bit = mappingRow[x];
                if (bit >= 0 && (((bits1[y1 + (x1 >> 5)] >>> (x1 & 0x1f)) & 0x01) != 0)) {
                    // Bit number b sets bit 5-(b%6) of codeword b/6, so the first bit of each
                    // codeword is its most significant. For bit 13 that is codeword 2, mask 0x10.
                    codewords[bit / 6] |= (byte) (1 << (5 - (bit % 6)));
                }
                x1++;
            }
            y1 += rowSize;
        }

        // primary message first, then the secondary message by mode
        errorCorrection.correctErrors(codewords, 0, 10, 10, 0);
        // The mode is the low four bits of the first codeword, read after that codeword was
        // corrected.
        int primaryMode = codewords[0] & 0x0F;
        int correctedLength;
        int dataLength;
        switch(primaryMode) {
            case 2:
            case 3:
            case 4:
                // correctedLength first gives the length passed to both secondary corrections,
                // then is reused for the output size. Here that is 94, which is 10 primary plus 84
                // secondary codewords.
                correctedLength = 84;
                dataLength = 40;
                errorCorrection.correctErrors(codewords, 20, correctedLength, dataLength, 1);
                errorCorrection.correctErrors(codewords, 20, correctedLength, dataLength, 2);
                correctedLength = 94;
                break;
            case 5:
                correctedLength = 68;
                dataLength = 56;
                errorCorrection.correctErrors(codewords, 20, correctedLength, dataLength, 1);
                errorCorrection.correctErrors(codewords, 20, correctedLength, dataLength, 2);
                // 78 is 10 primary plus 68 secondary codewords.
                correctedLength = 78;
                break;
            default:
                // Any mode outside 2 to 5 is rejected before the text is decoded.
                throw FormatException.getFormatInstance();
        }

        byte[] correctedCodewords = new byte[correctedLength];
        System.arraycopy(codewords, 0, correctedCodewords, 0, 10);
        // Codewords 10 to 19 are dropped. The secondary data starts at index 10 of the output; in
        // mode 5, output indices 10 to 77 come from codewords 20 to 87.
        System.arraycopy(codewords, 20, correctedCodewords, 10, correctedCodewords.length - 10);

        StringBuilder sb = new StringBuilder(144);

        switch (primaryMode) {
            case 2:
            case 3:
                String postcode;
                if (primaryMode == 2) {
                    int pc = DecodedBitStreamParser.getInt(correctedCodewords, new byte[]{33, 34, 35, 36, 25, 26, 27, 28, 29, 30, 19, 20, 21, 22, 23, 24, 13, 14, 15, 16, 17, 18, 7,  8,  9,  10, 11, 12, 1,  2});
                    int pcLength = DecodedBitStreamParser.getInt(correctedCodewords, new byte[]{39, 40, 41, 42, 31, 32});
                    // The pattern below has room for at most 10 digits, so longer postcodes are
                    // rejected.
                    if (pcLength > 10) {
                        throw FormatException.getFormatInstance();
                    }
                    // The pattern pads to pcLength digits. pcLength 5 with pc 1234 gives 01234.
                    DecimalFormat df = new DecimalFormat("0000000000".substring(0, pcLength));
                    postcode = df.format(pc);
                } else {
                    // In mode 3 the postcode is six characters, each one an index into SETS[0].
                    char[] all = new char[6];
                    all[0] = DecodedBitStreamParser.SETS[0].charAt(DecodedBitStreamParser.getInt(correctedCodewords, new byte[]{39, 40, 41, 42, 31, 32}));
                    all[1] = DecodedBitStreamParser.SETS[0].charAt(DecodedBitStreamParser.getInt(correctedCodewords, new byte[]{33, 34, 35, 36, 25, 26}));
                    all[2] = DecodedBitStreamParser.SETS[0].charAt(DecodedBitStreamParser.getInt(correctedCodewords, new byte[]{27, 28, 29, 30, 19, 20}));
                    all[3] = DecodedBitStreamParser.SETS[0].charAt(DecodedBitStreamParser.getInt(correctedCodewords, new byte[]{21, 22, 23, 24, 13, 14}));
                    all[4] = DecodedBitStreamParser.SETS[0].charAt(DecodedBitStreamParser.getInt(correctedCodewords, new byte[]{15, 16, 17, 18, 7, 8}));
                    all[5] = DecodedBitStreamParser.SETS[0].charAt(DecodedBitStreamParser.getInt(correctedCodewords, new byte[]{9, 10, 11, 12, 1, 2}));
                    postcode = String.valueOf(all);
                }
                // Country and service are padded to three digits, so 7 becomes 007.
                DecimalFormat df = new DecimalFormat("000");
                String country = df.format(DecodedBitStreamParser.getInt(correctedCodewords, new byte[]{53, 54, 43, 44, 45, 46, 47, 48, 37, 38}));
                String service = df.format(DecodedBitStreamParser.getInt(correctedCodewords, new byte[]{55, 56, 57, 58, 59, 60, 49, 50, 51, 52}));
                sb.append(DecodedBitStreamParser.getMessage(correctedCodewords, 10, 84));
                if (sb.toString().startsWith("[)>\u001E01\u001D")) {
                    sb.insert(9, postcode + '\u001D' + country + '\u001D' + service + '\u001D');
                } else {
                    sb.insert(0, postcode + '\u001D' + country + '\u001D' + service + '\u001D');
                }

                break;
            case 4:
                // Modes 4 and 5 decode from codeword 1 to the end of the corrected array, since
                // 1+93 is 94 and 1+77 is 78.
                sb.append(DecodedBitStreamParser.getMessage(correctedCodewords, 1, 93));
                break;
            case 5:
                sb.append(DecodedBitStreamParser.getMessage(correctedCodewords, 1, 77));
                break;
        }

        String result = sb.toString();
        // The mode number as text, for example 4, is reported as the error correction level.
        String ecLevel = String.valueOf(primaryMode);


        // The raw bytes are the 94 or 78 corrected codewords, not all 144 sampled ones.
        Result decodeResult = new Result(result, correctedCodewords, NO_POINTS, BarcodeFormat.MAXICODE);
        if (ecLevel != null) {
            decodeResult.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        return decodeResult;
    }

    @Override
    public void reset() {
        // do nothing
    }

}
