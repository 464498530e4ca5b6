package com.lanvebex.crazyemoji.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanvebex.crazyemoji.widget.ViewGroupWatermarkWrapper;

/**
 * Rebuilds ViewGroupWatermarkWrapper.MySavedState from a parcel. The raw Creator type makes
 * both overrides return Object.
 */
class SavedStateCreator implements Parcelable.Creator
{

    @Override
    public Object createFromParcel(Parcel in)
    {
        return createSavedState(in);
    }


    @Override
    public Object[] newArray(int size)
    {
        return createSavedStateArray(size);
    }


    public ViewGroupWatermarkWrapper.MySavedState[] createSavedStateArray(int size)
    {
        return new ViewGroupWatermarkWrapper.MySavedState[size];
    }


    public ViewGroupWatermarkWrapper.MySavedState createSavedState(Parcel in)
    {
        return new ViewGroupWatermarkWrapper.MySavedState(in);
    }


}
