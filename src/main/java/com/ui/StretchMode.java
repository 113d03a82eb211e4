package com.ui;

/**
 * Which axis StretchableImage.setScale crops along. Ordinals are the stored bytes.
 */
enum StretchMode {
    None,
    Horizontal,
    Vertical
}
