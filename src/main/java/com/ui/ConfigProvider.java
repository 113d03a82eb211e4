package com.ui;

/**
 * The application's config tables: loaded once the scene assets are in, released with the scene.
 */
public interface ConfigProvider {
    void loadConfigs();

    void dispose();
}
