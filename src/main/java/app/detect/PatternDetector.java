/*
 * Works on a zxing BitMatrix. countTransitions walks a straight line between two points and counts
 * how often the pixel colour flips. It returns a Transition, and ResultComparator orders
 * Transitions by that count, fewest first. sampleGrid maps a regular grid onto four corner points
 * through a perspective transform. increment tallies how often each point has been seen in a map.
 * The constructor also builds an EdgeFinder over the same image.
 */
package app.detect;

import com.google.zxing.NotFoundException;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.PerspectiveTransform;
import com.google.zxing.common.GridSampler;

import app.detector.EdgeFinder;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Map;

import com.google.zxing.ResultPoint;

public final class PatternDetector {
    public final BitMatrix image;
    public final EdgeFinder rectangleDetector;

    public PatternDetector(BitMatrix image) throws NotFoundException {
        this.image = image;
        this.rectangleDetector = new EdgeFinder(image, 10, image.getWidth() / 2, image.getHeight() / 2);
    }

    public static void increment(Map<ResultPoint, Integer> counts, ResultPoint point) {
        Integer count = counts.get(point);
        Map<ResultPoint, Integer> target = counts;
        ResultPoint key = point;
        int value;
        // A point starts at 1 the first time it is seen and gains 1 each time after that.
        if (count == null) {
            value = 1;
        } else {
            value = count + 1;
        }

        target.put(key, value);
    }

    public static BitMatrix sampleGrid(BitMatrix image, ResultPoint topLeft,
        ResultPoint bottomLeft,
        ResultPoint bottomRight, ResultPoint topRight, int dimensionX, int dimensionY) throws NotFoundException {
        // Cell centres run from 0.5 to dimension - 0.5, so for a 10 by 10 grid the source corners
        // (0.5, 0.5) and (9.5, 9.5) land on the given corners and each sample is taken mid-cell.
        float maxX = (float) dimensionX - 0.5F;
        float maxY = (float) dimensionY - 0.5F;
        // The corners reach the transform clockwise from top-left, which is not the parameter
        // order; GridSampler throws NotFoundException when a sample falls outside the image.
        return GridSampler.getInstance().sampleGrid(image, dimensionX, dimensionY,
            PerspectiveTransform.quadrilateralToQuadrilateral(0.5F, 0.5F, maxX, 0.5F, maxX, maxY, 0.5F, maxY,
                topLeft.getX(), topLeft.getY(), topRight.getX(), topRight.getY(), bottomRight.getX(), bottomRight.getY(), bottomLeft.getX(), bottomLeft.getY()));
    }

    public final boolean isValid(ResultPoint point) {
        // X may be 0, but Y must be strictly positive; both must stay below the image size.
        return point.getX() >= 0.0F && point.getX() < (float) this.image.getWidth() &&
            point.getY() > 0.0F && point.getY() < (float) this.image.getHeight();
    }

    // Walks the line between both points (Bresenham) and counts colour changes along it.
    public final PatternDetector.Transition countTransitions(ResultPoint from, ResultPoint to) {
        int fromX = (int) from.getX();
        int fromY = (int) from.getY();
        int toX = (int) to.getX();
        int toY = (int) to.getY();
        // A steep line has its x and y swapped so the loop always steps along the longer axis, one
        // pixel per iteration; transitions is only a temporary for the swap and is reset before
        // counting.
        boolean isSteep = Math.abs(toY - fromY) > Math.abs(toX - fromX);
        boolean steep = false;
        if (isSteep) {
            steep = true;
        }

        int transitions;
        if (steep) {
            transitions = fromX;
            fromX = fromY;
            fromY = transitions;
            transitions = toX;
            toX = toY;
            toY = transitions;
        }

        int dx = Math.abs(toX - fromX);
        int dy = Math.abs(toY - fromY);
        // The error starts at -dx/2; each step adds dy, and when the error turns positive the
        // minor coordinate moves and dx is subtracted. From (0,0) to (4,1) this samples (0,0),
        // (1,0), (2,0) and (3,1); the end pixel is never read.
        int error = -dx / 2;
        byte yStep;
        if (fromY < toY) {
            yStep = 1;
        } else {
            yStep = -1;
        }

        byte xStep;
        if (fromX < toX) {
            xStep = 1;
        } else {
            xStep = -1;
        }

        // The start pixel's colour is the baseline, so reading it again on the first iteration
        // never adds a transition.
        boolean inBlack = this.image.get(steep ? fromY : fromX, steep ? fromX : fromY);
        transitions = 0;

        for (int x = fromX; x != toX; x += xStep) {
            BitMatrix matrix = this.image;
            int column;
            if (steep) {
                column = fromY;
            } else {
                column = x;
            }

            int row;
            if (steep) {
                row = x;
            } else {
                row = fromY;
            }

            boolean isBlack = matrix.get(column, row);
            if (isBlack != inBlack) {
                ++transitions;
                inBlack = isBlack;
            }

            error += dy;
            if (error > 0) {
                // Once the minor coordinate has reached its target, the walk stops at the next
                // step that would move it again.
                if (fromY == toY) {
                    break;
                }

                fromY += yStep;
                error -= dx;
            }
        }

        return new PatternDetector.Transition(from, to, transitions);
    }

    public static final class Transition {
        public final ResultPoint from;
        public final ResultPoint to;
        public final int transitions;

        public Transition(ResultPoint from, ResultPoint to, int transitions) {
            this.from = from;
            this.to = to;
            this.transitions = transitions;
        }

        @Override
        public final String toString() {
            return this.from + "/" + this.to + '/' + this.transitions;
        }
    }

    public static final class ResultComparator implements Serializable, Comparator {
        @Override
        public final int compare(Object first, Object second) {
            // Sorts by ascending transition count; counts are non-negative and bounded by the line
            // length, so the subtraction cannot overflow.
            return ((PatternDetector.Transition) first).transitions - ((PatternDetector.Transition) second).transitions;
        }
    }
}
