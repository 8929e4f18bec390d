/*
 * Holds either one catalogue entry, stored as Gson JSON lists in the "AllValues" preferences, or
 * one share target with three fields. The constructors chain, so each longer form fills the
 * shorter form's fields and then its own. Gson uses the field names as JSON keys, so renaming a
 * field changes the stored keys, and entries saved under the old name read back null there.
 */
package ralvivo.winktech.kitto.movies.movie.home;

import android.graphics.drawable.Drawable;

/**
 * One catalogue entry as the app stores it (Gson JSON in "AllValues"), or one share target of the
 * share dialog (icon, label and the package the share intent targets).
 */
public class justAddedMessages {
    /**
     * Set only by the 16-argument constructor and has no getter, but Gson still writes it to JSON.
     */
    private String id;
    private String catergory;
    private String activity;
    /**
     * The capitalised names are the JSON keys as written, for example "ImageUrlHorizontal".
     */
    private String ImageUrlHorizontal;
    private String ImageUrlVertical;
    private String movieName;
    private String rating;
    private String videoUrl;
    private String htmlFile;
    private String Industry;
    private String latest;
    private String latestCatergory;
    private String key;
    private String path;
    private String driveImageUrlHorizontal;
    private String driveImageUrlVertical;
    /**
     * Because it is transient, Gson skips the Drawable, so it is null in any entry read back from
     * JSON.
     */
    private transient Drawable icon;
    private String label;
    private String packageName;

    /**
     * Same order as the 15-argument form with id in front. Java requires this(...) to come first,
     * so id is assigned after it, and the chained constructors never touch id.
     */
    public justAddedMessages(String id, String catergory, String activity, String ImageUrlHorizontal, String ImageUrlVertical,
                             String movieName, String rating, String videoUrl, String htmlFile, String Industry, String latest,
                             String latestCatergory, String key, String path, String driveImageUrlHorizontal, String driveImageUrlVertical) {
        this(catergory, activity, ImageUrlHorizontal, ImageUrlVertical, movieName, rating, videoUrl, htmlFile, Industry,
                latest, latestCatergory, key, path, driveImageUrlHorizontal, driveImageUrlVertical);
        this.id = id;
    }

    /**
     * detailActivity.playedItem uses this form. The ten shared fields pass to the next
     * constructor, and the five extra ones are set here.
     */
    public justAddedMessages(String catergory, String activity, String ImageUrlHorizontal, String ImageUrlVertical,
                             String movieName, String rating, String videoUrl, String htmlFile, String Industry, String latest,
                             String latestCatergory, String key, String path, String driveImageUrlHorizontal, String driveImageUrlVertical) {
        this(catergory, activity, ImageUrlHorizontal, ImageUrlVertical, movieName, rating, videoUrl, htmlFile,
                driveImageUrlHorizontal, driveImageUrlVertical);
        this.Industry = Industry;
        this.latest = latest;
        this.latestCatergory = latestCatergory;
        this.key = key;
        this.path = path;
    }

    /**
     * With this form, Industry, latest, latestCatergory, key, path and id stay null.
     */
    public justAddedMessages(String catergory, String activity, String ImageUrlHorizontal, String ImageUrlVertical,
                             String movieName, String rating, String videoUrl, String htmlFile,
                             String driveImageUrlHorizontal, String driveImageUrlVertical) {
        this.catergory = catergory;
        this.activity = activity;
        this.ImageUrlHorizontal = ImageUrlHorizontal;
        this.ImageUrlVertical = ImageUrlVertical;
        this.movieName = movieName;
        this.rating = rating;
        this.videoUrl = videoUrl;
        this.htmlFile = htmlFile;
        this.driveImageUrlHorizontal = driveImageUrlHorizontal;
        this.driveImageUrlVertical = driveImageUrlVertical;
    }

    /**
     * Leaves every catalogue field null, while the catalogue constructors leave these three null,
     * so an object is either a share target or an entry.
     */
    public justAddedMessages(Drawable icon, String label, String packageName) {
        this.icon = icon;
        this.label = label;
        this.packageName = packageName;
    }

    public String getCatergory() {
        return catergory;
    }

    public String getActivity() {
        return activity;
    }

    public String getImageUrlHorizontal() {
        return ImageUrlHorizontal;
    }

    public String getImageUrlVertical() {
        return ImageUrlVertical;
    }

    public String getMovieName() {
        return movieName;
    }

    public String getRating() {
        return rating;
    }

    /**
     * home.addToList matches entries on this value. A null url never matches, so such entries are
     * never replaced.
     */
    public String getVideoUrl() {
        return videoUrl;
    }

    public String getHtmlFile() {
        return htmlFile;
    }

    /**
     * shortMoviesActivity compares this with "shortMovies" ignoring case.
     */
    public String getIndustry() {
        return Industry;
    }

    public String getLatest() {
        return latest;
    }

    public String getLatestCatergory() {
        return latestCatergory;
    }

    public String getKey() {
        return key;
    }

    public String getPath() {
        return path;
    }

    public String getDriveImageUrlHorizontal() {
        return driveImageUrlHorizontal;
    }

    public String getDriveImageUrlVertical() {
        return driveImageUrlVertical;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getLabel() {
        return label;
    }

    public String getPackageName() {
        return packageName;
    }
}
