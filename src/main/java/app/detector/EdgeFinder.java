/*
 * Finds the four corners of a dark square in a binary image, starting from a guessed center and
 * size. The constructor places a square box of markedCodeSize around the center; for example, size
 * 21 at (50,50) gives left and top 40, right and bottom 60. It throws NotFoundException if that
 * box leaves the image. findCorners grows the box until all of its borders are white, then walks
 * short diagonals inward from each box corner with findBlackPointBetween to find the first black
 * pixel, and it returns those points nudged by one pixel.
 */
package app.detector;

import com.google.zxing.NotFoundException;

import com.google.zxing.common.BitMatrix;

import com.google.zxing.common.detector.MathUtils;

import com.google.zxing.ResultPoint;

public final class EdgeFinder {
  public final BitMatrix image;
  public final int height;
  public final int width;
  public final int left;
  public final int right;
  public final int top;
  public final int bottom;

  public EdgeFinder(BitMatrix image, int markedCodeSize, int centerX, int centerY)
      throws NotFoundException {
    this.image = image;
    this.height = image.getHeight();
    this.width = image.getWidth();

    int halfSize = markedCodeSize / 2;
    this.left = centerX - halfSize;
    this.right = centerX + halfSize;
    this.top = centerY - halfSize;
    this.bottom = centerY + halfSize;
    if (top < 0 || left < 0 || bottom >= this.height || right >= this.width) {
      throw NotFoundException.getNotFoundInstance();
    }
  }

  /**
   * When yFixed is true, this scans row y from column x1 to column x2. When it is false, y is a
   * column and x1 and x2 are the first and last rows. Both ends are included.
   */
  public final boolean hasBlackRun(final int x1, final int x2, final int y, final boolean yFixed) {
    if(yFixed) {
      for(int x = x1; x <= x2; x++) {
        if(image.get(x, y)) {
          return true;
        }
      }
    } else {
      for(int y2 = x1; y2 <= x2; y2++) {
        if(image.get(y, y2)) {
          return true;
        }
      }
    }
    return false;
  }

