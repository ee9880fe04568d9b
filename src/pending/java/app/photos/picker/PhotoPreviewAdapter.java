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

import app.cache.keys.SignatureKey;

/**
 * Adapter that shows each picked photo in a full-size preview page.
 */
public final class PhotoPreviewAdapter extends RecyclerView.e_2 {

    /**
     * May stay null, and the adapter then reports zero items.
     */
    public ArrayList items;

    @Override
    public final int a() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final void g(RecyclerView.b0_2 holder, int position) {
        PreviewViewHolder pvh = (PreviewViewHolder) holder;
        if (items == null) return;

        // position must be a valid index into items, because the list is read with no bounds
        // check.
        PickedPhoto photo = (PickedPhoto) items.get(position);
        Uri displayUri = photo.getDisplayUri();

        // The photo's timestamp serves as the cache signature.
        SignatureKey signature = new SignatureKey(String.valueOf(photo.addedTime));

        // The same Uri with a new addedTime gets a new signature, so it is loaded again instead of
        // taken from cache.
        com.bumptech.glide.g_2 requestManager = com.bumptech.glide.b_2.f(pvh.imageView.getContext().getApplicationContext());
        Objects.requireNonNull(requestManager);
        com.bumptech.glide.f_2 request = new com.bumptech.glide.f_2<>(requestManager.o, requestManager, Drawable.class, requestManager.p);
        request.T = displayUri;
        request.W = true;
        ((com.bumptech.glide.f_2) request.n(signature)).x(pvh.imageView);

        // Rotation is applied to the view and not to the loaded image. It is set on every bind, so
        // a reused holder does not keep another photo's angle.
        pvh.imageView.setRotation(photo.rotation);
    }

    @Override
    public final RecyclerView.b0_2 h(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = inflater.inflate(R.layout.multi_image_preview_template, parent, false);
        return new PreviewViewHolder(v);
    }

    // ── ViewHolder ─────────────────────────────────────────────────────────────

    public final class PreviewViewHolder extends RecyclerView.b0_2 {
        public final ImageView imageView;

        public PreviewViewHolder(View v) {
            super(v);
            imageView = v.findViewById(R.id.multiImagePreview);
        }
    }
}
