/*
 * Android's Parcelable creator for BytePayload: rebuilds each instance through its Parcel
 * constructor and allocates typed arrays when Android unparcels them.
 */
package com.draratro.songpal.frame;

import android.os.Parcel;
import android.os.Parcelable;

// Creates BytePayload objects from a Parcel
public class BytePayloadCreator implements Parcelable.Creator<BytePayload> {
    @Override
    public BytePayload createFromParcel(Parcel in) {
        return new BytePayload(in);
    }
    @Override
    public BytePayload[] newArray(int size) {
        return new BytePayload[size];
    }
}
