/*
 * Holds the posters and key of one web series. Its fields have no getters, so they are reached
 * only through reflection, as Gson does when it writes or reads them with the field names as JSON
 * keys.
 */
package ralvivo.winktech.kitto.movies.webseries;

/**
 * The first poster of one web series, as stored in "webSeriesStartList".
 */
public class webContact {
    private String vertical;
    private String horizontal;
    private String driveImageUrlHorizontal;
    private String driveImageUrlVertical;
    private String key;

    public webContact(String vertical, String horizontal, String driveImageUrlHorizontal, String driveImageUrlVertical, String key) {
        this.vertical = vertical;
        this.horizontal = horizontal;
        this.driveImageUrlHorizontal = driveImageUrlHorizontal;
        this.driveImageUrlVertical = driveImageUrlVertical;
        this.key = key;
    }
}
