/*
 * Mutable record of text, font, icon, padding, margin and border settings. Every field is public
 * with a plain getter and no setter, so values are written directly and read back unchanged;
 * numbers default to 0 and strings to null.
 */
package app.config;

public final class StyleConfig {
    /**
     * The four string fields start as null, so a default StyleConfig yields null from
     * getFontFamily, getIconName, getLabel and getHint.
     */
    public String fontFamily;
    public int fontWeight;
    public int fontStyle;
    public int lineSpacing;
    public String iconName;
    public int iconColor;
    public int iconSize;
    public int x1;
    public int paddingStart;
    public int paddingEnd;
    public int paddingTop;
    public int paddingBottom;
    public int textColor;
    public int textSize;
    public String label;
    public String hint;
    public int marginStart;
    public int marginEnd;
    public int marginTop;
    public int marginBottom;
    public int cornerRadius;
    public int borderWidth;
    /**
     * This is the only field with an explicit initializer. It starts true, so the default
     * StyleConfig that ConfigBundle.getStyleConfig returns for a null section reports isEnabled
     * true, whereas ItemConfig's enabled starts false.
     */
    public boolean enabled = true;

    public final String getLabel() {
        return label;
    }

    public final int getPaddingTop() {
        return paddingTop;
    }

    public final int getPaddingStart() {
        return paddingStart;
    }

    public final int getPaddingEnd() {
        return paddingEnd;
    }

    public final int getX1() {
        return x1;
    }

    public final int getTextColor() {
        return textColor;
    }

    public final int getPaddingBottom() {
        return paddingBottom;
    }

    public final String getHint() {
        return hint;
    }

    public final int getMarginTop() {
        return marginTop;
    }

    public final int getMarginStart() {
        return marginStart;
    }

    public final int getMarginEnd() {
        return marginEnd;
    }

    public final int getTextSize() {
        return textSize;
    }

    public final String getFontFamily() {
        return fontFamily;
    }

    public final int getLineSpacing() {
        return lineSpacing;
    }

    public final int getFontWeight() {
        return fontWeight;
    }

    public final int getFontStyle() {
        return fontStyle;
    }

    public final String getIconName() {
        return iconName;
    }

    public final int getIconColor() {
        return iconColor;
    }

    public final int getIconSize() {
        return iconSize;
    }

    public final int getMarginBottom() {
        return marginBottom;
    }

    public final int getCornerRadius() {
        return cornerRadius;
    }

    public final int getBorderWidth() {
        return borderWidth;
    }

    public final boolean isEnabled() {
        return enabled;
    }
}
