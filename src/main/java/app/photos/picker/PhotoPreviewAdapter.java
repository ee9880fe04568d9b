/*
 * Binds each picked photo to a full-size preview page. items holds PickedPhoto objects, and each
 * page loads the photo's display URI with Glide and applies the photo's rotation to the image
 * view.
 */
package app.photos.picker;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtadex.inspect4all.R;

import java.util.ArrayList;
import java.util.Objects;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.signature.ObjectKey;

/**
 * Adapter that shows each picked photo in a full-size preview page.
 */
public final class PhotoPreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A null list counts as empty, and binding then does nothing.
     */
    public ArrayList items;

    @Override
    public final int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PreviewViewHolder pvh = (PreviewViewHolder) holder;
        if (items == null) return;

        PickedPhoto photo = (PickedPhoto) items.get(position);
        Uri displayUri = photo.getDisplayUri();

        // The photo's timestamp serves as the cache signature.
        ObjectKey signature = new ObjectKey(String.valueOf(photo.addedTime));

        // Loading with the application context ties the request to the application's lifecycle
        // rather than to a fragment's.
        RequestManager requestManager = Glide.with(pvh.imageView.getContext().getApplicationContext());
        Objects.requireNonNull(requestManager);
        RequestBuilder<Drawable> request = requestManager.load(displayUri);
        // Because the signature comes from addedTime, markImageUsed changing that time makes Glide
        // reload the same URI instead of serving it from cache.
        request.signature(signature).into(pvh.imageView);

        // The rotation is applied to the view rather than to the bitmap, so it is set again on
        // every bind of a recycled holder.
        pvh.imageView.setRotation(photo.rotation);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.multi_image_preview_template, parent, false);
        return new PreviewViewHolder(v);
    }

    // ── ViewHolder ─────────────────────────────────────────────────────────────

    public final class PreviewViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;

        public PreviewViewHolder(View v) {
            super(v);
            imageView = v.findViewById(R.id.multiImagePreview);
        }
    }
}
