/*
 * Callback that PaintTool.notifyListener invokes with the tool whose drawing changed.
 */
package imageedit;

public interface OnChangeListener
{
  void onChanged(PaintTool paintTool);
}
