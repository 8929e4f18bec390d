package ralvivo.winktech.kitto.movies.movie;

/**
 * "Watch Later List" drawer screen: the videos kept with Watch Later.
 */
public class watchLaterActivity extends recentActivity {

    @Override
    protected String listName() {
        return "watchLaterList";
    }

    @Override
    protected String emptyText() {
        return "Your Watch Later list is empty.";
    }
}
