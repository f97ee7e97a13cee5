/*
 * Holds one observation as a Realm record, linked to the base Message. The base Message carries
 * the sender, ids, type, sequence number, time and position. toJson merges those base fields with
 * this record's description, photos, ref and quantity through MessageBuilder.createObservation.
 * Photos and chat messages are appended through addUserPicture and addObservationChat, which add
 * to the Realm lists directly.
 */
package com.cc.sensa.model.message;

import com.cc.sensa.model.UserPicture;
import com.cc.sensa.sem_message.sem.MessageBuilder;
import com.cc.sensa.sem_message.sem.MessageFormat;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * An observation (a sighting, poaching, an unsafe situation...) with its photos and the chat
 * about it, linked to its base message.
 */
public class MessageObservation extends RealmObject implements ISensaMessage {

    /**
     * toJson passes neither categoryId nor categoryName to the builder.
     */
    private int categoryId;

    private String categoryName;

    private RealmList<UserPicture> userPictures;

    private int quantity;

    private String description;

    private Message message;

    /**
     * Marks the observation without removing the record, so queries that list observations must
     * filter on it.
     */
    private boolean deleted;

    private RealmList<ObservationChat> observationChats;

    /**
     * Passed to createObservation as ref, beside the quantity.
     */
    private long ref;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public RealmList<UserPicture> getUserPictures() {
        return userPictures;
    }

    public void setUserPictures(RealmList<UserPicture> userPictures) {
        this.userPictures = userPictures;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public RealmList<ObservationChat> getObservationChats() {
        return observationChats;
    }

    public void setObservationChats(RealmList<ObservationChat> observationChats) {
        this.observationChats = observationChats;
    }

    public long getRef() {
        return ref;
    }

    public void setRef(long ref) {
        this.ref = ref;
    }

    /**
     * On a managed object this needs an open write transaction. On an unmanaged one, userPictures
     * must have been set first, or add throws NullPointerException.
     */
    public void addUserPicture(UserPicture userPicture) {
        userPictures.add(userPicture);
    }

    /**
     * Same rules as addUserPicture, applied to observationChats.
     */
    public void addObservationChat(ObservationChat observationChat) {
        observationChats.add(observationChat);
    }

    @Override
    public MessageFormat toJson() {
        // The description goes as msg, the photos by file name.
        Message message = getMessage();
        // A null base message throws NullPointerException here. Description, photos, ref and
        // quantity come from this record; every other argument comes from the base message.
        return MessageBuilder.createObservation(message.getSenderId(), message.getEventId(), message.getParkId(), message.getMessageType(), message.getAutoIncrementId(), message.getSendDate(), getDescription(), message.getLatitude(), message.getLongitude(), getUserPictures(), getRef(), getQuantity());
    }
}
