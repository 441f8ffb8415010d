/*
 * Data holder for one ringtone row. Pages.addRingtones fills one through the no-argument
 * constructor and the setters, and the five-argument constructor sets the same fields at once.
 * Identity comes from the id string alone, and equals and hashCode agree on it.
 */
package model;

import java.util.Objects;

// A ringtone row of the content server: {id, title, url, thumb, category}.
// Equal by id, so the lists can drop repeats with contains().
public class Ringtone {
    private String id;
    private String title;
    private String url;
    private String thumb;
    private String category;

    public Ringtone() {
    }

    public Ringtone(String id, String title, String url, String thumb, String category) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.thumb = thumb;
        this.category = category;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Ringtone)) return false;
        // For example, two rows with id "7" but different titles are equal, so a list holding one
        // reports contains() true for the other. Two null ids also compare equal.
        return Objects.equals(id, ((Ringtone) o).id);
    }

    @Override
    public int hashCode() {
        // This is consistent with equals, so hashed collections treat same-id rows as one. A null
        // id hashes to 0.
        return Objects.hashCode(id);
    }
}
