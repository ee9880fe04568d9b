/*
 * Shows a single image in a fragment and, depending on its arguments, offers rotating, resizing
 * and saving it, or handing its uuid back for deletion. ImagePreviewArgs builds the arguments,
 * which hold either a File or an id. An id is looked up through ProfileDao and resolved in
 * ImageStorage. onViewCreated loads and fits the bitmap, so menu actions only work after it has
 * run. Rotation moves in 90-degree steps and is kept across recreation through saved state;
 * results go out through the SelectionCallback listener.
 */
package app.imagepreview

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import app.database.ProfileDao
import app.helper.endpoints.BitmapUtils
import app.model.FileEntity
import app.model2.SelectionCallback
import app.storage.ImageStorage
import app.storage.TempStorage
import com.ixtadex.inspect4all.R
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedFragment
import com.ixtadex.inspect4all.databinding.ImagePreviewFragmentBinding
import java.io.File
import org.joda.time.DateTime

class ImagePreviewFragment : ThemedFragment() {

    /**
     * newInstance sets this, but it is not stored in the bundle, so after recreation it is null
     * and the safe calls skip every callback.
     */
    @JvmField
    var listener: SelectionCallback? = null
    /**
     * Non-null only between onCreateView and onDestroyView; the `!!` accesses rely on that window.
     */
    private var binding: ImagePreviewFragmentBinding? = null
    /**
     * Assigned in onViewCreated; rotate and resizeAndSave throw if called before it.
     */
    private lateinit var bitmap: Bitmap

    /**
     * Degrees applied to the view, kept in the range 0 to 270 by rotate.
     */
    private var rotation = 0
    /**
     * Set only on the id path; stays null for a File argument or a failed lookup, and then delete
     * does nothing.
     */
    private var mediaFile: FileEntity? = null
    private var editable: Boolean = false;
    private var deletable: Boolean = false;

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val args = requireArguments()

        // When both keys are present, the File argument wins over the id.
        if (args.containsKey(ARG_FILE)) {
            val file = args.getSerializable(ARG_FILE) as File
            this.bitmap =
                BitmapUtils.loadOrientedBitmap(context, Uri.fromFile(file))
        } else if (args.containsKey(KEY_FILE_NAME)) {
            val key = args.getString(KEY_FILE_NAME)!!
            mediaFile = ProfileDao(context).findById(key) as FileEntity?
            val file = mediaFile?.fileName ?: run {
                DateTime.now()
                DateTime()
                // Without a stored record, the name falls back to the id plus png, so key "abc"
                // becomes "abc.png".
                String.format("%s.%s", key, "png")
            }
            this.bitmap = BitmapUtils.loadOrientedBitmap(
                context,
                Uri.fromFile(ImageStorage(context).resolve(file))
            )
        } else {
            // Arguments with neither a File nor an id cannot produce a bitmap.
            throw IllegalArgumentException("missing bundle value for bitmap")
        }

        editable = requireArguments().getBoolean(KEY_EDITABLE)
        deletable = requireArguments().getBoolean(KEY_DELETABLE)

        // The options menu is shown only when at least one action is allowed.
        setHasOptionsMenu(editable || deletable)

        // Fitted with rotation 0, because here rotation is shown on the view rather than drawn
        // into the pixels.
        this.bitmap = BitmapUtils.fitBitmap(this.bitmap, 2048, 2048, 0)
        binding!!.previewImage.setImageBitmap(bitmap)
        // Re-applies the rotation restored in onCreate.
        binding!!.previewImage.rotation = rotation.toFloat()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.preview_rotate_90_cw -> {
                rotate(90)
                true
            }

            R.id.preview_rotate_90_ccw -> {
                rotate(-90)
                true
            }

            R.id.preview_edit -> {
                // Edit writes an uncompressed copy of up to 2048 by 2048 pixels, then calls
                // onReset.
                resizeAndSave(2048, 2048, false)
                listener?.onReset()
                true
            }

