/*
 * Observation payload that adds a quantity and a list of photo names to the ref, ack and sat
 * inherited from DataRef; MessageBuilder.createObservation fills the list with file names stripped
 * of their directories.
 */
package com.cc.sensa.sem_message.sem;

import java.util.ArrayList;

public class DataObservation extends DataRef {
    private int qty = -1;
    private ArrayList<String> pho;

    /**
     * Private, so instances come only from create.
     */
    private DataObservation() {}

    static public DataObservation create(int qty, ArrayList<String> pho, long ref) {
        DataObservation dataObservation = new DataObservation();
        dataObservation.ref = ref;
        dataObservation.qty = qty;
        dataObservation.pho = pho;
        // ack and sat are fixed to 1 whatever the caller wants, unlike DataRef.create, which takes
        // them as arguments.
        dataObservation.sat = 1;
        dataObservation.ack = 1;
        return dataObservation;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public ArrayList<String> getPho() {
        return pho;
    }

    public void setPho(ArrayList<String> pho) {
        this.pho = pho;
    }
}
