/*
 * Raw Parcelable.Creator for ViewGroupWatermarkWrapper.MySavedState. createFromParcel builds a
 * state through the MySavedState(Parcel) constructor, and newArray returns a typed array of the
 * requested size. The typed helpers sit behind the Object-returning interface methods.
 */
package com.lanvebex.crazyemoji.widget;

import android.os.Parcel;
import android.os.Parcelable;

class SavedStateCreator implements Parcelable.Creator {
    public ViewGroupWatermarkWrapper.MySavedState[] createSavedStateArray(int size) {
        return new ViewGroupWatermarkWrapper.MySavedState[size];
    }

    public ViewGroupWatermarkWrapper.MySavedState createSavedState(Parcel parcel) {
        return new ViewGroupWatermarkWrapper.MySavedState(parcel);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createSavedState(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createSavedStateArray(size);
    }
}
