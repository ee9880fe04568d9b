/*
 * Shows case note images in a RecyclerView. Each entry of imagePaths is used as an id for a
 * FileEntity lookup, and that entity's file name is read as a bitmap from ImageStorage.
 */
package app.bratatra;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtadex.inspect4all.installed.main.fragment.caze.bratatra.adapter.viewholder.CaseNoteImageViewHolder;

import app.database.ProfileDao;

import java.util.ArrayList;
import java.util.List;

import app.model.FileEntity;

import app.storage.ImageStorage;

public final class CaseNoteImageAdapter extends RecyclerView.Adapter {
    /**
     * getItemCount reads this list's size, so changing it needs a notify call on the adapter.
     */
    public List<String> imagePaths;
    public Context context;

    public CaseNoteImageAdapter() {
        this.imagePaths = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView creates a holder before binding it, so context is set here before
        // onBindViewHolder reads it.
        this.context = parent.getContext();
        return new CaseNoteImageViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CaseNoteImageViewHolder holder = (CaseNoteImageViewHolder) viewHolder;
        // The cast assumes the id resolves to a FileEntity; every bind opens a new ProfileDao and
        // ImageStorage for one lookup and one read.
        FileEntity file = (FileEntity) new ProfileDao(context).findById(imagePaths.get(position));
        Bitmap bitmap = new ImageStorage(context).readBitmapByName(file.getFileName());
        holder.imageView.setImageBitmap(bitmap);
    }

    @Override
    public int getItemCount() {
        return imagePaths.size();
    }
}
