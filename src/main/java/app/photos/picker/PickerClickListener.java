/*
 * Handles two kinds of click, chosen by the mode given at construction. Mode 0 builds an image
 * intent according to the view model's pickerMode and hands it to the fragment's activity result
 * launcher. pickerMode 1 captures a camera photo into a temp file, 2 opens the system content
 * chooser for several images, and any other value uses IntentHelper's picker intent. Any other
 * click mode passes the bound string to the case image adapter's click listener, if one is set.
 */
package app.photos.picker;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.List;
import java.util.UUID;

import app.helper.endpoints.IntentHelper;
import androidx.activity.result.ActivityResultLauncher;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;
import app.storage.TempStorage;
import caseimage.CaseNewImageAdapter;

public final class PickerClickListener implements View.OnClickListener {

    public final int mode;
    public final Object target;
    public final Object extra;

    public PickerClickListener(Object resultPicker, Object _this, int mode) {
        this.mode = mode;
        this.target = resultPicker;
        this.extra = _this;
    }

    @Override
    public final void onClick(View v0) {
        switch (mode) {
            default:
                CaseNewImageAdapter adapter = (CaseNewImageAdapter) target;
                String value = (String) extra;
                CaseNewImageAdapter.ImageClickListener imageClickListener = adapter.listener;
                // When no listener is set, the click does nothing.
                if (imageClickListener != null) {
                    imageClickListener.onImageClick(value);
                }
                break;
            case 0:
                final ActivityResultLauncher<Intent> resultPicker = (ActivityResultLauncher<Intent>) target;
                final MultiImagePreviewFragment multiImagePreviewFragment = (MultiImagePreviewFragment) extra;
                int startIndex = MultiImagePreviewFragment.START_INDEX;
                Objects.requireNonNull(resultPicker, "$resultPicker");
                Objects.requireNonNull(multiImagePreviewFragment, "this$0");
                Context context = multiImagePreviewFragment.getActivity();
                Intent intent = null;
                // With no host activity, pickerMode is not read and the IntentHelper intent is
                // used.
                if (context != null) {
                    PhotoPickerViewModel viewModel = multiImagePreviewFragment.viewModel;
                    if (viewModel != null) {
                        int mode = viewModel.pickerMode;
                        if (mode == 1) {
                            intent = new Intent("android.media.action.IMAGE_CAPTURE");
                            Context hostContext = multiImagePreviewFragment.requireContext();
                            TempStorage tmpStorage = new TempStorage(multiImagePreviewFragment.getContext());
                            File tmpFile = tmpStorage.createTempFile("temp_multi_select_image_name");
                            // The file is exposed through a FileProvider content URI and passed
                            // under the MediaStore output key, so the camera app writes the full
                            // photo into this temp file.
                            Uri uri = FileProvider.getUriForFile(hostContext, "com.ixtadex.inspect4all.fileprovider", tmpFile);
                            intent.putExtra("output", uri);

                            // 65536 is PackageManager.MATCH_DEFAULT_ONLY. Each activity that can
                            // take the capture intent gets read and write access to the URI, since
                            // any of them may handle the capture.
                            List<ResolveInfo> resolvedIntentActivities = context.getPackageManager().queryIntentActivities(intent, 65536);

                            Objects.requireNonNull(resolvedIntentActivities, "it.packageManager.queryIntentActivities");
                            for (ResolveInfo resolvedIntentInfo : resolvedIntentActivities) {
                                String packageName = resolvedIntentInfo.activityInfo.packageName;
                                int FLAG_GRANT_WRITE_URI_PERMISSION = 2;
                                int FLAG_GRANT_READ_URI_PERMISSION = 1;
                                context.grantUriPermission(packageName, uri, FLAG_GRANT_WRITE_URI_PERMISSION | FLAG_GRANT_READ_URI_PERMISSION);
                            }
                        } else if (mode == 2) {
                            intent = new Intent("android.intent.action.GET_CONTENT");
                            boolean definedOpenableImage = true;
                            intent.addCategory("android.intent.category.OPENABLE");
                            // Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION.
                            intent.setFlags(1);
                            // ALLOW_MULTIPLE lets the user pick several images, which come back as
                            // clip data rather than as a single data URI.
                            intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", definedOpenableImage);
                            intent.setType("image/*");
                        } else {
                            intent = IntentHelper.createImagePickerIntent(multiImagePreviewFragment.getContext(), UUID.randomUUID().toString());
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                } else {
                    intent = IntentHelper.createImagePickerIntent(multiImagePreviewFragment.getContext(), UUID.randomUUID().toString());
                }
                // The result comes back through the launcher's callback, not through this
                // listener.
                resultPicker.launch(intent);
                break;
        }
    }
}
