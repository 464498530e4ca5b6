package com.lanvebex.crazyemoji.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds ViewGroupTextWatermarkWrapper.MySavedState from a parcel. The raw Creator type makes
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


    public ViewGroupTextWatermarkWrapper.MySavedState[] createSavedStateArray(int size)
    {
        return new ViewGroupTextWatermarkWrapper.MySavedState[size];
    }


    public ViewGroupTextWatermarkWrapper.MySavedState createSavedState(Parcel in)
    {
        return new ViewGroupTextWatermarkWrapper.MySavedState(in);
    }


}
