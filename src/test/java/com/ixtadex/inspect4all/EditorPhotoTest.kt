package com.ixtadex.inspect4all

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.webkit.WebView
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.recyclerview.widget.RecyclerView
import app.webbridge.WebBridge
import com.ixtadex.inspect4all.editor.draft.DraftEditorActivity
import com.ixtadex.inspect4all.editor.multi.MultiImageEditorActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import standin.StandInServer
import java.io.File

/**
 * Jobs 29 and 30: the form page asks the editor for a photo; the gallery answers with an image the
 * test gives, the user edits it in the image editor, and the page gets it back as a data URI.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditorPhotoTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    @get:Rule
    val standIn = Phone.StandIn()
    private val server get() = standIn.server

    /** A photo in the phone's gallery: a 40x30 red PNG. */
    private fun galleryPhoto(activity: Activity): Uri {
        val bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.RED)
        val file = File(activity.getExternalFilesDir(null) ?: activity.filesDir, "IMG_0001.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    /** The page asks for a photo; the user picks the gallery photo in the chooser; the photo editor opens. */
    private fun pickPhoto(editor: DraftEditorActivity, callback: String, photo: Uri = galleryPhoto(editor)): MultiImageEditorActivity {
        shadowOf(editor.application).grantPermissions(android.Manifest.permission.CAMERA)
        Phone.bridge(editor).getImage(callback)
        Phone.idle()
        val chooser = shadowOf(editor).nextStartedActivityForResult!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.action)
        shadowOf(editor).nextStartedActivity
        shadowOf(editor).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(photo))
        Phone.idle()
        val photos = shadowOf(editor).nextStartedActivityForResult!!
        shadowOf(editor).nextStartedActivity
        multiRequest = photos.intent
        return Phone.launch(MultiImageEditorActivity::class.java.name, photos.intent).get() as MultiImageEditorActivity
    }

    private var multiRequest: Intent? = null

    /** The user taps done in the photo editor; its result goes back to the draft editor. */
    private fun done(editor: DraftEditorActivity, photos: MultiImageEditorActivity) {
        photos.findViewById<android.view.View>(R.id.multi_image_done)!!.performClick()
        check(Phone.waitFor { photos.isFinishing }) { "the photo editor did not finish" }
        shadowOf(editor).receiveResult(multiRequest!!, shadowOf(photos).resultCode, shadowOf(photos).resultIntent)
        Phone.idle()
    }

    /** The image the app handed the page in its last script: the data URI decoded. */
    private fun sentImage(editor: DraftEditorActivity, callback: String): Bitmap {
        val script = Phone.scripts(editor).replace("\\/", "/")
        val prefix = "javascript:$callback(\"data:image/jpeg;base64,"
        assertTrue(script.take(80), script.startsWith(prefix))
        val bytes = android.util.Base64.decode(script.removePrefix(prefix).substringBefore("\""), android.util.Base64.NO_WRAP)
        return android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.size)!!
    }

    /** The page puts the image into its field; the user saves; the sync uploads the draft. */
    private fun saveAndSync(editor: DraftEditorActivity, json: String): String {
        Phone.bridge(editor).action("changed")
        Phone.idle()
        Phone.clickMenuItem(editor, R.id.editor_draft_menu_save)
        Phone.idle()
        assertEquals("javascript:android.saveJson(DraftController.Draft.getJson());", Phone.scripts(editor))
        Phone.bridge(editor).saveJson(json)
        Phone.idle()
        Phone.runRequestedSyncs(editor)
        val drafts = server.store().drafts.values.toList()
        assertEquals(1, drafts.size)
        return drafts[0].jsonString
    }

    @Test
    fun pickedPhotoReachesThePageAndTheServer() {
        val main = Phone.signIn(compose).get()
        val editor = Phone.openForm(main, "Fire safety check")
        val photos = pickPhoto(editor, "photo1")
        done(editor, photos)
        val image = sentImage(editor, "photo1")
        assertEquals(40, image.width)
        assertEquals(30, image.height)
        val px = image.getPixel(20, 15)
        assertTrue(Color.red(px) > 200 && Color.green(px) < 60)
        // the page shows the photo full size
        val uri0 = "data:image/jpeg;base64," + Phone.scripts(editor).replace("\\/", "/").substringAfter("base64,").substringBefore("\"")
        Phone.bridge(editor).showImage(uri0)
        Phone.idle()
        val shown = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        val view = Phone.views(shown.window!!.decorView).filterIsInstance<android.widget.ImageView>()
            .first { (it.drawable as? android.graphics.drawable.BitmapDrawable)?.bitmap?.width == 40 }
        assertTrue(view.isShown)
        shown.dismiss()

        val uri = "data:image/jpeg;base64," + Phone.scripts(editor).replace("\\/", "/").substringAfter("base64,").substringBefore("\"")
        val json = "{\"title\":\"Town hall\",\"photo\":\"$uri\"}"
        assertEquals(json, saveAndSync(editor, json))
    }

    @Test
    fun aMirroredPhotoReachesThePageTheRightWayRound() {
        val main = Phone.signIn(compose).get()
        val editor = Phone.openForm(main, "Fire safety check")
        // red on the left, blue on the right, stored mirrored: its EXIF orientation 2 says to flip it left to right
        val bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        android.graphics.Canvas(bitmap).drawRect(20f, 0f, 40f, 30f, android.graphics.Paint().apply { color = Color.BLUE })
        val file = File(editor.getExternalFilesDir(null) ?: editor.filesDir, "IMG_0002.jpg")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        androidx.exifinterface.media.ExifInterface(file).apply { setAttribute("Orientation", "2"); saveAttributes() }

        done(editor, pickPhoto(editor, "photo1", Uri.fromFile(file)))
        val image = sentImage(editor, "photo1")
        assertTrue(Color.blue(image.getPixel(5, 15)) > 200)
        assertTrue(Color.red(image.getPixel(35, 15)) > 200)
    }

    /** The user's finger draws a stroke across [view]. */
    private fun stroke(view: android.view.View) {
        val t = android.os.SystemClock.uptimeMillis()
        val w = view.width.toFloat()
        val h = view.height.toFloat()
        listOf(android.view.MotionEvent.ACTION_DOWN to 0.1f, android.view.MotionEvent.ACTION_MOVE to 0.4f,
            android.view.MotionEvent.ACTION_MOVE to 0.7f, android.view.MotionEvent.ACTION_UP to 0.9f).forEachIndexed { i, (action, f) ->
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 20L, action, w * f, h / 2, 0))
        }
    }

    @Test
    fun editedPhotoReachesThePageAndTheServer() {
        val main = Phone.signIn(compose).get()
        val editor = Phone.openForm(main, "Fire safety check")
        val photos = pickPhoto(editor, "photo1")

        // the user opens the image editor on the photo, draws across it and confirms
        photos.findViewById<android.view.View>(R.id.multi_image_edit)!!.performClick()
        Phone.idle()
        val edit = photos.supportFragmentManager.findFragmentByTag("edit") as imageedit.ImageEditFragment
        check(Phone.waitFor { edit.view != null && edit.view!!.width > 0 }) { "the image editor did not show" }
        // the editor starts with the brush
        val brush = Phone.views(edit.requireView()).filterIsInstance<imageedit.BrushTool>().single()
        check(Phone.waitFor { brush.visibility == android.view.View.VISIBLE && brush.width > 0 }) { "no brush" }
        // the pixelate tool, then back to the brush
        edit.requireView().findViewById<android.view.View>(R.id.buttonBlur)!!.performClick()
        assertEquals(android.view.View.VISIBLE, Phone.views(edit.requireView()).filterIsInstance<imageedit.PixelateTool>().single().visibility)
        edit.requireView().findViewById<android.view.View>(R.id.buttonDraw)!!.performClick()
        assertEquals(android.view.View.VISIBLE, brush.visibility)
        // black, the thickest brush
        edit.requireView().findViewById<android.widget.RadioButton>(R.id.jphoto_color_black)!!.performClick()
        val size = edit.requireView().findViewById<android.widget.SeekBar>(R.id.seekBarSize)!!
        size.progress = size.max
        Phone.idle()
        stroke(brush)
        Phone.idle()
        Screenshots.save(photos.window.decorView, "image-editor")
        Phone.clickMenuItem(photos, R.id.done)
        Phone.idle()
        check(Phone.waitFor { photos.supportFragmentManager.findFragmentByTag("preview")!!.isVisible })
        done(editor, photos)

        // the page gets the photo with the stroke in it: no longer red all over
        val image = sentImage(editor, "photo1")
        val pixels = (0 until image.width).map { image.getPixel(it, image.height / 2) }
        assertTrue(pixels.any { Color.red(it) < 150 })
        val uri = "data:image/jpeg;base64," + Phone.scripts(editor).replace("\\/", "/").substringAfter("base64,").substringBefore("\"")
        val json = "{\"photo\":\"$uri\"}"
        assertEquals(json, saveAndSync(editor, json))
    }


    /** The user opens the image editor on the picked photo; it shows with the brush chosen. */
    private fun openImageEditor(photos: MultiImageEditorActivity): imageedit.ImageEditFragment {
        photos.findViewById<android.view.View>(R.id.multi_image_edit)!!.performClick()
        Phone.idle()
        val edit = photos.supportFragmentManager.findFragmentByTag("edit") as imageedit.ImageEditFragment
        check(Phone.waitFor { Phone.views(edit.requireView()).filterIsInstance<imageedit.BrushTool>().single().let { it.isShown && it.width > 0 } }) { "no brush" }
        return edit
    }

    /** The user's finger drags across [view] from one point to another, given as fractions of its size. */
    private fun drag(view: android.view.View, x0: Float, y0: Float, x1: Float, y1: Float) {
        val t = android.os.SystemClock.uptimeMillis()
        val w = view.width
        val h = view.height
        listOf(0f, 0.5f, 1f, 1f).forEachIndexed { i, f ->
            val action = listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE,
                android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_UP)[i]
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 20L, action, w * (x0 + (x1 - x0) * f), h * (y0 + (y1 - y0) * f), 0))
        }
        Phone.idle()
    }

    /** The picture the image editor shows. */
    private fun shown(edit: imageedit.ImageEditFragment): Bitmap =
        (edit.requireView().findViewById<android.widget.ImageView>(R.id.previewView)!!.drawable as android.graphics.drawable.BitmapDrawable).bitmap

    @Test
    fun undoInTheImageEditorRestoresThePhoto() {
        val main = Phone.signIn(compose).get()
        val editor = Phone.openForm(main, "Fire safety check")
        val photos = pickPhoto(editor, "photo1")
        val edit = openImageEditor(photos)
        edit.requireView().findViewById<android.widget.RadioButton>(R.id.jphoto_color_black)!!.performClick()
        val size = edit.requireView().findViewById<android.widget.SeekBar>(R.id.seekBarSize)!!
        size.progress = size.max
        val photo = shown(edit).getPixel(20, 15)
        drag(Phone.views(edit.requireView()).filterIsInstance<imageedit.BrushTool>().single(), 0.1f, 0.5f, 0.9f, 0.5f)
        assertTrue(Color.red(shown(edit).getPixel(20, 15)) < 100)

        // undo throws the stroke away; done hands the page the photo as it was
        Phone.clickMenuItem(photos, R.id.undo)
        Phone.idle()
        assertEquals(photo, shown(edit).getPixel(20, 15))
        Phone.clickMenuItem(photos, R.id.done)
        check(Phone.waitFor { photos.supportFragmentManager.findFragmentByTag("preview")!!.isVisible })
        done(editor, photos)
        val image = sentImage(editor, "photo1")
        assertTrue((0 until image.width).all { Color.red(image.getPixel(it, 15)) > 200 && Color.green(image.getPixel(it, 15)) < 60 })
    }

    @Test
    fun lineAndPixelateToolsChangeThePhoto() {
        val main = Phone.signIn(compose).get()
        val editor = Phone.openForm(main, "Fire safety check")
        val edit = openImageEditor(pickPhoto(editor, "photo1"))
        val root = edit.requireView()

        // the line tool in black, thickest, draws a line across the middle
        root.findViewById<android.view.View>(R.id.buttonLine)!!.performClick()
        val line = Phone.views(root).filterIsInstance<imageedit.LineTool>().single()
        check(Phone.waitFor { line.isShown && line.width > 0 })
        root.findViewById<android.widget.RadioButton>(R.id.jphoto_color_black)!!.performClick()
        val size = root.findViewById<android.widget.SeekBar>(R.id.seekBarSize)!!
        size.progress = size.max
        drag(line, 0.1f, 0.5f, 0.7f, 0.5f)
        assertEquals(listOf(true, true, false), listOf(12, 24, 34).map { Color.red(shown(edit).getPixel(it, 15)) < 100 })

        // pixelate over the left half of the line: the pixels under it change, the rest stays
        root.findViewById<android.view.View>(R.id.buttonBlur)!!.performClick()
        val pixelate = Phone.views(root).filterIsInstance<imageedit.PixelateTool>().single()
        check(Phone.waitFor { pixelate.isShown && pixelate.width > 0 })
        val column = { x: Int -> (0 until 30).map { shown(edit).getPixel(x, it) } }
        val left = column(12)
        val right = column(34)
        drag(pixelate, 0.05f, 0.5f - 30f / pixelate.height, 0.5f, 0.5f + 30f / pixelate.height)
        assertTrue(column(12) != left)
        assertEquals(right, column(34))
    }

    @Test
    fun cameraPhotoReachesThePageAndACopyThePicturesFolder() {
        val main = Phone.signIn(compose).get()
        val editor = Phone.openForm(main, "Fire safety check")
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(editor).edit().putBoolean("preference_photo_save_to_sd", true).commit()
        shadowOf(editor.application).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)

        // the page asks for a photo; the user takes one with the camera the chooser offers
        Phone.bridge(editor).getImage("photo1")
        Phone.idle()
        val chooser = shadowOf(editor).nextStartedActivityForResult!!
        shadowOf(editor).nextStartedActivity
        @Suppress("DEPRECATION")
        val capture = chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!!.single() as Intent
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, capture.action)
        @Suppress("DEPRECATION")
        val output = capture.getParcelableExtra<Uri>(android.provider.MediaStore.EXTRA_OUTPUT)!!
        val shot = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        editor.contentResolver.openOutputStream(output)!!.use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(editor).receiveResult(chooser.intent, Activity.RESULT_OK, null)
        Phone.idle()
        val request = shadowOf(editor).nextStartedActivityForResult!!
        shadowOf(editor).nextStartedActivity
        multiRequest = request.intent
        val photos = Phone.launch(MultiImageEditorActivity::class.java.name, request.intent).get() as MultiImageEditorActivity
        done(editor, photos)

        // the page gets the camera's photo; a copy lands in the phone's pictures
        val image = sentImage(editor, "photo1")
        assertEquals(40, image.width)
        assertTrue(Color.blue(image.getPixel(20, 15)) > 200 && Color.red(image.getPixel(20, 15)) < 60)
        val folder = File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), "incontrol")
        assertTrue(Phone.waitFor { folder.listFiles()?.size == 1 })
        val copy = android.graphics.BitmapFactory.decodeFile(folder.listFiles()!![0].path)!!
        assertTrue(Color.blue(copy.getPixel(20, 15)) > 200)
    }

    /** The scripts the app sends the page while the main looper runs its queued work, one task at a time. */
    private fun scriptsSent(editor: DraftEditorActivity): List<String> {
        val looper = shadowOf(android.os.Looper.getMainLooper())
        val sent = ArrayList<String>()
        while (!looper.isIdle) {
            looper.runOneTask()
            val last = Phone.scripts(editor)
            if (sent.lastOrNull() !== last && last.isNotEmpty()) sent.add(last)
        }
        return sent
    }

    /** The page asks for up to [max] photos; the user picks one from the gallery; returns the photo editor and the editor's request. */
    private fun pickPhotos(editor: DraftEditorActivity, max: Int): Pair<MultiImageEditorActivity, Intent> {
        shadowOf(editor.application).grantPermissions(android.Manifest.permission.CAMERA)
        Phone.bridge(editor).getImages("{\"callbackId\":\"photos\",\"maxImages\":$max}")
        Phone.idle()
        val chooser = shadowOf(editor).nextStartedActivityForResult!!
        shadowOf(editor).nextStartedActivity
        shadowOf(editor).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(galleryPhoto(editor)))
        Phone.idle()
        val request = shadowOf(editor).nextStartedActivityForResult!!
        shadowOf(editor).nextStartedActivity
        return Phone.launch(MultiImageEditorActivity::class.java.name, request.intent).get() as MultiImageEditorActivity to request.intent
    }

    /** Add opens the gallery again; the user picks a blue photo ([name], 20x20). */
    private fun addBluePhoto(photos: MultiImageEditorActivity, name: String) {
        photos.findViewById<android.view.View>(R.id.multi_image_add)!!.performClick()
        Phone.idle()
        val gallery = shadowOf(photos).nextStartedActivityForResult!!
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.action)
        val blue = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        val file = File(photos.getExternalFilesDir(null) ?: photos.filesDir, name)
        file.outputStream().use { blue.compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(photos).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    /** Done in the photo editor: the page gets the photos, one call each; returns them decoded. */
    private fun donePhotos(editor: DraftEditorActivity, photos: MultiImageEditorActivity, request: Intent): List<Bitmap> {
        val doneButton = photos.findViewById<android.view.View>(R.id.multi_image_done)!!
        assertTrue(doneButton.isEnabled)
        doneButton.performClick()
        check(Phone.waitFor { photos.isFinishing }) { "the photo editor did not finish" }
        Phone.idle()
        shadowOf(editor).receiveResult(request, shadowOf(photos).resultCode, shadowOf(photos).resultIntent)
        return scriptsSent(editor).map {
            val bytes = android.util.Base64.decode(it.replace("\\/", "/").substringAfter("javascript:photos(\"data:image/jpeg;base64,").substringBefore("\""), android.util.Base64.NO_WRAP)
            android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.size)!!
        }
    }

    @Test
    fun twoPhotosPickedWithAddReachThePage() {
        val main = Phone.signIn(compose).get()
        val editor = Phone.openForm(main, "Fire safety check")
        val (photos, request) = pickPhotos(editor, 3)
        addBluePhoto(photos, "IMG_0002.png")
        check(Phone.waitFor { photos.findViewById<TextView>(R.id.multi_image_counter)!!.isShown })

        val images = donePhotos(editor, photos, request)
        assertEquals(listOf(40, 20), images.map { it.width })
        assertTrue(Color.blue(images[1].getPixel(10, 10)) > 200)
    }

    @Test
    fun photoAddedOverTheLimitLeavesDoneUsable() {
        val main = Phone.signIn(compose).get()
        val editor = Phone.openForm(main, "Fire safety check")
        val (photos, request) = pickPhotos(editor, 2)
        addBluePhoto(photos, "IMG_0002.png")
        check(Phone.waitFor { photos.findViewById<TextView>(R.id.multi_image_counter)!!.isShown })

        // a third photo is one too many: the limit notice shows, Done comes back, the spinner goes
        addBluePhoto(photos, "IMG_0003.png")
        check(Phone.waitFor { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == photos.getString(R.string.image_editor_message_max_exeeded) })
        check(Phone.waitFor { photos.findViewById<android.view.View>(R.id.multi_image_done)!!.isEnabled }) { "done stayed disabled" }
        assertEquals(android.view.View.GONE, photos.findViewById<android.view.View>(R.id.multi_image_progress)!!.visibility)
        assertEquals(2, donePhotos(editor, photos, request).size)
    }
}
