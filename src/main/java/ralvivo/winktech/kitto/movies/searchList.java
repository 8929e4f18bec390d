package ralvivo.winktech.kitto.movies;

/**
 * One name offered by the search box.
 */
public class searchList {
    private String name;

    public searchList(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
