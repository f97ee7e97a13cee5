/*
 * Payload that adds a long ref to the ack and sat of Data; the traffic, acknowledgement and park
 * violation builders in MessageBuilder create it with ack 0 and sat 1.
 */
package com.cc.sensa.sem_message.sem;

public class DataRef extends Data{

    protected long ref;

    static public DataRef create(long ref, int ack, int sat) {
        DataRef data = new DataRef();
        data.ref = ref;
        data.ack = ack;
        data.sat = sat;
        return data;
    }

    public long getRef() {
        return ref;
    }

    public void setRef(long ref) {
        this.ref = ref;
    }
}
