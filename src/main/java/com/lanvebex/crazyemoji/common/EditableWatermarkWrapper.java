/*
 * Marker subtype of WatermarkWrapper that adds no methods of its own.
 */
package com.lanvebex.crazyemoji.common;

public interface EditableWatermarkWrapper extends WatermarkWrapper {
}
