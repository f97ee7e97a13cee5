/*
 * Serializable payload carrying the ack and sat integers; MessageBuilder attaches it, or a
 * subclass, under the dta property of a message.
 */
package com.cc.sensa.sem_message.sem;

import java.io.Serializable;

public class Data implements Serializable {
    /**
     * Protected so that the DataRef and DataObservation factories can set it directly on their own
     * instances.
     */
    protected int ack;

    protected int sat;

    static public Data create(int ack, int sat) {
        Data data = new Data();
        data.ack = ack;
        data.sat = sat;
        return data;
    }

    public int getAck() {
        return ack;
    }

    public void setAck(int ack) {
        this.ack = ack;
    }

    public int getSat() {
        return sat;
    }

    public void setSat(int sat) {
        this.sat = sat;
    }
}
