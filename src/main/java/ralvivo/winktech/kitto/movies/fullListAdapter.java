/*
 * Binds justAddedMessages entries into two-column tiles showing a poster, a possibly shortened
 * title, a category label and an optional rating, and opens a detail screen when a tile is tapped.
 * onBindViewHolder picks the poster source from the "driveImageShowOrNot" preference.
 * driveImageLoad tries the drive URL with Glide and falls back to Picasso on the regular URL;
 * myDataLoad tries the regular URL and retries it once with Glide on error. Each holder sizes its
 * tile from the screen width when created, and its click listener resolves the tapped entry from
 * the adapter position and passes it to openItem.
 */
package ralvivo.winktech.kitto.movies;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.squareup.picasso.Picasso;

import java.util.List;

import ralvivo.winktech.kitto.R;
import ralvivo.winktech.kitto.movies.movie.home.justAddedMessages;
import ralvivo.winktech.kitto.movies.webseries.webDetailActivity;

public class fullListAdapter extends RecyclerView.Adapter<fullListAdapter.RecyclerViewHolder> {

    /**
     * The same list is handed to every holder, so click lookups always index the adapter's current
     * data; a null list yields zero items.
     */
    private List<justAddedMessages> productList;
    /**
     * Kept as an Activity because holders need its WindowManager for sizing and openItem needs it
     * to start activities.
     */
    private Activity ctx;

