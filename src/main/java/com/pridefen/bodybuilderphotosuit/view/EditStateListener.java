/*
 * Its one callback takes no arguments, so the implementer must know which sticker is being edited.
 */
package com.pridefen.bodybuilderphotosuit.view;

/**
 * Told when the sticker being edited must leave edit state, before the picture is captured.
 */
public interface EditStateListener {
    void onStopEdit();
}
