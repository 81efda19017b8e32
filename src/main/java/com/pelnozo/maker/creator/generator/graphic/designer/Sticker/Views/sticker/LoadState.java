/*
 * Names the four states a load can be in: idle, loading, error and complete.
 */
package com.pelnozo.maker.creator.generator.graphic.designer.Sticker.Views.sticker;

public enum LoadState {
    IDLE,
    LOADING,
    ERROR,
    COMPLETE
}
