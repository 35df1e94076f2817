/*
 * Carries sync progress between components as a Parcelable: writeToParcel flattens the five
 * fields, and CREATOR rebuilds them through the Parcel constructor. Lombok adds the accessors,
 * with isStatus for the primitive boolean.
 */
package com.talvolio.app.xeniamobi.model.helper;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Progress of a data sync, sent by DataFetchService as a broadcast extra. status false means the
 * sync failed and message says why; progress is a percentage of totalTask.
 */
@Getter
@Setter
@ToString
public class SyncStatus implements Parcelable {
    private int totalTask;
    private int currentTask;
    private int progress;
    private boolean status;
    private String message;

    public SyncStatus() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; changing one order without the other shifts
     * every later field.
     */
    protected SyncStatus(Parcel in) {
        totalTask = in.readInt();
        currentTask = in.readInt();
        progress = in.readInt();
        // The boolean travels as one byte, 1 for true and 0 for false.
        status = in.readByte() != 0;
        message = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(totalTask);
        dest.writeInt(currentTask);
        dest.writeInt(progress);
        dest.writeByte((byte) (status ? 1 : 0));
        dest.writeString(message);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    public static final Creator<SyncStatus> CREATOR = new Creator<SyncStatus>() {
        @Override
        public SyncStatus createFromParcel(Parcel in) {
            return new SyncStatus(in);
        }

        @Override
        public SyncStatus[] newArray(int size) {
            return new SyncStatus[size];
        }
    };
}
