/*
 * Data holder for a category row, with plain getters and setters and identity based on cat_id
 * alone.
 */
package model;

import java.util.Objects;

// A category row of the content server: {cat_id, thumb, title}. Equal by cat_id.
public class CategoryItem {
    private String cat_id;
    private String thumb;
    private String title;

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CategoryItem)) return false;
        // Only cat_id is compared, so title and thumb play no part. Two items that both have a
        // null cat_id compare equal.
        return Objects.equals(cat_id, ((CategoryItem) o).cat_id);
    }

    @Override
    public int hashCode() {
        // This matches equals, so items can key a HashSet or HashMap. A null cat_id hashes to 0.
        return Objects.hashCode(cat_id);
    }
}
