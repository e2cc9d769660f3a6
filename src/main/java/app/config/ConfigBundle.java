/*
 * Groups five optional config sections. The getters for four of them fall back to a
 * default-constructed object when the section is absent, while the environment section is built
 * once through EnvConfig.Companion.create and then kept.
 */
package app.config;

public final class ConfigBundle {
    public BaseConfig baseConfig;
    public LayoutConfig layoutConfig;
    public ItemConfig itemConfig;
    public StyleConfig styleConfig;
    public EnvConfig env;

    public final BaseConfig getBaseConfig() {
        BaseConfig baseConfig = this.baseConfig;
        // The fallback is not stored, so each call on a null field returns a new object and any
        // edits to it are lost.
        return baseConfig == null ? new BaseConfig() : baseConfig;
    }

    public final StyleConfig getStyleConfig() {
        StyleConfig styleConfig = this.styleConfig;
        return styleConfig == null ? new StyleConfig() : styleConfig;
    }

    public final LayoutConfig getLayoutConfig() {
        LayoutConfig layoutConfig = this.layoutConfig;
        return layoutConfig == null ? new LayoutConfig() : layoutConfig;
    }

    public final ItemConfig getItemConfig() {
        ItemConfig itemConfig = this.itemConfig;
        return itemConfig == null ? new ItemConfig() : itemConfig;
    }

    // Created lazily on first access.
    public final EnvConfig getEnv() {
        if (this.env == null) {
            this.env = EnvConfig.Companion.create();
        }
        return this.env;
    }
}
