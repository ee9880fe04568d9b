/*
 * Callback that receives the seek bar whose value changed, passed as its own instance.
 */
package imageedit;

import com.ixtadex.inspect4all.editor.image.image.ExtendedSeekBar;

public interface OnSeekListener
{
  void onSeekChanged(ExtendedSeekBar seekBar);
}
