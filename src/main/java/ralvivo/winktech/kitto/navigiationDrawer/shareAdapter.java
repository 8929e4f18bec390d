/*
 * Feeds a RecyclerView with rows from a list of justAddedMessages entries, each row showing the
 * entry's icon and label. Rows are inflated from share_row_layout. The holder looks up its two
 * views once, and binding only copies the two values for the given position.
 */
package ralvivo.winktech.kitto.navigiationDrawer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ralvivo.winktech.kitto.R;
import ralvivo.winktech.kitto.movies.movie.home.justAddedMessages;

/**
 * The apps offered by the share dialog: the icon and label of each.
 */
public class shareAdapter extends RecyclerView.Adapter<shareAdapter.RecyclerViewHolder> {
    private final Context ctx;
    private final List<justAddedMessages> list;

    public shareAdapter(Context ctx, List<justAddedMessages> list) {
        this.ctx = ctx;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself, while the parent
        // still supplies the layout params.
        return new RecyclerViewHolder(LayoutInflater.from(ctx).inflate(R.layout.share_row_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        justAddedMessages app = list.get(position);
        holder.icon.setImageDrawable(app.getIcon());
        holder.label.setText(app.getLabel());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing;
        // onBindViewHolder is only asked for positions below this count.
        return list == null ? 0 : list.size();
    }

    static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView label;

        RecyclerViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.icon);
            label = view.findViewById(R.id.label);
        }
    }
}
