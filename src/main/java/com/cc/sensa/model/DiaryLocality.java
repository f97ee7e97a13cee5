/*
 * Realm-persisted diary entry that ties one Excursion to the photos, sightings and messages
 * recorded for it. Photos and sightings are both lists of DiaryPicture and differ only in which
 * list holds them.
 */
package com.cc.sensa.model;

import io.realm.RealmList;
import io.realm.RealmObject;

public class DiaryLocality extends RealmObject {
    /**
     * A to-one Realm link, which may be null until it is set.
     */
    private Excursion excursion;
    private RealmList<DiaryPicture> diaryPhotos;
    /**
     * Same element type as diaryPhotos, so code must pick the list by purpose, not by item type.
     */
    private RealmList<DiaryPicture> diarySightings;
    private RealmList<DiaryMessage> diaryMessages;

    public Excursion getExcursion() {
        return excursion;
    }

    public void setExcursion(Excursion excursion) {
        this.excursion = excursion;
    }

    public RealmList<DiaryPicture> getDiaryPhotos() {
        return diaryPhotos;
    }

    public void setDiaryPhotos(RealmList<DiaryPicture> diaryPhotos) {
        this.diaryPhotos = diaryPhotos;
    }

    public RealmList<DiaryPicture> getDiarySightings() {
        return diarySightings;
    }

    public void setDiarySightings(RealmList<DiaryPicture> diarySightings) {
        this.diarySightings = diarySightings;
    }

    public RealmList<DiaryMessage> getDiaryMessages() {
        return diaryMessages;
    }

    public void setDiaryMessages(RealmList<DiaryMessage> diaryMessages) {
        this.diaryMessages = diaryMessages;
    }
}
