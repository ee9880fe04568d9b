package app.barcode.datamatrix;

import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

import eb.b_2;
import eb.e_2;

import ib.c_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xa.d_2;
import xa.i_2;
import xa.j_2;
import xa.k_2;
import xa.l_2;

public final class DataMatrixDecoder implements i_2 {
    /**
     * Shared by every pure-barcode result, which reports no corner points; a zero-length array
     * cannot be changed, so sharing it is harmless.
     */
    public static final l_2[] EMPTY_POINTS = new l_2[0];
    public final c_2 decoder = new c_2();

    @Override
    public j_2 c(xa.c_2 image) throws NotFoundException, ChecksumException, FormatException {
        // Without hints the detector path is always taken.
        return b(image, null);
    }

    @Override
    public j_2 b(xa.c_2 image, Map<d_2, ?> hints) throws NotFoundException, ChecksumException, FormatException {
        e_2 decoderResult;
        l_2[] points;
        // Only the presence of the PURE_BARCODE key matters; its value is ignored.
        if (hints != null && hints.containsKey(d_2.PURE_BARCODE)) {
            b_2 bits = image.a();
            int[] leftTopBlack = bits.f();
            int[] rightBottomBlack = bits.c();
            // Either array is null when no black module was found.
            if (leftTopBlack == null || rightBottomBlack == null) {
                throw NotFoundException.q;
            }

            // The module size is the length of the first black run from the top left corner
            int imageWidth = bits.o;
            int scanX = leftTopBlack[0];
            int scanY = leftTopBlack[1];
            while (scanX < imageWidth && bits.b(scanX, scanY)) {
                scanX++;
            }
            // The run reached the right edge without ending, so the module size is unknown.
            if (scanX == imageWidth) {
                throw NotFoundException.q;
            }

            int moduleSize = scanX - leftTopBlack[0];
            if (moduleSize == 0) {
                throw NotFoundException.q;
            }

            int left = leftTopBlack[0];
            int top = leftTopBlack[1];
            int right = rightBottomBlack[0];
            int bottom = rightBottomBlack[1];
            // Integer division drops partial modules: a span of 105 pixels with moduleSize 10
            // gives 10 modules.
            int matrixWidth = (right - left + 1) / moduleSize;
            int matrixHeight = (bottom - top + 1) / moduleSize;
            if (matrixWidth <= 0 || matrixHeight <= 0) {
                throw NotFoundException.q;
            }

            // Samples at module centres: moduleSize 10 gives offset 5, so columns left+5, left+15,
            // and so on are read.
            int nudge = moduleSize / 2;
            top += nudge;
            left += nudge;

            b_2 bits2 = new b_2(matrixWidth, matrixHeight);
            for (int y = 0; y < matrixHeight; y++) {
                int iOffset = top + y * moduleSize;
                for (int x = 0; x < matrixWidth; x++) {
                    if (bits.b(left + x * moduleSize, iOffset)) {
                        bits2.g(x, y);
                    }
                }
            }

            decoderResult = decoder.a(bits2);
            points = EMPTY_POINTS;
        } else {
            jb.a_2 detector = new jb.a_2(image.a());
            l_2[] cornerPoints = detector.b.b();
            l_2 pointA = cornerPoints[0];
            l_2 pointB = cornerPoints[1];
            l_2 pointC = cornerPoints[2];
            l_2 pointD = cornerPoints[3];

            // The four sides run between corner points; after sorting, the first two are treated
            // as the sides of the L.
            ArrayList<jb.a_2.a_3> transitions = new ArrayList<>(4);
            transitions.add(detector.d(pointA, pointB));
            transitions.add(detector.d(pointA, pointC));
            transitions.add(detector.d(pointB, pointD));
            transitions.add(detector.d(pointC, pointD));
            Collections.sort(transitions, new jb.a_2.b_2());

            jb.a_2.a_3 lSideOne = transitions.get(0);
            jb.a_2.a_3 lSideTwo = transitions.get(1);

            // Each endpoint is counted, and the point counted twice is the corner shared by both L
            // sides.
            HashMap<l_2, Integer> pointCount = new HashMap<>();
            jb.a_2.a(pointCount, lSideOne.a);
            jb.a_2.a(pointCount, lSideOne.b);
            jb.a_2.a(pointCount, lSideTwo.a);
            jb.a_2.a(pointCount, lSideTwo.b);

            l_2 maybeCorner = null;
            l_2 maybeTopLeft = null;
            l_2 maybeBottomLeft = null;
            // HashMap order is unspecified, so if several points share a count, the last one
            // visited wins.
            for (Map.Entry<l_2, Integer> entry : pointCount.entrySet()) {
                l_2 point = entry.getKey();
                Integer value = entry.getValue();
                if (value == 2) {
                    maybeCorner = point;
                } else if (maybeTopLeft == null) {
                    maybeTopLeft = point;
                } else {
                    maybeBottomLeft = point;
                }
            }

            // Fewer than three distinct points means no L was found.
            if (maybeTopLeft == null || maybeCorner == null || maybeBottomLeft == null) {
                throw NotFoundException.q;
            }

            l_2[] corners = new l_2[] {maybeTopLeft, maybeCorner, maybeBottomLeft};
            // After l_2.b, the array is read as bottomLeft, topLeft, topRight.
            l_2.b(corners);
            l_2 bottomLeft = corners[0];
            l_2 topLeft = corners[1];
            l_2 topRight = corners[2];

            l_2 bottomRight;
            // The bottom right is the detected corner that lies on neither L side; if A, B and C
            // all do, D is taken unchecked.
            if (!pointCount.containsKey(pointA)) {
                bottomRight = pointA;
            } else if (!pointCount.containsKey(pointB)) {
                bottomRight = pointB;
            } else if (!pointCount.containsKey(pointC)) {
                bottomRight = pointC;
            } else {
                bottomRight = pointD;
            }

            int dimensionTop = detector.d(topRight, bottomRight).c;
            int dimensionRight = detector.d(bottomLeft, bottomRight).c;

            // Odd counts are rounded up to even, then 2 is added: 9 becomes 12, and 10 becomes 12.
            if ((dimensionTop & 0x01) == 1) {
                dimensionTop += 1;
            }
            dimensionTop += 2;

            if ((dimensionRight & 0x01) == 1) {
                dimensionRight += 1;
            }
            dimensionRight += 2;

            b_2 bits;

            // Square when the ratio lies strictly between 4/7 and 7/4: 12 and 20 pass (80 < 84),
            // while 12 and 22 fail (88 > 84).
            if (4 * dimensionTop < 7 * dimensionRight && 4 * dimensionRight < 7 * dimensionTop) {
                // A square symbol uses the smaller count for both sides.
                int dimension = Math.min(dimensionRight, dimensionTop);

                // Estimate the fourth corner by extending the right and the bottom side by one module
                float moduleWidth = q2.e_2.r(l_2.a(topLeft, bottomLeft)) / (float) dimension;
                int rightSide = q2.e_2.r(l_2.a(topRight, bottomRight));
                // Steps one module beyond bottomRight along the direction from topRight.
                l_2 candidateFromRight = new l_2((bottomRight.a - topRight.a) / rightSide * moduleWidth + bottomRight.a,
                        moduleWidth * ((bottomRight.b - topRight.b) / rightSide) + bottomRight.b);
                float moduleHeight = q2.e_2.r(l_2.a(topLeft, topRight)) / (float) dimension;
                int bottomSide = q2.e_2.r(l_2.a(bottomLeft, bottomRight));
                l_2 candidateFromBottom = new l_2((bottomRight.a - bottomLeft.a) / bottomSide * moduleHeight + bottomRight.a,
                        moduleHeight * ((bottomRight.b - bottomLeft.b) / bottomSide) + bottomRight.b);

                l_2 correctedBottomRight;
                // If neither candidate passes detector.b, bottomRight is left unchanged; ties go
                // to candidateFromRight.
                if (!detector.b(candidateFromRight)) {
                    correctedBottomRight = detector.b(candidateFromBottom) ? candidateFromBottom : null;
                } else if (!detector.b(candidateFromBottom)
                        || Math.abs(detector.d(topRight, candidateFromRight).c - detector.d(bottomLeft, candidateFromRight).c)
                        <= Math.abs(detector.d(topRight, candidateFromBottom).c - detector.d(bottomLeft, candidateFromBottom).c)) {
                    correctedBottomRight = candidateFromRight;
                } else {
                    correctedBottomRight = candidateFromBottom;
                }
                if (correctedBottomRight != null) {
                    bottomRight = correctedBottomRight;
                }

                // Takes the larger count plus one, rounded up to even: 11 gives 12, and 12 gives
                // 14.
                int dimensionCorrected = Math.max(detector.d(topRight, bottomRight).c, detector.d(bottomLeft, bottomRight).c);
                dimensionCorrected++;
                if ((dimensionCorrected & 0x01) == 1) {
                    dimensionCorrected++;
                }

                bits = jb.a_2.c(detector.a, topRight, topLeft, bottomLeft, bottomRight, dimensionCorrected, dimensionCorrected);
            } else {
                // Estimate the fourth corner by extending the right and the bottom side by one module
                float moduleWidth = (float) q2.e_2.r(l_2.a(topLeft, bottomLeft)) / dimensionTop;
                int rightSide = q2.e_2.r(l_2.a(topRight, bottomRight));
                l_2 candidateFromRight = new l_2((bottomRight.a - topRight.a) / rightSide * moduleWidth + bottomRight.a,
                        moduleWidth * ((bottomRight.b - topRight.b) / rightSide) + bottomRight.b);
                float moduleHeight = (float) q2.e_2.r(l_2.a(topLeft, topRight)) / dimensionRight;
                int bottomSide = q2.e_2.r(l_2.a(bottomLeft, bottomRight));
                l_2 candidateFromBottom = new l_2((bottomRight.a - bottomLeft.a) / bottomSide * moduleHeight + bottomRight.a,
                        moduleHeight * ((bottomRight.b - bottomLeft.b) / bottomSide) + bottomRight.b);

                l_2 correctedBottomRight;
                if (!detector.b(candidateFromRight)) {
                    correctedBottomRight = detector.b(candidateFromBottom) ? candidateFromBottom : null;
                } else if (detector.b(candidateFromBottom)) {
                    // Each error is the total distance from the expected dimensions; ties favour
                    // candidateFromRight.
                    int errorFromRight = Math.abs(dimensionTop - detector.d(topRight, candidateFromRight).c)
                            + Math.abs(dimensionRight - detector.d(bottomLeft, candidateFromRight).c);
                    int errorFromBottom = Math.abs(dimensionTop - detector.d(topRight, candidateFromBottom).c)
                            + Math.abs(dimensionRight - detector.d(bottomLeft, candidateFromBottom).c);
                    correctedBottomRight = errorFromRight <= errorFromBottom ? candidateFromRight : candidateFromBottom;
                } else {
                    correctedBottomRight = candidateFromRight;
                }
                if (correctedBottomRight != null) {
                    bottomRight = correctedBottomRight;
                }

                int dimensionCorrectedTop = detector.d(topRight, bottomRight).c;
                int dimensionCorrectedRight = detector.d(bottomLeft, bottomRight).c;

                // Unlike the first estimate, no 2 is added here; the counts are only rounded up to
                // even.
                if ((dimensionCorrectedTop & 0x01) == 1) {
                    dimensionCorrectedTop += 1;
                }
                if ((dimensionCorrectedRight & 0x01) == 1) {
                    dimensionCorrectedRight += 1;
                }

                bits = jb.a_2.c(detector.a, topRight, topLeft, bottomLeft, bottomRight, dimensionCorrectedTop, dimensionCorrectedRight);
            }

            // Same corner order as passed to jb.a_2.c.
            points = new l_2[]{topRight, topLeft, bottomLeft, bottomRight};
            decoderResult = decoder.a(bits);
        }

        j_2 result = new j_2(decoderResult.c, decoderResult.a,
            points, xa.a_2.DATA_MATRIX);
        List<byte[]> byteSegments = decoderResult.d;
        // Optional metadata is attached only when the decoder supplied it.
        if (byteSegments != null) {
            result.b(k_2.BYTE_SEGMENTS, byteSegments);
        }
        String ecLevel = decoderResult.e;
        if (ecLevel != null) {
            result.b(k_2.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        return result;
    }

    @Override
    public void a() {
    }
}
