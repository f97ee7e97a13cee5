/*
 * Parceler converter for RealmList fields: toParcel writes a size header then each element wrapped
 * by Parcels, and fromParcel reads the same sequence back in that order, so the two methods must
 * stay in step.
 */
package com.cc.sensa.util;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmList;
import io.realm.RealmModel;

import org.parceler.ParcelConverter;
import org.parceler.Parcels;

/**
 * Parcels a RealmList: its size (-1 for null), then each element through its own Parcelable
 * wrapper, so the list is read back as an unmanaged RealmList.
 */
public class RealmListParcelConverter implements ParcelConverter<RealmList> {

    @Override
    public void toParcel(RealmList input, Parcel parcel) {
        if (input == null) {
            // -1 keeps null apart from an empty list, which writes 0 and reads back as an empty
            // RealmList.
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(input.size());
            for (Object element : input) {
                parcel.writeParcelable(Parcels.wrap(element), 0);
            }
        }
    }

    @Override
    public RealmList fromParcel(Parcel parcel) {
        int size = parcel.readInt();
        if (size == -1) {
            return null;
        }
        RealmList<RealmModel> list = new RealmList<>();
        for (int i = 0; i < size; i++) {
            Parcelable element = parcel.readParcelable(RealmListParcelConverter.class.getClassLoader());
            // Each element comes back through Parcels.unwrap and is cast to RealmModel; elements
            // arrive in their original order.
            list.add((RealmModel) Parcels.unwrap(element));
        }
        return list;
    }
}
