/*
 * Holder for one history row, set in full by the constructor and readable through public fields or
 * getters.
 */
package model;

/**
 * One row of the history list. Date headers are items with id 0 and the title "Date".
 */
public class HistoryItem {
    /**
     * The fields are public and not final, so a direct write is seen by the getters too.
     */
    public int id;
    public String title;
    public String url;
    public String date;

    public HistoryItem(int id, String title, String url, String date) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.date = date;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getDate() {
        return date;
    }
}
