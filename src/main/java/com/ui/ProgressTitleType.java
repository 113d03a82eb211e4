package com.ui;

/**
 * How a progress bar's title shows its value. Ordinals are the stored bytes.
 */
enum ProgressTitleType {
    Percent,
    ValueAndMax,
    Value,
    Max
}