    public fullListAdapter(@NonNull Activity ctx, List<justAddedMessages> productList) {
        this.productList = productList;
        this.ctx = ctx;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.full_list_layout, parent, false);
        return new RecyclerViewHolder(view, ctx, productList);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final RecyclerViewHolder holder, int position) {
        // A null entry skips all binding for this position.
        final justAddedMessages product = productList.get(position);
        if (product != null) {
            // The string "FALSE", in any case, marks a missing title and is shown as empty text.
            if (!product.getMovieName().equalsIgnoreCase("FALSE")) {
                String movieName = product.getMovieName();
                // The "[+18] " prefix is added before the length check, so it counts toward the
                // 45-character limit.
                if (product.getCatergory().equalsIgnoreCase("Adult")) {
                    movieName = "[+18] " + movieName;
                }
                // Names over 45 characters keep their first 40 plus "....", e.g. a 50-character
                // name becomes 44 characters; names of 41–45 characters are left whole.
                if (movieName.length() > 45) {
                    String s = "";
                    for (int i = 0; i < 40; ++i) {
                        s += movieName.charAt(i);
                    }
                    s += "....";
                    movieName = s;
                }

                holder.movieName.setText(movieName);
            } else {
                holder.movieName.setText("");
            }

            if (ctx != null) {
                try {
                    // A missing preference (null) and "true" in any case both use the drive image;
                    // any other value uses myDataLoad.
                    String driveImageShowOrNot = ctx.getSharedPreferences("AllValues", Context.MODE_PRIVATE).getString("driveImageShowOrNot", null);
                    if (driveImageShowOrNot != null) {
                        if (driveImageShowOrNot.equalsIgnoreCase("true")) {
                            driveImageLoad(product, holder);
                        } else {
                            myDataLoad(product, holder);
                        }
                    } else {
                        driveImageLoad(product, holder);
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            // The stored value "Fantacy" is shown as "Fantasy"; this check comes before the
            // web-series one, so it wins when both apply.
            if (product.getCatergory().equalsIgnoreCase("Fantacy")) {
                holder.catergory.setText("Fantasy");
            } else if (product.getLatestCatergory().equalsIgnoreCase("webSeries")) {
                holder.catergory.setText("Web Series");
            } else {
                holder.catergory.setText(product.getCatergory());
            }
            // Both branches set visibility explicitly because recycled holders may still carry the
            // state of another entry.
            if (product.getRating().equalsIgnoreCase("FALSE")) {
                holder.rating.setVisibility(View.GONE);
                holder.star.setVisibility(View.GONE);
            } else {
                holder.rating.setVisibility(View.VISIBLE);
                holder.star.setVisibility(View.VISIBLE);
                holder.rating.setText(product.getRating());
            }
        }
    }

    /**
     * The drive URL is tried first, and on failure the listener loads the regular URL with Picasso
     * into the same view.
     */
    private void driveImageLoad(final justAddedMessages product, final RecyclerViewHolder holder) {
        try {
            // override decodes at 200x200, and DiskCacheStrategy.ALL caches both the source and
            // the resized result.
            Glide.with(ctx)
                    .load(product.getDriveImageUrlHorizontal())
                    .override(200, 200)
                    .placeholder(R.drawable.banner_hoirzontal_image)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(
                            new RequestListener<String, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    try {
                                        Picasso.with(ctx)
                                                .load(product.getImageUrlHorizontal())
                                                .error(R.drawable.banner_hoirzontal_image)
                                                .resize(200, 200)
                                                .placeholder(R.drawable.banner_hoirzontal_image)
                                                .into(holder.imageView);
                                    } catch (IllegalArgumentException exception) {
                                        exception.printStackTrace();
                                    } catch (NullPointerException exception) {
                                        exception.printStackTrace();
                                    }
                                    // Returning true tells Glide the error is handled, so it does
                                    // not apply its own error drawable over Picasso's load.
                                    return true;
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    // Returning false lets Glide put the loaded drawable into the
                                    // target as usual.
                                    return false;
                                }
                            })
                    .into(holder.imageView);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the regular horizontal poster with Glide, and on error retries the same URL once with
     * an error drawable.
     */
    private void myDataLoad(final justAddedMessages product, final RecyclerViewHolder holder) {
        try {
            Glide.with(ctx)
                    .load(product.getImageUrlHorizontal())
                    .override(200, 200)
                    .placeholder(R.drawable.banner_hoirzontal_image)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            try {
                                // The retry request has no listener, so a second failure shows the
                                // error drawable instead of retrying again.
                                Glide.with(ctx)
                                        .load(product.getImageUrlHorizontal())
                                        .error(R.drawable.banner_hoirzontal_image)
                                        .override(200, 200)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.drawable.banner_hoirzontal_image)
                                        .into(holder.imageView);
                            } catch (IllegalArgumentException exception) {
                                exception.printStackTrace();
                            } catch (NullPointerException exception) {
                                exception.printStackTrace();
                            }
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(holder.imageView);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return productList == null ? 0 : productList.size();
    }

    /** Opens an entry as the slider poster does: webDetailActivity for a web series, else detailActivity. */
    public static void openItem(Activity activity, justAddedMessages item) {
        Intent intent;
        // The target screen is chosen from getIndustry, whereas the label in onBindViewHolder uses
        // getLatestCatergory.
        if ("webSeries".equalsIgnoreCase(item.getIndustry())) {
            intent = new Intent(activity, webDetailActivity.class);
            intent.putExtra("url", item.getImageUrlHorizontal());
            intent.putExtra("DriveUrl", item.getDriveImageUrlHorizontal());
            intent.putExtra("key", item.getKey());
            intent.putExtra("episodeNo", item.getLatest());
            // flag is passed as the string "0" and recentBackFlag as the int 3.
            intent.putExtra("flag", "0");
            intent.putExtra("path", item.getPath());
            intent.putExtra("videoUrl", item.getVideoUrl());
            intent.putExtra("activity", item.getActivity());
            intent.putExtra("fullName", item.getMovieName());
            intent.putExtra("recentBackFlag", 3);
        } else {
            intent = new Intent(activity, detailActivity.class);
            // Here "url" carries the video URL, while the web-series branch puts the horizontal
            // image URL under the same key.
            intent.putExtra("url", item.getVideoUrl());
            intent.putExtra("movieName", item.getMovieName());
            intent.putExtra("imageHorizontalPoster", item.getImageUrlHorizontal());
            intent.putExtra("imageVericalPoster", item.getImageUrlVertical());
            intent.putExtra("driveImageHorizontalPoster", item.getDriveImageUrlHorizontal());
            intent.putExtra("driveImageVerticalPoster", item.getDriveImageUrlVertical());
            intent.putExtra("Catergory", item.getCatergory());
            intent.putExtra("activity", item.getActivity());
            intent.putExtra("shareUrl", item.getHtmlFile());
            intent.putExtra("rating", item.getRating());
            intent.putExtra("industry", item.getIndustry());
        }
        activity.startActivity(intent);
    }

    /**
     * Holds one tile's views, and fixes its size and click handling once at creation rather than
     * per bind.
     */
    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {

        RoundRectCornerImageView imageView;
        TextView movieName, catergory, rating;
        ImageView star;
        Context ctx;
        LinearLayout layout, innerLayout;

        public RecyclerViewHolder(View itemView, final Activity activity, final List<justAddedMessages> productList) {
            super(itemView);

            this.ctx = activity;
            imageView = itemView.findViewById(R.id.image);
            imageView.setClickable(true);
            movieName = itemView.findViewById(R.id.movieName);
            catergory = itemView.findViewById(R.id.catergory);
            rating = itemView.findViewById(R.id.rating);
            star = itemView.findViewById(R.id.star);
            layout = itemView.findViewById(R.id.imageClick);
            innerLayout = itemView.findViewById(R.id.innerLayout);

            // Two columns: half the screen width in dp, minus spacing
            int dpWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
            dpWidth = pxToDp(dpWidth);
            // Half the width in dp minus 20, e.g. 1080 px at density 3 gives 360 dp, then 160 dp,
            // which is 480 px.
            dpWidth = (dpWidth / 2) - 20;

            // Tile height is fixed at 180 dp whatever the width.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dpToPx(dpWidth), dpToPx(180));
            layout.setLayoutParams(params);

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    // getAdapterPosition returns NO_POSITION while the item is being removed or
                    // rebound, and indexing the list with it would fail.
                    if (position != RecyclerView.NO_POSITION) {
                        openItem(activity, productList.get(position));
                    }
                }
            });
        }

        /**
         * Uses the system display density rather than the activity's resources; the cast truncates
         * toward zero.
         */
        private int dpToPx(int dp) {
            return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
        }

        /**
         * Inverse of dpToPx with the same truncation, so a round trip can lose up to one unit.
         */
        private int pxToDp(int px) {
            return (int) (px / Resources.getSystem().getDisplayMetrics().density);
        }
    }
}
