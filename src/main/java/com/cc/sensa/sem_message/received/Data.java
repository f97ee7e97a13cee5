/*
 * Holds the values of a message's "dta" member, which Gson fills by field name when
 * MessageReceivedDeserializer decodes it; the accessors read and write fields with no checks.
 */
package com.cc.sensa.sem_message.received;

public class Data {
    /**
     * Gson sets these package-private fields by reflection, so renaming one changes which JSON key
     * it reads.
     */
    int clo;
    long ref;
    int ack;
    long rad;
    int sat;
    String tra;

    public int getClo() {
        return clo;
    }

    public void setClo(int clo) {
        this.clo = clo;
    }

    /**
     * if Ack or Sat, reference to the message id acknowledged or rated.
     */
    public long getRef() {
        return ref;
    }

    public void setRef(long ref) {
        this.ref = ref;
    }

    public int getAck() {
        return ack;
    }

    public void setAck(int ack) {
        this.ack = ack;
    }

    public long getRad() {
        return rad;
    }

    public void setRad(long rad) {
        this.rad = rad;
    }

    public int getSat() {
        return sat;
    }

    public void setSat(int sat) {
        this.sat = sat;
    }

    public String getTra() {
        return tra;
    }

    public void setTra(String tra) {
        this.tra = tra;
    }
}
