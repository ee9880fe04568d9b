/*
 * Lets the user edit an image file with three overlay tools (line, pixelate and brush) and then
 * write the result back. The bitmap read from the argument file is kept as an untouched original
 * plus a mutable working copy. The active tool view collects strokes on top of the preview, and
 * selectEditView merges them into the working copy whenever the tool changes or Done is pressed.
 * Undo copies the original pixels back over the working copy. Layout changes keep the tool views
 * aligned with the visible bitmap, and both bitmaps plus the target file are stored in the saved
 * state bundle and read back in onCreate.
 */
package imageedit

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.View.OnClickListener
import android.view.View.OnLayoutChangeListener
import android.view.ViewGroup
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBindings
import app.config.ButtonConfigHelper
import app.model2.SelectionCallback
import app.storage.TempStorage
import app.ui.ViewGeometry.Insets
import binding.ImageEditBinding
import com.ixtadex.inspect4all.R
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedFragment
import com.ixtadex.inspect4all.editor.image.image.CustomRadioButton
import com.ixtadex.inspect4all.editor.image.image.ExtendedSeekBar
import java.io.File
import java.nio.ByteBuffer

/**
 * Fragment that edits an image with line, blur and draw tools.
 */
class ImageEditFragment : ThemedFragment(), OnLayoutChangeListener, OnClickListener, OnSeekListener, RadioGroup.OnCheckedChangeListener, OnChangeListener {

    /**
     * Receives onDone when editing ends and onError with the editor title on each resume; only
     * newInstance assigns it, and every call on it is null-safe.
     */
    @JvmField
    var host: SelectionCallback? = null
    /**
     * Set in onCreateView and cleared in onDestroyView; the many !! accesses rely on being called
     * between those two points.
     */
    private var binding: ImageEditBinding? = null
    /**
     * Mutable copy that the tools draw into, that the preview shows and that Done writes out;
     * undo's pixel copy needs it to match originalBitmap in size and config.
     */
    private var workingBitmap: Bitmap? = null
    /**
     * Pixels as first read from the file, never drawn on; the source that undo restores from.
     */
    private var originalBitmap: Bitmap? = null
    /**
     * Destination overwritten by Done; when null the result goes to a temp file instead.
     */
    private var originalFile: File? = null
    private lateinit var bitmapBuffer: Placeholder
    /**
     * Tool that is visible and receives slider and color changes; null until the first layout pass
     * selects the brush.
     */
    private var activeEditView: PaintTool? = null
    private lateinit var editBlurView: PixelateTool
    private lateinit var editLineView: LineTool
    private lateinit var editDrawView: BrushTool

    private lateinit var buttonConfigHelper: ButtonConfigHelper
    /**
     * White marks the selected tool button and grey marks the others.
     */
    private val whiteColor = Color.rgb(255, 255, 255)
    private val greyColor = Color.rgb(180, 180, 180)


    /**
     * The file is stored under two keys: onViewCreated reads "image_file", while
     * "original_file_key" is the same key that onSaveInstanceState writes and onCreate reads. The
     * callback is kept as a field, not in the bundle.
     */
    companion object {
        // Creates the fragment for the given image file and host callback
        @JvmStatic
        fun newInstance(sourceFile: File?, callback: SelectionCallback?) = ImageEditFragment().apply {
            val args = Bundle()
            args.putSerializable("image_file", sourceFile)
            args.putSerializable("original_file_key", sourceFile)
            host = callback
            arguments = args
        }
    }

