/*
 * Wraps one object so it can be stored in a Bundle as a Parcelable. writeToParcel hands it to
 * Parcel.writeValue, so only types that Parcel can write survive real parceling, and CREATOR reads
 * the value back into a new wrapper.
 */
package com.teldavo.screennavigation;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Hands an object (for example a list of rows) to the next screen in its arguments. Within one
 * process the object itself is passed on.
 */
public class PrevPageParcelable implements Parcelable {
    public final Object objectValue;

    public PrevPageParcelable(Object objectValue) {
        this.objectValue = objectValue;
    }

    public Object getObjectValue() {
        return objectValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(objectValue);
    }

    public static final Creator<PrevPageParcelable> CREATOR = new Creator<PrevPageParcelable>() {
        @Override
        public PrevPageParcelable createFromParcel(Parcel source) {
            // This class's loader lets app Parcelable values inside the object be rebuilt.
            return new PrevPageParcelable(source.readValue(PrevPageParcelable.class.getClassLoader()));
        }

        @Override
        public PrevPageParcelable[] newArray(int size) {
            return new PrevPageParcelable[size];
        }
    };
}
