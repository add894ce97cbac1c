/*
 * Wraps a byte array with its length so it can travel in an Android Parcel. writeToParcel writes
 * the length as an int and then the array, and readFromParcel reads them back in that same order.
 */
package com.draratro.songpal.frame;

import android.os.Parcel;
import android.os.Parcelable;

// Byte array that can be passed in a Parcel
public class BytePayload implements Parcelable {
    byte[] data;
    int length;
    public final static Parcelable.Creator CREATOR = new BytePayloadCreator();
    public BytePayload() {
        data = null;
        length = 0;
    }
    BytePayload(Parcel in) { readFromParcel(in);}
    public void readFromParcel(Parcel in) {
        length = in.readInt();
        data = new byte[length];
        in.readByteArray( data );
    }
    /**
     * Copies the first length bytes of b, so b must hold at least that many; later changes to b do
     * not reach this payload.
     */
    public void setData(byte[] b, int length) {
        this.length = length;
        data = new byte[length];
        for(int i = 0; i < length; i++) {
            data[i] = b[i];
        }
    }
    public byte[] getData() {
        return data;
    }
    public int getLength() {
        return length;
    }
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(length);
        out.writeByteArray(data);
    }
}
