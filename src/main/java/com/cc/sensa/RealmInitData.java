/*
 * Seeds the database once from a JSON asset, and the presence of any Park row is the marker that
 * seeding has already run. The asset is parsed with Gson, and each top-level array is handed to
 * Realm as JSON text. All of this happens in one transaction, so a failure in reading or in any
 * array cancels everything, leaves no Park, and the next call tries again. The DiaryLocality rows
 * come last because they point at Excursion rows, which exist only once the steps are written.
 */
package com.cc.sensa;

import android.content.Context;

import com.cc.sensa.model.DiaryLocality;
import com.cc.sensa.model.Excursion;
import com.cc.sensa.model.Park;
import com.cc.sensa.model.ParkMetadata;
import com.cc.sensa.model.Ranger;
import com.cc.sensa.model.ServiceDay;
import com.cc.sensa.model.Specie;
import com.cc.sensa.model.Step;
import com.cc.sensa.model.message.TeamMember;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.realm.Realm;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Writes the initial data of the trip (the park with its areas and times, the steps with their
 * excursions and services, the service days, species, park metadata, rangers and team members)
 * from the app's data file, when the store has no park yet, and a diary locality per excursion.
 */
public class RealmInitData {

    /**
     * Name of the file in the app's assets folder.
     */
    static final String DATA_FILE = "initial_data.json";

    public static void setRealmInitialData(final Context context, Realm realm) {
        // Checked on the caller's realm, which must belong to the current thread.
        if (realm.where(Park.class).findFirst() != null) {
            return;
        }
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                JsonObject data;
                // Read inside the transaction, so an unreadable asset, rethrown as
                // IllegalStateException, cancels the transaction before it propagates to the
                // caller.
                try (Reader reader = new InputStreamReader(context.getAssets().open(DATA_FILE), "UTF-8")) {
                    data = JsonParser.parseReader(reader).getAsJsonObject();
                } catch (IOException e) {
                    throw new IllegalStateException(DATA_FILE + " can't be read", e);
                }
                // A missing top-level key makes data.get return null, and its toString throws,
                // which also cancels the whole import.
                realm.createAllFromJson(Park.class, data.get("parks").toString());
                realm.createAllFromJson(Step.class, data.get("steps").toString());
                realm.createAllFromJson(ServiceDay.class, data.get("serviceDays").toString());
                realm.createAllFromJson(Specie.class, data.get("species").toString());
                realm.createAllFromJson(ParkMetadata.class, data.get("parkMetadata").toString());
                realm.createAllFromJson(Ranger.class, data.get("rangers").toString());
                realm.createAllFromJson(TeamMember.class, data.get("teamMembers").toString());
                // Runs after all the arrays are written, so every Excursion in the store,
                // including those nested in the steps, gets one empty DiaryLocality.
                for (Excursion excursion : realm.where(Excursion.class).findAll()) {
                    realm.createObject(DiaryLocality.class).setExcursion(excursion);
                }
            }
        });
    }
}
