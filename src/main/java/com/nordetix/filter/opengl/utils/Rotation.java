/*
 * Reordering these constants would change every rotation that TextureRotationUtil computes.
 */
package com.nordetix.filter.opengl.utils;

/**
 * Clockwise quarter turns of a texture; the ordinal is the number of turns.
 */
public enum Rotation {
	NORMAL, ROTATION_90, ROTATION_180, ROTATION_270
}
