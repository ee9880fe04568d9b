package overview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtadex.inspect4all.R;
import com.ixtadex.inspect4all.installed.feature.caze.view.adapter.CaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.model.CaseEntity;
import app.observe.ResultHandler;
import expanded.ExpandedCase;

/**
 * The case rows of one overview tab. The observer replaces items and notifies; a tap on a row goes
 * to clickHandler.
 */
public final class CaseOverviewAdapter extends RecyclerView.Adapter<CaseViewHolder> {
    public final List<CaseEntity> items = new ArrayList<>();
    public final ResultHandler<CaseEntity> clickHandler;

    public CaseOverviewAdapter(ResultHandler<CaseEntity> clickHandler) {
        this.clickHandler = clickHandler;
    }

    @Override
    public CaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final CaseViewHolder holder = new CaseViewHolder(parent) {
            /**
             * A group case shows its group, any other case the user it belongs to; without a
             * name the owner row is hidden.
             */
            @Override
            public String getOwnerName() {
                if (!(item instanceof ExpandedCase)) {
                    return null;
                }
                ExpandedCase expanded = (ExpandedCase) item;
                return item.groupId != null ? expanded.groupName : expanded.userName;
            }

            @Override
            public int getOwnerIconRes() {
                return item.groupId != null ? R.drawable.ic_building : R.drawable.ic_user;
            }
        };
        holder.itemView.setOnClickListener(v -> clickHandler.handle(holder));
        return holder;
    }

    @Override
    public void onBindViewHolder(CaseViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
