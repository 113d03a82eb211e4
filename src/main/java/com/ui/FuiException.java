package com.ui;

/**
 * Thrown when a UI package or an asset it names cannot be used.
 */
public class FuiException extends RuntimeException {
    public FuiException(String message) {
        super(message);
    }
}
