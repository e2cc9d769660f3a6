/*
 * Mutable record of how a view is placed and drawn: text, size limits, padding, margins, colors,
 * icon, badge, divider and grid arrays. Fields are public and each has a plain getter but no
 * setter, so values are written straight into the fields and read back unchanged. Unset fields
 * keep Java defaults: 0 for numbers, false for flags and null for strings and arrays.
 */
package app.config;

public final class LayoutConfig {
    public String title;
    public String subtitle;
    public int spanCount;
    public int textX;
    public int textY;
    public int offsetX;
    public int offsetY;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
    /**
     * Width and height default to 0 and are not clamped, so a negative value stored here comes
     * back as is from getWidth or getHeight.
     */
    public int width;
    public int height;
    /**
     * The min and max bounds are independent fields. Nothing checks minWidth against maxWidth, or
     * width against either, so a config with minWidth 200 and maxWidth 100 is kept as given.
     */
    public int minWidth;
    public int minHeight;
    public int maxWidth;
    public int gravity;
    public int elevation;
    public int colorIndex;
    public int strokeWidth;
    public int shadowRadius;
    public int marginLeft;
    public int marginTop;
    public int marginRight;
    public int marginBottom;
    public int iconRes;
    public int iconSize;
    public int weight;
    public int alpha;
    /**
     * Like every flag here it defaults to false, so a default LayoutConfig, as
     * ConfigBundle.getLayoutConfig hands out when its section is null, answers isVisible false and
     * isClickable false.
     */
    public boolean visible;
    public int lineCount;
    public boolean expanded;
    public String hint;
    public int cornerRadius;
    /**
     * The four array fields (columns, rowHeights, shadowOffsets, cellWidths) start as null, so
     * callers must handle a missing array before reading its length. Nothing ties their lengths to
     * each other or to spanCount.
     */
    public int[] columns;
    public int[] rowHeights;
    public int maxLines;
    public int tintColor;
    public int badgeCount;
    public int[] shadowOffsets;
    public int borderColor;
    public int borderWidth;
    public boolean selected;
    public int[] cellWidths;
    public String label;
    public int titleSize;
    public int subtitleSize;
    public int badgeColor;
    public boolean clickable;
    /**
     * radius and cornerRadius are separate fields with separate getters; setting one leaves the
     * other at its own value.
     */
    public int radius;
    public boolean focusable;
    public boolean dividerEnabled;
    public boolean dividerVisible;

    public final int getHeight() {
        return height;
    }

    public final int getMarginTop() {
        return marginTop;
    }

    public final int getIconSize() {
        return iconSize;
    }

    public final int getMarginLeft() {
        return marginLeft;
    }

    public final String getTitle() {
        return title;
    }

    public final int getGravity() {
        return gravity;
    }

    public final int getTitleSize() {
        return titleSize;
    }

    public final int getSubtitleSize() {
        return subtitleSize;
    }

    public final int getIconRes() {
        return iconRes;
    }

    public final int getElevation() {
        return elevation;
    }

    public final int getPaddingBottom() {
        return paddingBottom;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final int getPaddingRight() {
        return paddingRight;
    }

    public final int getPaddingLeft() {
        return paddingLeft;
    }

    public final int getPaddingTop() {
        return paddingTop;
    }

    public final String getHint() {
        return hint;
    }

    public final int getLineCount() {
        return lineCount;
    }

    public final int getTextX() {
        return textX;
    }

    public final int getTextY() {
        return textY;
    }

    public final int getWidth() {
        return width;
    }

    public final boolean isExpanded() {
        return expanded;
    }

    public final boolean isClickable() {
        return clickable;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final boolean isSelected() {
        return selected;
    }

    public final boolean isDividerEnabled() {
        return dividerEnabled;
    }

    public final boolean isFocusable() {
        return focusable;
    }

    public final int getMinWidth() {
        return minWidth;
    }

    public final boolean isDividerVisible() {
        return dividerVisible;
    }

    public final int getMinHeight() {
        return minHeight;
    }

    public final String getLabel() {
        return label;
    }

    public final int getBadgeCount() {
        return badgeCount;
    }

    public final int getBadgeColor() {
        return badgeColor;
    }

    public final int getMaxWidth() {
        return maxWidth;
    }

    public final int getWeight() {
        return weight;
    }

    public final int getSpanCount() {
        return spanCount;
    }

    /**
     * Returns the stored array itself rather than a copy, so writing rowHeights[0] = 48 through
     * the result changes this config for every later reader; the other array getters behave the
     * same way.
     */
    public final int[] getRowHeights() {
        return rowHeights;
    }

    public final int getAlpha() {
        return alpha;
    }

    public final int getColorIndex() {
        return colorIndex;
    }

    public final int[] getShadowOffsets() {
        return shadowOffsets;
    }

    public final int getShadowRadius() {
        return shadowRadius;
    }

    public final int getStrokeWidth() {
        return strokeWidth;
    }

    public final int getBorderColor() {
        return borderColor;
    }

    public final int getBorderWidth() {
        return borderWidth;
    }

    public final int getCornerRadius() {
        return cornerRadius;
    }

    public final int getMarginBottom() {
        return marginBottom;
    }

    public final int[] getColumns() {
        return columns;
    }

    public final int getMaxLines() {
        return maxLines;
    }

    public final int getMarginRight() {
        return marginRight;
    }

    public final int getOffsetY() {
        return offsetY;
    }

    public final int[] getCellWidths() {
        return cellWidths;
    }

    public final int getTintColor() {
        return tintColor;
    }

    public final int getOffsetX() {
        return offsetX;
    }

    public final int getRadius() {
        return radius;
    }
}
