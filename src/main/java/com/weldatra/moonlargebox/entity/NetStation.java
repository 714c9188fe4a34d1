package com.weldatra.moonlargebox.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A station (网点) boxes are sent from, with its position and its distance from the user in
 * metres. Only Parcelable: an Intent extra of both kinds would make putExtra ambiguous.
 */
public class NetStation implements Parcelable {

    public int id;
    public String name;
    public String address;
    public double lon;
    public double lat;
    public double distance;

    public NetStation() {
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    protected NetStation(Parcel in) {
        id = in.readInt();
        name = in.readString();
        address = in.readString();
        lon = in.readDouble();
        lat = in.readDouble();
        distance = in.readDouble();
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeDouble(lon);
        dest.writeDouble(lat);
        dest.writeDouble(distance);
    }

    public static final Creator<NetStation> CREATOR = new Creator<NetStation>() {
        @Override
        public NetStation createFromParcel(Parcel in) {
            return new NetStation(in);
        }

        @Override
        public NetStation[] newArray(int size) {
            return new NetStation[size];
        }
    };
}
