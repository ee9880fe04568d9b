/*
 * Shows the picked photos as a row of thumbnails and reports taps to an optional listener. Each
 * bind loads the photo's display URI with Glide, using a signature taken from its addedTime, and
 * applies its rotation. The row is marked selected when its position equals selectedPosition,
 * which the picker observer sets before rebinding all rows.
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
 * Adapter for the thumbnail bar; highlights the item at the selected position.
 */

public final class ThumbBarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList items;
    public OnThumbClickListener itemClickListener;
    /**
     * It starts at 0, so the first thumbnail is highlighted until a selection arrives.
     */
    public int selectedPosition = 0;

    public interface OnThumbClickListener {
        void onItemClick(View v, int position);
    }

    @Override
    public final int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ThumbViewHolder vh = (ThumbViewHolder) holder;
        if (items == null) return;

        PickedPhoto photo = (PickedPhoto) items.get(position);
        Uri uri = photo.getDisplayUri();

        // The photo's timestamp serves as the cache signature.
        ObjectKey signature = new ObjectKey(String.valueOf(photo.addedTime));

        RequestManager requestManager = Glide.with(vh.thumbView.getContext().getApplicationContext());
        Objects.requireNonNull(requestManager);
        RequestBuilder<Drawable> request = requestManager.load(uri);
        // A tenth-size version loads first and is shown until the full image is ready.
        request = request.thumbnail(0.1F);
        request.signature(signature).into(vh.thumbView);

        vh.thumbView.setRotation(photo.rotation);
        // Each bind sets or clears the flag, so a recycled view never keeps an old highlight.
        vh.rootView.setSelected(position == selectedPosition);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ThumbViewHolder(inflater.inflate(R.layout.image_thumb_bar_item, parent, false));
    }

    // ── ViewHolder ─────────────────────────────────────────────────────────────

    public final class ThumbViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ImageView thumbView;
        public final View rootView;

        public ThumbViewHolder(View v) {
            super(v);
            thumbView = v.findViewById(R.id.image_view);
            rootView = v;
            v.setOnClickListener(this);
        }

        @Override
        public final void onClick(View v) {
            OnThumbClickListener listener = itemClickListener;
            if (listener != null) {
                // getBindingAdapterPosition can return RecyclerView.NO_POSITION (-1) while the
                // adapter data is changing, and that value is passed to the listener unchanged.
                listener.onItemClick(v, getBindingAdapterPosition());
            }
        }

    }
}