            R.id.preview_use -> {
                // Use writes an 800 by 600 JPEG at quality 90, then calls onCancel.
                resizeAndSave(800, 600, true)
                listener?.onCancel()
                true
            }

            R.id.preview_delete -> {
                mediaFile?.let { listener?.onPathChosen(it.uuid) }
                true
            }

            else -> false
        }
    }

    override fun onStart() {
        super.onStart()
        listener?.onError(context?.resources?.getString(R.string.view_editor_image_preview_title))
    }

    /**
     * Wraps the sum so it stays between 0 and 270: 0 - 90 = -90 becomes 270, and 270 + 90 = 360
     * becomes 0. The clamp works as a wrap only for ±90 steps from values in that range.
     */
    fun rotate(degrees: Int) {
        rotation += degrees
        rotation =
            if (rotation < 0) 270 else if (rotation > 270) 0 else rotation
        binding!!.previewImage.rotation = rotation.toFloat()
    }

    /**
     * Replaces the held bitmap with one fitted to width by height, passing the current rotation,
     * and writes it to a fresh temp file.
     */
    fun resizeAndSave(width: Int, height: Int, saveCompressed: Boolean) {
        bitmap = BitmapUtils.fitBitmap(
            bitmap,
            width,
            height,
            rotation
        )
        if (saveCompressed) {
            val storage = TempStorage(context)
            storage
                .writeBitmapCompressed(
                    storage.getTempFile(),
                    bitmap,
                    Bitmap.CompressFormat.JPEG,
                    90
                )
        } else {
            val storage = TempStorage(context)
            storage.writeBitmap(
                storage.getTempFile(),
                bitmap
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only recreation restores rotation; a fresh instance starts at 0.
        if (savedInstanceState != null) {
            rotation = savedInstanceState.getInt(KEY_ROTATION, 0)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Editable takes precedence, so the delete-only menu appears just when the fragment is
        // deletable and not editable.
        when {
            editable -> {
                inflater.inflate(R.menu.fragment_image_preview_menu, menu)
            }

            deletable -> {
                inflater.inflate(R.menu.fragment_image_preview_delete_menu, menu)
            }

            else -> {
                // Brak menu
            }
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {

        val binding = ImagePreviewFragmentBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // onCreate reads this value back.
        outState.putInt(KEY_ROTATION, rotation)
    }

    companion object {

        /**
         * Keys shared by buildArguments, onViewCreated and saved state; KEY_ROTATION is used only
         * in saved state.
         */
        private const val ARG_FILE = "image_file"
        private const val KEY_FILE_NAME = "key_file_name"
        private const val KEY_EDITABLE = "key_editable"
        private const val KEY_DELETABLE = "key_deletable"
        private const val KEY_ROTATION = "rotation"

        @JvmField
        val argsBuilder = ImagePreviewArgs()

        fun newInstance(
            id: String?,
            deletable: Boolean,
            listener: SelectionCallback?,
        ): ImagePreviewFragment {
            // Passes no File, so fragments made here are never editable.
            val args = argsBuilder.buildArguments(id, null, deletable)
            val fragment = ImagePreviewFragment()
            fragment.listener = listener
            fragment.arguments = args
            return fragment
        }
    }

    class ImagePreviewArgs {
        fun buildArguments(id: String?, file: File?, deletable: Boolean): Bundle {
            val bundle = Bundle()

            file?.let {
                bundle.putSerializable(ARG_FILE, it)
            }

            id?.let {
                // The id is put with putSerializable and read back with getString, which works
                // because the value is a String.
                bundle.putSerializable(KEY_FILE_NAME, it)
            }

            // Editing is allowed exactly when a File was supplied.
            bundle.putBoolean(KEY_EDITABLE, file != null)
            bundle.putBoolean(KEY_DELETABLE, deletable)
            return bundle
        }
    }
}
