/*
 * Holds a catalog category's id, name and leaf flag in a form that can travel in a Bundle or
 * Intent. The public constructor copies them from a Category, and the Parcel writer and CREATOR
 * move them in one fixed order.
 */
package com.cynenix.mrshop.model;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.Category;

/**
 * A category as the expandable catalog list holds it: id, name and whether it has no children.
 */
public class ParcelableCategory implements Parcelable {
    private final String id;
    private final String name;
    private final boolean last;

    public ParcelableCategory(Category category) {
        // A null isLast counts as false, so only an explicit TRUE marks the category as having no
        // children.
        this(category.getId(), category.getName(), Boolean.TRUE.equals(category.isLast()));
    }

    private ParcelableCategory(String id, String name, boolean last) {
        this.id = id;
        this.name = name;
        this.last = last;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isLast() {
        return last;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        // The flag travels as 1 or 0; the reader takes 1 as true and anything else as false.
        dest.writeInt(last ? 1 : 0);
    }

    public static final Creator<ParcelableCategory> CREATOR = new Creator<ParcelableCategory>() {
        @Override
        public ParcelableCategory createFromParcel(Parcel in) {
            // Reads follow the write order id, name, flag; changing one side without the other
            // mixes up the fields.
            return new ParcelableCategory(in.readString(), in.readString(), in.readInt() == 1);
        }

        @Override
        public ParcelableCategory[] newArray(int size) {
            return new ParcelableCategory[size];
        }
    };
}
