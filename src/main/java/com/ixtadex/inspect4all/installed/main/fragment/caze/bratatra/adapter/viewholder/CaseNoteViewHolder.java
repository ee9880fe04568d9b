/*
 * Renders one case note row: the author's name and initials, the creation date and time, the
 * description, and up to three image thumbnails with a "+n" count for extra attachments. bind
 * looks up the author and the attachments through DAOs on every call and stores the entity in
 * item, which the click handler later reads. The view binding class wires clicks on the preview
 * strip to onImagePreviewClick. That method walks from owner to the adapter and then to its child
 * fragment's listener to report the selected note. A click does nothing until owner has been set.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze.bratatra.adapter.viewholder;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dispatch.CaseFunctions;
import app.dispatch.DispatchingCallback;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.observe.ItemViewHolder;

import com.ixtadex.inspect4all.R;
import com.ixtadex.inspect4all.installed.main.fragment.caze.bratatra.BrataTraChildFragment;

import app.database.AttachmentRelationDao;
import app.database.ProfileDao;
import app.database.VariantListingDao;

import java.util.List;
import java.util.Locale;

import app.model.CaseNoteEntity;
import app.model.Entity;
import app.model.FileEntity;
import app.model.UserEntity;

import org.joda.time.format.DateTimeFormat;

import app.storage.ImageStorage;

import app.bratatra.BrataTraAdapter;

public class CaseNoteViewHolder extends ItemViewHolder<Entity> {
  /**
   * Set from outside the holder; onImagePreviewClick casts it to DispatchingCallback, so when
   * non-null it must be that type.
   */
  public Owner owner;
  @BindView(R.id.preview1)
  public ImageView preview1;
  @BindView(R.id.preview2)
  public ImageView preview2;
  @BindView(R.id.preview3)
  public ImageView preview3;
  @BindView(R.id.preview_overlay)
  public TextView previewOverlay;
  @BindView(R.id.initials)
  public TextView initials;
  @BindView(R.id.title)
  public TextView title;
  @BindView(R.id.date)
  public TextView date;
  @BindView(R.id.message)
  public TextView message;
  @BindView(R.id.image_preview)
  public LinearLayout imagePreviewContainer;
  @BindView(R.id.bottom_line)
  public View bottomLine;

  /**
   * Built once per holder and reused on every bind to read thumbnail bitmaps by file name.
   */
  public final ImageStorage imageLoader = new ImageStorage(getContext());

  public CaseNoteViewHolder(ViewGroup parent) {
    super(LayoutInflater.from(parent.getContext()).inflate(R.layout.case_detail_note_item, parent, false));
    ButterKnife.bind(this, itemView);
  }

  @OnClick(R.id.image_preview)
  public void onImagePreviewClick() {
    // Forwards the click through the adapter to the hosting fragment's listener
    Owner currentOwner = owner;
    if (currentOwner != null) {
      // Reads the note stored by the most recent bind call.
      CaseNoteEntity note = (CaseNoteEntity) item;
      // Assumes the owner is a DispatchingCallback whose target is a BrataTraAdapter. Any other
      // owner throws ClassCastException. A null owner or null listener ends the click silently.
      BrataTraAdapter.Listener adapterListener = ((BrataTraAdapter) ((DispatchingCallback) currentOwner).getTarget()).listener;
      if (adapterListener != null) {
        // A non-null adapter listener must be a BrataTraChildFragment.
        BrataTraChildFragment.BrataTraListener fragmentListener = ((BrataTraChildFragment) adapterListener).listener;
        if (fragmentListener != null) {
          fragmentListener.onDocumentSelected(note);
        }
      }
    }
  }

  @Override
  public final void bind(Entity entity) {
    // Any Entity that is not a CaseNoteEntity throws ClassCastException here.
    CaseNoteEntity boundItem = (CaseNoteEntity) entity;
    this.item = boundItem;

    // Set author and initials
    title.setText("");
    initials.setText("");
    if (boundItem.userId != null) {
      VariantListingDao userDao = new VariantListingDao(getContext(), 1);
      UserEntity userEntity = (UserEntity) userDao.findById(boundItem.userId);
      if (userEntity != null) {
        title.setText(userEntity.fullName);
        // charAt yields a char that %s formats, so a first name starting with j and a last name
        // starting with d give "JD", and an empty last name gives just "J".
        initials.setText(String.format("%s%s",
          !TextUtils.isEmpty(userEntity.firstName) ? userEntity.firstName.charAt(0) : "",
          !TextUtils.isEmpty(userEntity.lastName) ? userEntity.lastName.charAt(0) : "").toUpperCase());
      }
    }


    // Set created date
    if (boundItem.created != null) {
      // dd-MM-yyyy pads day and month to two digits, and shortTime follows the device locale; both
      // strings fill the placeholders of the string resource.
      date.setText(getContext().getString(R.string.view_main_case_item_detail_deadline_datetime, boundItem.created.toString("dd-MM-yyyy"), boundItem.created.toString(DateTimeFormat.shortTime())));
    } else {
      // Cleared so a recycled row never keeps an older note's date.
      date.setText("");
    }

    // Set description
    message.setText(boundItem.description);
    
    // Set image preview
    AttachmentRelationDao attachmentRelationDao = new AttachmentRelationDao(getContext());
    // Maps this note's relations through KIND_22 to their file ids, used below.
    List attachmentRelationEntityFindCriteriaBuilder = attachmentRelationDao
      .listBySource2(boundItem.uuid)
      .ofKind(CaseFunctions.KIND_22);

    // Set image previews
    final int displayThumbnailLimit = 3;
    // All three slots are reset before loading, so a recycled row does not keep thumbnails from a
    // note that had more files.
    preview1.setImageBitmap(null);
    preview2.setImageBitmap(null);
    preview3.setImageBitmap(null);
    // Shows at most three thumbnails. The loop stops at the first missing or failed file, so the
    // remaining slots stay empty.
    for (int i = 0; i < attachmentRelationEntityFindCriteriaBuilder.size() && i < displayThumbnailLimit; i++) {
      ProfileDao fileDao = new ProfileDao(getContext());
      // Each list element is cast to String and used as the file id, so any other element type
      // throws.
      FileEntity fileEntity = (FileEntity) fileDao.findById((String) attachmentRelationEntityFindCriteriaBuilder.get(i));
      if (fileEntity != null && !fileEntity.isNew()) {
        // If readBitmapByName returns null, setImageBitmap leaves that slot empty.
        Bitmap bitmap = imageLoader.readBitmapByName(fileEntity.getFileName());
        // The loop bound keeps i between 0 and 2, so every index has a case.
        switch (i) {
          case 0:
            preview1.setImageBitmap(bitmap);
            break;
          case 1:
            preview2.setImageBitmap(bitmap);
            break;
          case 2:
            preview3.setImageBitmap(bitmap);
            break;
        }
      } else {
        break;
      }
    }

    // Visibility follows the relation count, not the number of thumbnails loaded, so the strip
    // shows even when no file could be read.
    if (attachmentRelationEntityFindCriteriaBuilder.size() > 0) {
      imagePreviewContainer.setVisibility(View.VISIBLE);

      if (attachmentRelationEntityFindCriteriaBuilder.size() > displayThumbnailLimit) {
        previewOverlay.setVisibility(View.VISIBLE);
        // With 5 relations the overlay reads "+2"; with exactly 3 it is hidden. The default locale
        // decides how the digits are written.
        previewOverlay.setText(String.format(Locale.getDefault(), "+%d", attachmentRelationEntityFindCriteriaBuilder.size() - displayThumbnailLimit));
      } else {
        previewOverlay.setVisibility(View.GONE);
      }
    } else {
      // GONE removes the strip from layout, so the row collapses when the note has no attachments.
      imagePreviewContainer.setVisibility(View.GONE);
    }
  }

  /**
   * Declares no methods; onImagePreviewClick depends on the owner's concrete type instead.
   */
  public interface Owner {
  }
}
