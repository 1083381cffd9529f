/*
 * Turns a Parcelable into raw bytes, and turns bytes back into a Parcel for the caller to read.
 */
package com.rennovia.taixinyi.util;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableUtils {

    public static byte[] marshall(Parcelable parcelable) {
        Parcel parcel = Parcel.obtain();
        parcelable.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        // The byte array is taken before recycle hands the Parcel back to the pool.
        parcel.recycle();
        return bytes;
    }

    /**
     * A Parcel holding the bytes, rewound for reading.
     */
    public static Parcel unmarshall(byte[] bytes) {
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        // unmarshall leaves the position at the end of the data, so rewinding lets reads start
        // from the first byte.
        parcel.setDataPosition(0);
        return parcel;
    }
}