  public final ResultPoint[] findCorners() throws NotFoundException {
    int left = this.left;
    int right = this.right;
    int top = this.top;
    int bottom = this.bottom;

    boolean foundOnBorder = true;
    boolean foundAnyOnBorder = false;
    boolean invalidRun = false;
    boolean foundLeft = false;
    boolean foundRight = false;
    boolean fondBottom = false;
    boolean foundTop = false;

    // Grow the box border by border as long as a pass still meets black pixels on a border
    while(foundOnBorder) {
      foundOnBorder = false;

      // Right
      boolean borderHasBlack = true;
      while((borderHasBlack || !foundRight) && right < this.width) {
        borderHasBlack = hasBlackRun(top, bottom, right, false);
        if(borderHasBlack) {
          ++right;
          foundRight = true;
          foundOnBorder = true;
        } else {
          if(!foundRight) {
            ++right;
          }
        }
      }
      // If a side reaches the image edge, the shape is not enclosed, and the search fails.
      if(right >= this.width) {
        invalidRun = true;
        break;
      }

      // Bottom
      borderHasBlack = true;
      while((borderHasBlack || !fondBottom) && bottom < this.height) {
        borderHasBlack = hasBlackRun(left, right, bottom, true);
        if(borderHasBlack) {
          ++bottom;
          fondBottom = true;
          foundOnBorder = true;
        } else {
          if(!fondBottom) {
            ++bottom;
          }
        }
      }
      if(bottom >= this.height) {
        invalidRun = true;
        break;
      }

      // Left
      borderHasBlack = true;
      while((borderHasBlack || !foundLeft) && left >= 0) {
        borderHasBlack = hasBlackRun(top, bottom, left, false);
        if(borderHasBlack) {
          --left;
          foundLeft = true;
          foundOnBorder = true;
        } else {
          if(!foundLeft) {
            --left;
          }
        }
      }
      if(left < 0) {
        invalidRun = true;
        break;
      }

      // Top
      borderHasBlack = true;
      while((borderHasBlack || !foundTop) && top >= 0) {
        borderHasBlack = hasBlackRun(left, right, top, true);
        if(borderHasBlack) {
          --top;
          foundTop = true;
          foundOnBorder = true;
        } else {
          if(!foundTop) {
            --top;
          }
        }
      }
      if(top < 0) {
        invalidRun = true;
        break;
      }

      if(foundOnBorder) {
        foundAnyOnBorder = true;
      }
    }

    // The search also fails if no pass ever met black on a border.
    if(invalidRun || !foundAnyOnBorder) {
      throw NotFoundException.getNotFoundInstance();
    }

    final int minBoundaryPadding = 1;
    final int size = (right - left);

    ResultPoint pTopLeft = null;
    // Each try cuts across the corner on a diagonal of length i; with i = 3, it goes from (left,
    // top+3) to (left+3, top). The first diagonal with a black pixel gives the corner nearest to
    // the box corner. The search stops at the box width.
    for(int i = minBoundaryPadding; pTopLeft == null && i < size; ++i) {
      pTopLeft = findBlackPointBetween(left, top + i, left + i, top);
    }
    if(pTopLeft == null) {
      throw NotFoundException.getNotFoundInstance();
    }

    ResultPoint pTopRight = null;
    for(int i = minBoundaryPadding; pTopRight == null && i < size; ++i) {
      pTopRight = findBlackPointBetween(right, top + i, right - i, top);
    }
    if(pTopRight == null) {
      throw NotFoundException.getNotFoundInstance();
    }

    ResultPoint pBottomLeft = null;
    for(int i = minBoundaryPadding; pBottomLeft == null && i < size; ++i) {
      pBottomLeft = findBlackPointBetween(left, bottom - i, left + i, bottom);
    }
    if(pBottomLeft == null) {
      throw NotFoundException.getNotFoundInstance();
    }

    ResultPoint pBottomRight = null;
    for(int i = minBoundaryPadding; pBottomRight == null && i < size; ++i) {
      pBottomRight = findBlackPointBetween(right, bottom - i, right - i, bottom);
    }
    if(pBottomRight == null) {
      throw NotFoundException.getNotFoundInstance();
    }


    final float bottomRightX = pBottomRight.getX();
    final float bottomRightY = pBottomRight.getY();
    final float bottomLeftX = pBottomLeft.getX();
    final float bottomLeftY = pBottomLeft.getY();
    final float topRightX = pTopRight.getX();
    final float topRightY = pTopRight.getY();
    final float topLeftX = pTopLeft.getX();
    final float topLeftY = pTopLeft.getY();

    final int offset = 1;
    // All four points are moved by one pixel. Which signs are used depends on whether the
    // bottom-right point lies left of the image's horizontal middle. The order is top-left,
    // bottom-left, top-right, bottom-right.
    if(bottomRightX < width / 2.f) {
      return new ResultPoint[]{
          new ResultPoint(topLeftX - offset, topLeftY + offset),
          new ResultPoint(bottomLeftX + offset, bottomLeftY + offset),
          new ResultPoint(topRightX - offset, topRightY - offset),
          new ResultPoint(bottomRightX + offset, bottomRightY - offset),
      };
    }

    return new ResultPoint[]{
        new ResultPoint(topLeftX + offset, topLeftY + offset),
        new ResultPoint(bottomLeftX + offset, bottomLeftY - offset),
        new ResultPoint(topRightX - offset, topRightY + offset),
        new ResultPoint(bottomRightX - offset, bottomRightY - offset),
    };
  }

  public final ResultPoint findBlackPointBetween(final float x1, final float y1, final float x2, final float y2) {
    // The number of samples is the rounded distance; for example, from (0,3) to (3,0) the distance
    // is about 4.24, which gives 4 steps of 0.75 on each axis. The end point itself is never
    // sampled. Points that coincide give 0 steps and return null.
    final int steps = MathUtils.round(MathUtils.distance(x1, y1, x2, y2));
    final float dx = (x2 - x1) / steps;
    final float dy = (y2 - y1) / steps;

    for(int i = 0; i < steps; i++) {
      int currX = MathUtils.round(x1 + i * dx);
      int currY = MathUtils.round(y1 + i * dy);
      if (image.get(currX, currY)) {
        return new ResultPoint(currX, currY);
      }
    }

    return null;
  }
}
