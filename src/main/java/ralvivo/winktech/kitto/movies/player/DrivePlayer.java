package ralvivo.winktech.kitto.movies.player;

/**
 * Plays a video kept on a drive: its "url" page is loaded in a WebView, as Youtube does.
 */
public class DrivePlayer extends Youtube {
}
