package app.observe;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the list adapters; a Callback hears when the adapter has taken new data.
 */
public abstract class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface Callback {
        void onChanged();
    }
}
