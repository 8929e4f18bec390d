/*
 * Holds one chat message's text, time, date, sender and seen flag. The constructor sets every
 * field once, and getters read back all of them except the seen flag.
 */
package ralvivo.winktech.kitto.navigiationDrawer;

/**
 * One chat message with the admin, as cached in "MyObject".
 */
public class chatMessages {
    private String message;
    private String time;
    private String date;
    private String whoSend;
    private String seen;

    public chatMessages(String message, String time, String date, String whoSend, String seen) {
        this.message = message;
        this.time = time;
        this.date = date;
        this.whoSend = whoSend;
        this.seen = seen;
    }

    public String getMessage() {
        return message;
    }

    public String getTime() {
        return time;
    }

    public String getDate() {
        return date;
    }

    public String getWhoSend() {
        return whoSend;
    }
}
