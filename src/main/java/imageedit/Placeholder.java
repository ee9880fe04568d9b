/*
 * Empty class whose constructor takes an id but stores nothing.
 */
package imageedit;

public final class Placeholder
{
  public Placeholder(String id)
  {
  }
}
