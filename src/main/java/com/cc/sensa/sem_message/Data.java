/*
 * Message payload holding a single int reference, which create sets from the given id.
 */
package com.cc.sensa.sem_message;

public class Data {
    protected int ref;

    public static Data create(int id) {
        Data data = new Data();
        data.ref = id;
        return data;
    }
}
