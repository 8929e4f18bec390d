package ralvivo.winktech.kitto.movies.movie.home;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import ralvivo.winktech.kitto.R;
import ralvivo.winktech.kitto.movies.fullListAdapter;

/**
 * "Just Added" tab: the justAdded list in a 2-column grid, shown anew whenever Refresh stores it.
 * The other tabs show another stored list the same way.
 */
public class home extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    private View root;

    /** The AllValues entry this tab shows. */
    protected String listName() {
        return "justAdded";
    }

    protected List<justAddedMessages> loadList(Context context) {
        return readList(context, listName());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.list_layout, container, false);
        showList(requireActivity(), root, loadList(requireContext()), "Nothing here yet. Tap Refresh to load the list.");
        requireContext().getSharedPreferences("AllValues", Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(this);
        return root;
    }

    @Override
    public void onDestroyView() {
        requireContext().getSharedPreferences("AllValues", Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (listName().equals(key) && getActivity() != null) {
            showList(getActivity(), root, loadList(getActivity()), "Nothing here yet. Tap Refresh to load the list.");
        }
    }

    /** Shows list in root (list_layout) as a 2-column grid, or emptyText when there is nothing. */
    public static void showList(Activity activity, View root, List<justAddedMessages> list, String emptyText) {
        RecyclerView recyclerView = root.findViewById(R.id.list);
        TextView empty = root.findViewById(R.id.empty);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        recyclerView.setAdapter(new fullListAdapter(activity, list));
        empty.setText(emptyText);
        empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** A list stored in AllValues as Gson JSON; empty when missing or unreadable. */
    public static List<justAddedMessages> readList(Context context, String name) {
        String json = context.getSharedPreferences("AllValues", Context.MODE_PRIVATE).getString(name, null);
        List<justAddedMessages> list = null;
        if (json != null) {
            try {
                list = new Gson().fromJson(json, new TypeToken<List<justAddedMessages>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return list == null ? new ArrayList<justAddedMessages>() : list;
    }

    /** Puts item first in the stored list name, once: an entry with the same video leaves it. */
    public static void addToList(Context context, String name, justAddedMessages item) {
        List<justAddedMessages> list = readList(context, name);
        for (int i = list.size() - 1; i >= 0; i--) {
            String videoUrl = list.get(i).getVideoUrl();
            if (videoUrl != null && videoUrl.equals(item.getVideoUrl())) {
                list.remove(i);
            }
        }
        list.add(0, item);
        context.getSharedPreferences("AllValues", Context.MODE_PRIVATE).edit()
                .putString(name, new Gson().toJson(list)).apply();
    }
}
