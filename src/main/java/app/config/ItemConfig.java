/*
 * Plain mutable record of an item's position, size, padding, counts and flags. Every field is
 * public and has a matching getter, and only enabled also has a setter. Values come back exactly
 * as stored, with no check between related fields such as minCount and maxCount.
 */
package app.config;

public final class ItemConfig {
    public String tag;
    public int y;
    public int maxCount;
    public String name;
    public int x;
    /**
     * Defaults to false, so a fresh ItemConfig, as ConfigBundle returns when its item section is
     * null, reports isEnabled false until setEnabled(true) is called.
     */
    public boolean enabled;
    public int level;
    public int spacing;
    public int gravity;
    public boolean locked;
    public int weight;
    public int columns;
    public int rows;
    public int sortOrder;
    public int width;
    public int height;
    public int paddingEnd;
    public int iconRes;
    public int paddingStart;
    public int minCount;
    public boolean selectable;

    public final int getLevel() {
        return level;
    }

    public final int getSpacing() {
        return spacing;
    }

    public final int getY() {
        return y;
    }

    public final int getRows() {
        return rows;
    }

    public final int getPaddingEnd() {
        return paddingEnd;
    }

    public final int getColumns() {
        return columns;
    }

    public final int getWeight() {
        return weight;
    }

    public final int getIconRes() {
        return iconRes;
    }

    public final String getTag() {
        return tag;
    }

    public final int getGravity() {
        return gravity;
    }

    public final int getMaxCount() {
        return maxCount;
    }

    public final int getMinCount() {
        return minCount;
    }

    public final String getName() {
        return name;
    }

    public final int getWidth() {
        return width;
    }

    public final int getSortOrder() {
        return sortOrder;
    }

    public final int getX() {
        return x;
    }

    public final int getPaddingStart() {
        return paddingStart;
    }

    public final int getHeight() {
        return height;
    }

    public final boolean isLocked() {
        return locked;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final boolean isSelectable() {
        return selectable;
    }

    /**
     * Writes the same public field that isEnabled reads; a direct write to the field elsewhere
     * skips this method.
     */
    public final void setEnabled(boolean value) {
        enabled = value;
    }
}
