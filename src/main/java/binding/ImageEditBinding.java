/*
 * Holds the image editor's buttons, mode selector, containers, preview image and size seek bar, so
 * code can reach each view through a field instead of looking it up. The constructor stores its
 * arguments in the fields of the same name. Because the fields are final, a binding keeps the same
 * view objects for its whole lifetime.
 */
package binding;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.ixtadex.inspect4all.editor.image.image.ExtendedSeekBar;

public final class ImageEditBinding 
{
    public final ImageButton redoButton;
    public final ImageButton undoButton;
    public final ImageButton saveButton;
    public final RadioGroup modeGroup;
    public final RelativeLayout panel;
    public final LinearLayout toolsContainer; 
    public final ImageView previewImage;
    public final ExtendedSeekBar sizeSeekBar;

    public ImageEditBinding(
        LinearLayout layout,
    	ImageButton redoButton,
        ImageButton undoButton, 
        ImageButton saveButton, 
        RadioGroup modeGroup,
        RelativeLayout panel,
        LinearLayout toolsContainer,
        ImageView previewImage, ExtendedSeekBar sizeSeekBar)
    {
        this.redoButton = redoButton;
        this.undoButton = undoButton;
        this.saveButton = saveButton;
        this.modeGroup = modeGroup;
        this.panel = panel;
        this.toolsContainer = toolsContainer;
        this.previewImage = previewImage;
        this.sizeSeekBar = sizeSeekBar;
    }
}
