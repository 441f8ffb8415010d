/*
 * Data holder for one wallpaper row, filled by Pages.addWallpapers through the no-argument
 * constructor and the setters. It has no thumb field. Identity comes from the id string alone.
 */
package model;

import java.util.Objects;

// A wallpaper row of the content server: {id, title, url, category}.
// Equal by id, so the lists can drop repeats with contains().
public class WallpaperItem {
    private String id;
    private String title;
    private String url;
    private String category;

    public WallpaperItem() {
    }

    public WallpaperItem(String id, String title, String url, String category) {
        this.id = id;
        this.title = title;
        this.url = url;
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

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof WallpaperItem)) return false;
        // Title, url and category are ignored, so same-id rows are equal. Two null ids also
        // compare equal.
        return Objects.equals(id, ((WallpaperItem) o).id);
    }

    @Override
    public int hashCode() {
        // This agrees with equals, so a HashSet keeps one item per id. A null id hashes to 0.
        return Objects.hashCode(id);
    }
}
