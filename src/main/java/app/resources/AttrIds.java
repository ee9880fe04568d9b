/*
 * Holds two fixed arrays of attribute resource ids, one with seven entries and one with two.
 */
package app.resources;

public final class AttrIds {
  public static final int[] attrs = new int[]{
      16842931,
      2130969069,
      2130969070,
      2130969071,
      2130969116,
      2130969125,
      2130969126
  };

  public static final int[] sizeAttrs = new int[]{
      2130969054,
      2130969371
  };
}
