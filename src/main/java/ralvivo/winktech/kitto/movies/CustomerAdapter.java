/*
 * Backs an autocomplete field with searchList items shown by name. The filter matches names
 * case-insensitively against a fixed copy of the starting list, publishes at most 51 matches into
 * the adapter, and shows an external TextView when nothing matches. Each row shows the item's
 * name, and touching a row hides the soft keyboard.
 */
package ralvivo.winktech.kitto.movies;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Objects;

import ralvivo.winktech.kitto.R;

/**
 * Autocomplete adapter that keeps two copies of the full list: tempCustomer is the fixed source
 * for matching, suggestions holds the latest pass's results in a new list each pass.
 */
public class CustomerAdapter extends ArrayAdapter<searchList> {
    private Activity context;
    private ArrayList<searchList> tempCustomer, suggestions;
    /**
     * Shown when a filtering pass finds no match and hidden otherwise.
     */
    private TextView textView;

    public CustomerAdapter(Activity context, ArrayList<searchList> customer, TextView textView) {
        super(context, android.R.layout.simple_list_item_1, customer);
        this.context = context;
        // ArrayAdapter edits the list handed to super in clear and add, so the match source must
        // be a separate copy or filtering would shrink it.
        this.tempCustomer = new ArrayList<>(customer);
        this.suggestions = new ArrayList<>(customer);
        this.textView = textView;
    }


    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    @TargetApi(Build.VERSION_CODES.M)
    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        searchList customer = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.search_customer_row, parent, false);
        }
        TextView tvName = convertView.findViewById(R.id.tvCustomer);
        LinearLayout linearLayout = convertView.findViewById(R.id.rootLayout);

        // Setting the listener on each bind replaces the one from a recycled row; returning false
        // lets the touch still reach the row's own click handling.
        linearLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideSoftKeyboard(context);
                return false;
            }
        });

        if (tvName != null && customer != null) {
            tvName.setText(customer.getName());

        }
        try {
            // Context.getColor(int) exists only from API 23; on older platforms NoSuchMethodError
            // is caught and the row keeps its default background.
            convertView.setBackgroundColor(getContext().getColor(R.color.holo_light_primary));
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return convertView;

    }

    private void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                null;
        try {
            inputMethodManager = (InputMethodManager)
                    activity.getSystemService(
                            Activity.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    inputMethodManager.hideSoftInputFromWindow(
                            Objects.requireNonNull(activity.getCurrentFocus()).getWindowToken(), 0);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return myFilter;
    }


    private Filter myFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object object) {
            // Puts the chosen item's name, not the object's text form, into the text field.
            return ((searchList) object).getName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // A null constraint yields results whose values are null, so publishResults changes
            // nothing and the current rows stay.
            if (constraint != null) {
                suggestions = new ArrayList<>();

                for (searchList customer1 : tempCustomer) {
                    // Both sides are lower-cased, so "ann" matches "JoAnna".
                    if (customer1.getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(customer1);

                        // The check runs after each add, so the 51st match makes the size 51,
                        // which is over 50, and the loop stops with 51 items.
                        if (suggestions.size() > 50) {
                            break;
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                // Each pass fills a list of its own, so a later filtering pass never changes the
                // results that are still being published.
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {


            if (results != null) {
                try {
                    // Results come only from performFiltering, whose values are an ArrayList or
                    // null.
                    ArrayList<?> filterList = (ArrayList<?>) results.values;
                    if (filterList != null) {
                        if (filterList.size() > 0) {
                            textView.setVisibility(View.GONE);

                        } else {
                            textView.setVisibility(View.VISIBLE);
                        }

                        // The adapter is cleared with zero matches too, so no stale rows remain
                        // under the empty message.
                        clear();
                        // Rows are refilled in match order, copied from the pass's own list rather
                        // than the shared field.
                        if (results.count > 0) {
                            try {
                                for (int i = 0; i < filterList.size(); i++) {
                                    searchList c1 = (searchList) filterList.get(i);
                                    add(c1);
                                    notifyDataSetChanged();
                                }
                            } catch (ConcurrentModificationException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }
    };
}
