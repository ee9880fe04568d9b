package preview;

import com.ixtadex.inspect4all.installed.main.activity.caze.CaseNewCaseActivity;
import com.ixtadex.inspect4all.installed.main.fragment.caze.CaseNewCaseFragment;

import events.ConditionalEventParcel;

/**
 * Image preview host of the new-case screen: a deleted image leaves the case's pending images and
 * the preview closes; a message becomes the screen title.
 */
public final class ImagePreviewCallback extends ConditionalEventParcel {
    public final CaseNewCaseActivity activity;

    public ImagePreviewCallback(CaseNewCaseActivity activity) {
        super(7);
        this.activity = activity;
    }

    @Override
    public void onDelete(String resourceId) {
        CaseNewCaseFragment fragment = activity.caseNewCaseFragment;
        if (fragment == null) {
            return;
        }
        fragment.presenter.removeFileByUuid(resourceId);
        fragment.updateImages();
        activity.onBackPressed();
    }

    @Override
    public void onMessage(String resourceId) {
        activity.onError(resourceId);
    }
}
