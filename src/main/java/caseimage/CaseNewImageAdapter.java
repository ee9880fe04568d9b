package caseimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.model.FileEntity;
import app.photos.picker.PickerClickListener;
import app.storage.ImageStorage;

import com.ixtadex.inspect4all.R;
import com.ixtadex.inspect4all.installed.main.fragment.caze.adapter.viewholder.CaseNewImageViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows thumbnails for FileEntity items in a RecyclerView, loading each bitmap from ImageStorage
 * by file name when a row is bound. setItems replaces the whole list and refreshes every row. Taps
 * are routed through a PickerClickListener that receives this adapter and the item's uuid.
 */
public final class CaseNewImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ImageStorage bitmapLoader;
    public ImageClickListener listener;
    public List<FileEntity> items;

    public CaseNewImageAdapter(Context context) {
        bitmapLoader = new ImageStorage(context);
        items = new ArrayList<>();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        CaseNewImageViewHolder caseNewImageViewHolder = (CaseNewImageViewHolder) viewHolder;
        String str = items.get(i).uuid;
        // This adapter reads the bitmap anew on every bind.
        Bitmap readBitmapByName = bitmapLoader.readBitmapByName(items.get(i).getFileName());
        caseNewImageViewHolder.thumbnail.setImageBitmap(readBitmapByName);
        caseNewImageViewHolder.itemView.setOnClickListener(new PickerClickListener(this, str, 1));
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new CaseNewImageViewHolder(view);
    }

    @Override
    public final int getItemViewType(int position) {
        // The layout resource id doubles as the view type, so onCreateViewHolder inflates the
        // viewType value directly and every position uses the same layout.
        return R.layout.view_holder_case_new_image;
    }

    public final void setItems(List<FileEntity> list) {
        // The adapter keeps its own list and copies the caller's elements into it.
        items.clear();
        items.addAll(list);
        super.notifyDataSetChanged();
    }

    public interface ImageClickListener {
        void onImageClick(String uri);
    }
}
