/*
 * Declares Realm proxy accessors that link a diary locality to its messages, photos, sightings and
 * one excursion.
 */
package io.realm;

import com.cc.sensa.model.DiaryMessage;
import com.cc.sensa.model.DiaryPicture;
import com.cc.sensa.model.Excursion;

public interface DiaryLocalityRealmProxyInterface {
    public RealmList<DiaryMessage> realmGet$diaryMessages();
    public void realmSet$diaryMessages(RealmList<DiaryMessage> value);
    public RealmList<DiaryPicture> realmGet$diaryPhotos();
    public void realmSet$diaryPhotos(RealmList<DiaryPicture> value);
    /**
     * Sightings reuse the DiaryPicture type, so photos and sightings are told apart only by which
     * list holds them.
     */
    public RealmList<DiaryPicture> realmGet$diarySightings();
    public void realmSet$diarySightings(RealmList<DiaryPicture> value);
    public Excursion realmGet$excursion();
    public void realmSet$excursion(Excursion value);
}
