/*
 * Describes a placed watermark: its id and category, its main view with optional delete, rotate
 * and edit controls, decor visibility, editability and a line bound.
 */
package com.lanvebex.crazyemoji.common;

import android.graphics.Rect;
import android.view.View;

public interface WatermarkWrapper
{
    public int getWatermarkId();


    public View getDeleteView();


    public WatermarkWrapperGenerator.Category getCategoryId();


    public void setDecorViewVisible(boolean visible);


    public View getEditView();


    public Rect getLineBound();


    public View getRotateView();


    public View getWrapperView();


    boolean isEditable();
}
