/*
 * Reads a Data Matrix symbol from a binarized image and returns its text, raw bytes, corner points
 * and optional metadata as a ZXing Result. With the PURE_BARCODE hint, it treats the black
 * bounding box as an axis-aligned symbol, takes the module size from the first black run and
 * samples one pixel per module. Otherwise a PatternDetector supplies four corner points, and its
 * transition counts pick two sides that share a corner. The opposite corner is then pushed out by
 * one module and refined, and the detector's sampleGrid resamples the quadrilateral. Both paths
 * end in the shared ZXing Decoder, whose exceptions propagate unchanged.
 */
package app.barcode.datamatrix;

import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.common.detector.MathUtils;
import com.google.zxing.datamatrix.decoder.Decoder;

import app.detect.PatternDetector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DataMatrixDecoder implements Reader {
    /**
     * Zero-length array returned as the corner points of every pure-barcode result, since that
     * path locates no geometry.
     */
    public static final ResultPoint[] EMPTY_POINTS = new ResultPoint[0];
    /**
     * One Decoder serves every call; this class keeps no other per-call state.
     */
    public final Decoder decoder = new Decoder();

    @Override
    public Result decode(BinaryBitmap image) throws NotFoundException, ChecksumException, FormatException {
        // With null hints, the PURE_BARCODE branch is never taken, so this overload always uses
        // the corner detector.
        return decode(image, null);
    }

    @Override
    public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws NotFoundException, ChecksumException, FormatException {
        DecoderResult decoderResult;
        ResultPoint[] points;
        // Only the presence of the hint key matters; its value is never read.
        if (hints != null && hints.containsKey(DecodeHintType.PURE_BARCODE)) {
            BitMatrix bits = image.getBlackMatrix();
            int[] leftTopBlack = bits.getTopLeftOnBit();
            int[] rightBottomBlack = bits.getBottomRightOnBit();
            // ZXing returns null for these when the matrix has no set bit, so an all-white image
            // ends here.
            if (leftTopBlack == null || rightBottomBlack == null) {
                throw NotFoundException.getNotFoundInstance();
            }

            // The module size is the length of the first black run from the top left corner
            int imageWidth = bits.getWidth();
            int scanX = leftTopBlack[0];
            int scanY = leftTopBlack[1];
            // Walks right along the top-left black pixel's row until the first white pixel or the
            // image edge.
            while (scanX < imageWidth && bits.get(scanX, scanY)) {
                scanX++;
            }
            // A black run reaching the right edge has no end, so no module width can be measured.
            if (scanX == imageWidth) {
                throw NotFoundException.getNotFoundInstance();
            }

            // Example: top-left black at x=10 with pixels 10..13 black and 14 white gives scanX=14
            // and moduleSize 4.
            int moduleSize = scanX - leftTopBlack[0];
            if (moduleSize == 0) {
                throw NotFoundException.getNotFoundInstance();
            }

            int left = leftTopBlack[0];
            int top = leftTopBlack[1];
            int right = rightBottomBlack[0];
            int bottom = rightBottomBlack[1];
            // Integer division drops partial modules; with left 10, right 89 and moduleSize 4, the
            // width is 80/4 = 20 modules.
            int matrixWidth = (right - left + 1) / moduleSize;
            int matrixHeight = (bottom - top + 1) / moduleSize;
            if (matrixWidth <= 0 || matrixHeight <= 0) {
                throw NotFoundException.getNotFoundInstance();
            }

            // Sampling is shifted by half a module so each read lands at a module centre: with
            // moduleSize 4, columns 12, 16, 20 and so on.
            int nudge = moduleSize / 2;
            top += nudge;
            left += nudge;

            BitMatrix bits2 = new BitMatrix(matrixWidth, matrixHeight);
            for (int y = 0; y < matrixHeight; y++) {
                int iOffset = top + y * moduleSize;
                for (int x = 0; x < matrixWidth; x++) {
                    if (bits.get(left + x * moduleSize, iOffset)) {
                        bits2.set(x, y);
                    }
                }
            }

            // May throw FormatException or ChecksumException if the sampled grid is not a valid
            // symbol.
            decoderResult = decoder.decode(bits2);
            points = EMPTY_POINTS;
        } else {
            PatternDetector detector = new PatternDetector(image.getBlackMatrix());
            ResultPoint[] cornerPoints = detector.rectangleDetector.findCorners();
            ResultPoint pointA = cornerPoints[0];
            ResultPoint pointB = cornerPoints[1];
            ResultPoint pointC = cornerPoints[2];
            ResultPoint pointD = cornerPoints[3];

            // Counts are taken along four pairings of the corners: A-B, A-C, B-D and C-D.
            ArrayList<PatternDetector.Transition> transitions = new ArrayList<>(4);
            transitions.add(detector.countTransitions(pointA, pointB));
            transitions.add(detector.countTransitions(pointA, pointC));
            transitions.add(detector.countTransitions(pointB, pointD));
            transitions.add(detector.countTransitions(pointC, pointD));
            // Only the first two entries in the comparator's order are used as the pair of sides
            // below.
            Collections.sort(transitions, new PatternDetector.ResultComparator());

            PatternDetector.Transition lSideOne = transitions.get(0);
            PatternDetector.Transition lSideTwo = transitions.get(1);

            // An endpoint shared by both chosen sides is counted twice; every other endpoint is
            // counted once.
            HashMap<ResultPoint, Integer> pointCount = new HashMap<>();
            PatternDetector.increment(pointCount, lSideOne.from);
            PatternDetector.increment(pointCount, lSideOne.to);
            PatternDetector.increment(pointCount, lSideTwo.from);
            PatternDetector.increment(pointCount, lSideTwo.to);

            ResultPoint maybeCorner = null;
            ResultPoint maybeTopLeft = null;
            ResultPoint maybeBottomLeft = null;
            // HashMap order is arbitrary, so which single-count point lands in maybeTopLeft or
            // maybeBottomLeft is arbitrary too; orderBestPatterns below fixes the roles.
            for (Map.Entry<ResultPoint, Integer> entry : pointCount.entrySet()) {
                ResultPoint point = entry.getKey();
                Integer value = entry.getValue();
                if (value == 2) {
                    maybeCorner = point;
                } else if (maybeTopLeft == null) {
                    maybeTopLeft = point;
                } else {
                    maybeBottomLeft = point;
                }
            }

            // If the two sides share no endpoint, no point has count 2 and maybeCorner stays null.
            if (maybeTopLeft == null || maybeCorner == null || maybeBottomLeft == null) {
                throw NotFoundException.getNotFoundInstance();
            }

            ResultPoint[] corners = new ResultPoint[] {maybeTopLeft, maybeCorner, maybeBottomLeft};
            // After orderBestPatterns, the array is read as bottomLeft, topLeft, topRight.
            ResultPoint.orderBestPatterns(corners);
            ResultPoint bottomLeft = corners[0];
            ResultPoint topLeft = corners[1];
            ResultPoint topRight = corners[2];

            ResultPoint bottomRight;
            // The fourth corner is the first of A, B, C and D not used by either chosen side.
            if (!pointCount.containsKey(pointA)) {
                bottomRight = pointA;
            } else if (!pointCount.containsKey(pointB)) {
                bottomRight = pointB;
            } else if (!pointCount.containsKey(pointC)) {
                bottomRight = pointC;
            } else {
                bottomRight = pointD;
            }

            // Transitions are counted along the two sides that do not touch topLeft.
            int dimensionTop = detector.countTransitions(topRight, bottomRight).transitions;
            int dimensionRight = detector.countTransitions(bottomLeft, bottomRight).transitions;

            // Each count is rounded up to even and then increased by 2: 13 becomes 14 and then 16,
            // and 14 becomes 16.
            if ((dimensionTop & 0x01) == 1) {
                dimensionTop += 1;
            }
            dimensionTop += 2;

            if ((dimensionRight & 0x01) == 1) {
                dimensionRight += 1;
            }
            dimensionRight += 2;

            BitMatrix bits;

            // True when neither dimension exceeds 7/4 of the other. For example, 16 and 20 pass
            // (64<140, 80<112), but 12 and 32 fail (128 is not below 84) and go to the rectangular
            // branch.
            if (4 * dimensionTop < 7 * dimensionRight && 4 * dimensionRight < 7 * dimensionTop) {
                int dimension = Math.min(dimensionRight, dimensionTop);

                // Estimate the fourth corner by extending the right and the bottom side by one module
                float moduleWidth = MathUtils.round(ResultPoint.distance(topLeft, bottomLeft)) / (float) dimension;
                int rightSide = MathUtils.round(ResultPoint.distance(topRight, bottomRight));
                // Moves bottomRight one module further along the unit direction from topRight.
                // With topRight (100,0), bottomRight (100,80) and module 5, the result is
                // (100,85).
                ResultPoint candidateFromRight = new ResultPoint((bottomRight.getX() - topRight.getX()) / rightSide * moduleWidth + bottomRight.getX(),
                        moduleWidth * ((bottomRight.getY() - topRight.getY()) / rightSide) + bottomRight.getY());
                float moduleHeight = MathUtils.round(ResultPoint.distance(topLeft, topRight)) / (float) dimension;
                int bottomSide = MathUtils.round(ResultPoint.distance(bottomLeft, bottomRight));
                ResultPoint candidateFromBottom = new ResultPoint((bottomRight.getX() - bottomLeft.getX()) / bottomSide * moduleHeight + bottomRight.getX(),
                        moduleHeight * ((bottomRight.getY() - bottomLeft.getY()) / bottomSide) + bottomRight.getY());

                ResultPoint correctedBottomRight;
                // If neither candidate passes detector.isValid, bottomRight is left unchanged; ties go
                // to candidateFromRight.
                if (!detector.isValid(candidateFromRight)) {
                    correctedBottomRight = detector.isValid(candidateFromBottom) ? candidateFromBottom : null;
                } else if (!detector.isValid(candidateFromBottom)
                        || Math.abs(detector.countTransitions(topRight, candidateFromRight).transitions - detector.countTransitions(bottomLeft, candidateFromRight).transitions)
                        <= Math.abs(detector.countTransitions(topRight, candidateFromBottom).transitions - detector.countTransitions(bottomLeft, candidateFromBottom).transitions)) {
                    // In this near-square branch, the candidate whose transition counts from
                    // topRight and from bottomLeft are closer to each other is kept.
                    correctedBottomRight = candidateFromRight;
                } else {
                    correctedBottomRight = candidateFromBottom;
                }
                if (correctedBottomRight != null) {
                    bottomRight = correctedBottomRight;
                }

                // The larger count plus one, rounded up to even: both 14 and 15 give 16.
                int dimensionCorrected = Math.max(detector.countTransitions(topRight, bottomRight).transitions, detector.countTransitions(bottomLeft, bottomRight).transitions);
                dimensionCorrected++;
                if ((dimensionCorrected & 0x01) == 1) {
                    dimensionCorrected++;
                }

                // A single dimension is used both ways, so the grid is sampled as a square.
                bits = PatternDetector.sampleGrid(detector.image, topRight, topLeft, bottomLeft, bottomRight, dimensionCorrected, dimensionCorrected);
            } else {
                // Estimate the fourth corner by extending the right and the bottom side by one module
                float moduleWidth = (float) MathUtils.round(ResultPoint.distance(topLeft, bottomLeft)) / dimensionTop;
                int rightSide = MathUtils.round(ResultPoint.distance(topRight, bottomRight));
                ResultPoint candidateFromRight = new ResultPoint((bottomRight.getX() - topRight.getX()) / rightSide * moduleWidth + bottomRight.getX(),
                        moduleWidth * ((bottomRight.getY() - topRight.getY()) / rightSide) + bottomRight.getY());
                float moduleHeight = (float) MathUtils.round(ResultPoint.distance(topLeft, topRight)) / dimensionRight;
                int bottomSide = MathUtils.round(ResultPoint.distance(bottomLeft, bottomRight));
                ResultPoint candidateFromBottom = new ResultPoint((bottomRight.getX() - bottomLeft.getX()) / bottomSide * moduleHeight + bottomRight.getX(),
                        moduleHeight * ((bottomRight.getY() - bottomLeft.getY()) / bottomSide) + bottomRight.getY());

                ResultPoint correctedBottomRight;
                if (!detector.isValid(candidateFromRight)) {
                    correctedBottomRight = detector.isValid(candidateFromBottom) ? candidateFromBottom : null;
                } else if (detector.isValid(candidateFromBottom)) {
                    // Error is the total distance of the candidate's counts from the expected
                    // dimensions. With expected 12 and 32, counts of 12 and 30 give an error of 2.
                    int errorFromRight = Math.abs(dimensionTop - detector.countTransitions(topRight, candidateFromRight).transitions)
                            + Math.abs(dimensionRight - detector.countTransitions(bottomLeft, candidateFromRight).transitions);
                    int errorFromBottom = Math.abs(dimensionTop - detector.countTransitions(topRight, candidateFromBottom).transitions)
                            + Math.abs(dimensionRight - detector.countTransitions(bottomLeft, candidateFromBottom).transitions);
                    // On equal error, candidateFromRight wins.
                    correctedBottomRight = errorFromRight <= errorFromBottom ? candidateFromRight : candidateFromBottom;
                } else {
                    correctedBottomRight = candidateFromRight;
                }
                if (correctedBottomRight != null) {
                    bottomRight = correctedBottomRight;
                }

                // Here the counts are only rounded up to even, with no extra increment: 17 becomes
                // 18, and 12 stays 12.
                int dimensionCorrectedTop = detector.countTransitions(topRight, bottomRight).transitions;
                int dimensionCorrectedRight = detector.countTransitions(bottomLeft, bottomRight).transitions;

                if ((dimensionCorrectedTop & 0x01) == 1) {
                    dimensionCorrectedTop += 1;
                }
                if ((dimensionCorrectedRight & 0x01) == 1) {
                    dimensionCorrectedRight += 1;
                }

                bits = PatternDetector.sampleGrid(detector.image, topRight, topLeft, bottomLeft, bottomRight, dimensionCorrectedTop, dimensionCorrectedRight);
            }

            // Same corner order as passed to sampleGrid.
            points = new ResultPoint[]{topRight, topLeft, bottomLeft, bottomRight};
            decoderResult = decoder.decode(bits);
        }

        // Result takes its text and raw bytes straight from the decoder output, with the points
        // chosen by the branch above.
        Result result = new Result(decoderResult.getText(), decoderResult.getRawBytes(),
            points, BarcodeFormat.DATA_MATRIX);
        // Metadata entries are added only when the decoder supplied a value, so absent keys mean
        // no data rather than empty data.
        List<byte[]> byteSegments = decoderResult.getByteSegments();
        if (byteSegments != null) {
            result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
        }
        String ecLevel = decoderResult.getECLevel();
        if (ecLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        return result;
    }

    /**
     * Does nothing, as no state is kept between decode calls.
     */
    @Override
    public void reset() {
    }
}
