/*
 * Holds one park-violation message as a Realm-persisted record and turns it into a MinimalMessage
 * for sending. Setters fill the fields, Realm stores the record under its unique id, and
 * getMinimalMessage reads the fields back to build the outgoing form. Only some stored fields
 * reach that form: id, sid and transmissionType stay on the record.
 */
package com.cc.sensa.model;

import com.cc.sensa.sem_message.MinimalMessage;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class MessageParkViolation extends RealmObject implements ISensaMessage{

    /**
     * Realm keys records by this value, so each stored message needs a distinct id.
     */
    @PrimaryKey
    private String id;
    private String travellerId;
    private int pid;
    private int mty;
    private String eid;
    private String sid;
    private double latitude;
    private double longitude;
    private int transmissionType;
    private Date sendDate;
    private int ref;

    /**
     * A numeric sequence value, separate from the string key, that the minimal message carries.
     */
    private long autoIncrementId;

    @Override
    public MinimalMessage getMinimalMessage(){

        // Arguments must follow the factory's order; pid, mty and ref are all ints, so swapping
        // them would still compile but mislabel the message.
        MinimalMessage msg = MinimalMessage.createParkViolationMessage(
                this.getTravellerId(),
                this.getEid(),
                this.getPid(),
                this.getMty(),
                this.getAutoIncrementId(),
                this.getSendDate(),
                this.getLatitude(),
                this.getLongitude(),
                this.getRef()
        );

        return msg;
    }

    public String getId(){
        return this.id;
    }

    public void setTransmissionType(int transmissionType){
        this.transmissionType = transmissionType;
    }

    public int getTransmissionType(){
        return this.transmissionType;
    }

    /**
     * The date set here is what getMinimalMessage later passes on as the send time.
     */
    public void setSendDate(Date date){
        this.sendDate = date;
    }

    public void setSatId(short satId){}
    public short getSatId(){
        return 0;
    }

    public long getAutoIncrementId() {
        return autoIncrementId;
    }

    public void setAutoIncrementId(long autoIncrementId) {
        this.autoIncrementId = autoIncrementId;
    }
    public int getMty() {
        return mty;
    }

    public void setMty(int mty) {
        this.mty = mty;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public Date getSendDate() {
        return sendDate;
    }

    public int getRef() {
        return ref;
    }

    public void setRef(int ref) {
        this.ref = ref;
    }

    public String getTravellerId() {
        return travellerId;
    }

    public void setTravellerId(String travellerId) {
        this.travellerId = travellerId;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }


}