    /**
     * Only the binding is dropped; bitmaps and tool fields stay on the fragment instance.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Home and Done both finish through host.onDone; ids not matched here return false so other
     * handlers can take them.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                run { host?.onDone() }
                return true
            }
            R.id.undo -> {
                // Undo restores the whole image, not just the last stroke: the original's pixels
                // fill a buffer of exactly its byteCount, which is rewound and copied over the
                // working bitmap. This fits because the working bitmap was made as a copy of the
                // original with the same config.
                originalBitmap?.let { original->
                    val buffer = ByteBuffer.allocate(original.byteCount) // Create a new buffer
                    original.copyPixelsToBuffer(buffer) // Copy the original pixels into the buffer
                    buffer.rewind() // Reset the position for reading
                    workingBitmap?.copyPixelsFromBuffer(buffer) // Restore the working bitmap
                }

                // Strokes not yet merged are discarded as well; resetting touched keeps a later
                // selectEditView from drawing the cleared overlay into the bitmap.
                activeEditView?.let { activeEditView->
                    activeEditView.touched = false
                    activeEditView.clear()
                    activeEditView.invalidate()
                }
                return true
            }
            R.id.done -> {
                // Passing the active tool itself skips the switch branch and only merges its
                // pending strokes into workingBitmap, so the last strokes are included before the
                // write.
                selectEditView(activeEditView)
                // With no original file, TempStorage supplies a temp file as the destination.
                originalFile?.let {
                    TempStorage(requireContext()).writeBitmap(it, workingBitmap)
                } ?: run {
                    TempStorage(requireContext()).let {
                        it.writeBitmap(it.getTempFile(), workingBitmap)
                    }
                }

                host?.onDone()
                return true
            }
        }
        return false
    }

    override fun onResume() {
        super.onResume()
        // Pass the editor title to the host
        host?.onError(requireActivity().resources.getString(R.string.view_editor_image_title))
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        // Save working files on configuration change
        bundle.putParcelable("original", originalBitmap)
        // These keys are the ones onCreate reads back, so a recreated fragment keeps edits already
        // merged into the working bitmap.
        bundle.putParcelable("working", workingBitmap)
        bundle.putSerializable("original_file_key", originalFile)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Enable the options menu
        setHasOptionsMenu(true)

        // Depends on onCreateView having set the binding; the arguments block throws if the
        // fragment was created without arguments.
        binding!!.let { binding->

            binding.saveButton.setOnClickListener(this)
            binding.saveButton.setColorFilter(greyColor)
            binding.undoButton.setOnClickListener(this)
            binding.undoButton.setColorFilter(greyColor)
            binding.redoButton.setOnClickListener(this)
            binding.redoButton.setColorFilter(whiteColor)
            binding.sizeSeekBar.setExtendedSeekBarListener(this)
            binding.modeGroup.setOnCheckedChangeListener(this)

            arguments?.let { args->
                if (originalFile == null)
                    originalFile = args.getSerializable("image_file") as File?
                if (originalBitmap == null || workingBitmap == null) {
                    // Read file from caller with temp storage
                    (args.getSerializable("image_file") as File?).let{ file->
                        originalBitmap = TempStorage(requireContext()).readBitmap(file)
                        originalBitmap?.let { originalBitmap ->
                            workingBitmap = originalBitmap.copy(originalBitmap.config, true)
                        }
                    }

                }
                buttonConfigHelper = ButtonConfigHelper(requireContext())
                bitmapBuffer = Placeholder(File(requireContext().cacheDir, "").path)
                binding.previewImage.setImageBitmap(workingBitmap)
                binding.previewImage.scaleType = ImageView.ScaleType.FIT_CENTER
                // Each layout change of the preview realigns the tool views; see onLayoutChange.
                binding.previewImage.addOnLayoutChangeListener(this)

                // Create the view used to capture paint information.
                val editAddPoint = binding.panel
                // Each tool view is added hidden to the panel; only selectEditView makes one
                // visible.
                editLineView = LineTool(requireContext())
                editLineView.setListener(this)
                editLineView.visibility = View.GONE
                // Initial line width: for baseSize below 24840 it is (0 + 10 + 2) / 2 = 6; for
                // baseSize 50000 it is (2 + 10 + 2) / 2 = 7, inside the slider range 2..12 that
                // selectEditView sets.
                editLineView.setSize((buttonConfigHelper.baseSize / 24840 + 10 + 2) / 2)
                editAddPoint.addView(editLineView)
                editBlurView = PixelateTool(requireContext())
                // The blur tool gets the working bitmap itself rather than a copy of it.
                editBlurView.setBitmap(workingBitmap)
                editBlurView.setListener(this)
                editBlurView.visibility = View.GONE
                // 40 is the middle of the blur slider range 20..60 set in selectEditView.
                editBlurView.setSize(40)
                editAddPoint.addView(editBlurView)
                editDrawView = BrushTool(requireContext())
                editDrawView.setListener(this)
                editDrawView.visibility = View.GONE
                // With baseSize below 24840 this is 12 / 8 = 1, raised to the draw slider minimum
                // of 2.
                editDrawView.setSize(((buttonConfigHelper.baseSize / 24840 + 10 + 2) / 8).coerceAtLeast(2))
                editAddPoint.addView(editDrawView)

                // Set the initial view
                val editroot = binding.toolsContainer
                // Selection waits until the tools container has been laid out; the listener
                // removes itself first, so the brush is selected once even though global layout
                // fires repeatedly.
                editroot.viewTreeObserver.addOnGlobalLayoutListener(
                    object : OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            editroot.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            // Select the draw tool once the layout is ready
                            selectEditView(editDrawView)
                        }
                    })
            } ?: throw IllegalStateException("Must supply a file key for this fragment")
        }
    }

    /**
     * Fires for user taps and for modeGroup.check in selectEditView. The checked view must be a
     * CustomRadioButton or the cast throws, and its buttonColor becomes the active tool's color.
     */
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        val button = group.findViewById<View>(checkedId) as CustomRadioButton
        activeEditView?.color = button.buttonColor
    }

    // Called whenever a button is pressed that changes the edit mode
    override fun onClick(v: View) {
        // Clear all paint button states
        binding!!.apply {
            // All three buttons are greyed first so that only the pressed one ends up white; v
            // must be an ImageButton for the cast.
            saveButton.setColorFilter(greyColor)
            undoButton.setColorFilter(greyColor)
            redoButton.setColorFilter(greyColor)

            // Set the currently pressed button to selected
            (v as ImageButton).setColorFilter(whiteColor)

            // Buttons are matched by reference against the binding's views.
            when (v) {
                saveButton -> {
                    // Select the line view
                    selectEditView(editLineView)
                }
                undoButton -> {
                    // Select the blur view
                    selectEditView(editBlurView)
                }
                redoButton -> {
                    // Select the draw view
                    selectEditView(editDrawView)
                }
            }
        }
    }

    override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // Called when the preview image is laid out or its size or position changes;
        // aligns the edit views with the area where the bitmap is shown.

        binding!!.apply {
            // Finds the rectangle the bitmap occupies inside the preview. Example with FIT_CENTER:
            // a 2000x1000 bitmap in a 1000x800 preview gets scale 0.5, so width 1000, height 500,
            // offsetX (1000 - 1000) / 2 = 0 and offsetY (800 - 500) / 2 = 150. Only the scale
            // comes from the matrix; the offsets assume the image is centred.
            val insets = previewImage.drawable?.let {
                val matrix = previewImage.imageMatrix
                val values = FloatArray(9)
                matrix.getValues(values)
                val scaleX = values[Matrix.MSCALE_X]
                val scaleY = values[Matrix.MSCALE_Y]
                val width = Math.round(it.intrinsicWidth * scaleX)
                val height = Math.round(it.intrinsicHeight * scaleY)
                val offsetY = (previewImage.height - height) / 2
                val offsetX = (previewImage.width - width) / 2

                // The third and fourth values hold the shown width and height, read back below as
                // right and bottom.
                Insets(offsetX, offsetY, width, height)
            } ?: Insets(0, 0, 0, 0)


            (left + insets.left).toFloat().let { xPos->
                (top + insets.top).toFloat().let { yPos->

                    // Set the offset before you draw the editView.
                    editLineView.x = xPos
                    editLineView.y = yPos
                    editLineView.layoutParams.width = insets.right
                    editLineView.layoutParams.height = insets.bottom
                    // Rotation is copied so the overlay turns with the image.
                    editLineView.rotation = previewImage.rotation

                    // Set the offset before you draw the editView.
                    editBlurView.x = xPos
                    editBlurView.y = yPos
                    editBlurView.layoutParams.width = insets.right
                    editBlurView.layoutParams.height = insets.bottom
                    editBlurView.rotation = previewImage.rotation

                    // Set the offset before you draw the editView.
                    editDrawView.x = xPos
                    editDrawView.y = yPos
                    editDrawView.layoutParams.width = insets.right
                    editDrawView.layoutParams.height = insets.bottom
                    editDrawView.rotation = previewImage.rotation
                }
            }
        }
    }

    /**
     * Works in two phases: first any strokes on the current tool are merged, then the tool is
     * switched if needed. Passing null merges and hides the current tool and leaves none active.
     */
    private fun selectEditView(editView: PaintTool?) {
        // Merge the touch paint edit view (if used) with the working bitmap
        activeEditView?.let { activeEditView->
            if (activeEditView.touched) {
                // drawTo merges the overlay into the working bitmap; clearing and resetting
                // touched afterwards keeps the same strokes from being drawn twice.
                activeEditView.drawTo(workingBitmap)
                activeEditView.touched = false
                activeEditView.clear()
                activeEditView.invalidate()
            }
        }

        // Switch only if a different edit view is selected
        if (editView != activeEditView) {
            // Hide the current target if there is one
            activeEditView?.let { activeEditView->
                activeEditView.visibility = View.GONE
            }

            // Set the new active edit view
            activeEditView = editView

            activeEditView?.let { activeEditView->
                // Get the properties
                val size = activeEditView.size
                val paint = activeEditView.color

                // Show or hide the color control as appropriate;
                // the blur tool does not use a color
                if (activeEditView === editLineView) {
                    binding!!.modeGroup.visibility = View.VISIBLE
                    binding!!.sizeSeekBar.setRange(2, buttonConfigHelper.baseSize / 24840 + 10)
                } else if (activeEditView === editBlurView) {
                    binding!!.modeGroup.visibility = View.GONE
                    binding!!.sizeSeekBar.setRange(20, 60)
                } else if (activeEditView === editDrawView) {
                    binding!!.modeGroup.visibility = View.VISIBLE
                    binding!!.sizeSeekBar.setRange(2, buttonConfigHelper.baseSize / 24840 + 10)
                }

                // If there is a paint, set the button state
                if (binding!!.modeGroup.findViewWithTag<View>(paint) != null) {
                    binding!!.modeGroup.check(binding!!.modeGroup.findViewWithTag<View>(paint)!!.id)
                }

                // Configure the seek bar
                binding!!.sizeSeekBar.setNormalizedProgress(size)

                // Enable the new edit view
                activeEditView.visibility = View.VISIBLE
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restore the bitmaps and the file after recreation
        savedInstanceState?.let { savedInstanceState->
            originalBitmap = savedInstanceState.getParcelable("original")
            workingBitmap = savedInstanceState.getParcelable("working")
            originalFile = savedInstanceState.getSerializable("original_file_key") as File?
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.image_edit_menu, menu)
        super.onCreateOptionsMenu(menu, menuInflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val view = inflater.inflate(R.layout.image_edit_fragment, container, false)
        // Bind the required views; the first missing one is reported
        var missingId = R.id.buttonBlur
        val buttonBlur = ViewBindings.findChildViewById<ImageButton>(view, R.id.buttonBlur)
        if (buttonBlur != null) {
            missingId = R.id.buttonDraw
            val buttonDraw = ViewBindings.findChildViewById<ImageButton>(view, R.id.buttonDraw)
            if (buttonDraw != null) {
                missingId = R.id.buttonLine
                val buttonLine = ViewBindings.findChildViewById<ImageButton>(view, R.id.buttonLine)
                if (buttonLine != null) {
                    missingId = R.id.colorButtonGroup
                    val colorButtonGroup = ViewBindings.findChildViewById<RadioGroup>(view, R.id.colorButtonGroup)
                    if (colorButtonGroup != null) {
                        missingId = R.id.editAddPoint
                        val editAddPoint = ViewBindings.findChildViewById<RelativeLayout>(view, R.id.editAddPoint)
                        if (editAddPoint != null) {
                            // The root serves as both the root and a container argument of the
                            // binding.
                            val root = view as LinearLayout
                            // imageView2 must be present but is not kept in the binding.
                            if (ViewBindings.findChildViewById<ImageView>(view, R.id.imageView2) != null) {
                                val previewView = ViewBindings.findChildViewById<ImageView>(view, R.id.previewView)
                                if (previewView != null) {
                                    val seekBarSize = ViewBindings.findChildViewById<ExtendedSeekBar>(view, R.id.seekBarSize)
                                    if (seekBarSize != null) {
                                        binding = ImageEditBinding(
                                            root,
                                            buttonDraw,
                                            buttonBlur,
                                            buttonLine,
                                            colorButtonGroup,
                                            editAddPoint,
                                            root,
                                            previewView,
                                            seekBarSize
                                        )
                                        return root
                                    }
                                    missingId = R.id.seekBarSize
                                } else {
                                    missingId = R.id.previewView
                                }
                            } else {
                                missingId = R.id.imageView2
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))

    }
    override fun onSeekChanged(seekBar: ExtendedSeekBar) {
        // Slider changes go to the active tool only and are ignored when none is selected.
        activeEditView?.size = seekBar.normalizedProgress
    }

    override fun onChanged(editView: PaintTool) {
        // Whichever tool reports a change becomes active once the current tool's pending strokes
        // are merged; if it is already active, only the merge happens.
        selectEditView(editView)
    }
}
