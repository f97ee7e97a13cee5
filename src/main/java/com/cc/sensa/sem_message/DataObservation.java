/*
 * Observation payload that adds a quantity and photo names to the inherited reference; the private
 * constructor leaves create as the only way to build one.
 */
package com.cc.sensa.sem_message;

public class DataObservation extends Data {
    private String[] pho;
    private int qty = -1;

    private DataObservation() {
    }

    public static DataObservation create(int qty, String[] photoNames, int id) {
        DataObservation dataObservation = new DataObservation();
        dataObservation.ref = id;
        dataObservation.qty = qty;
        // The caller's array is stored as is.
        dataObservation.pho = photoNames;
        return dataObservation;
    }
}
