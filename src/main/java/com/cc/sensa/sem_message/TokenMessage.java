/*
 * Public-field holder whose create factory copies each argument into the field of the same name;
 * unlike MessageFormat, eid is a single string here and mid is a String rather than a long.
 */
package com.cc.sensa.sem_message;

public class TokenMessage {
    public String sid;
    public int mty;
    public String mid;
    public String eid;
    public String tsp;
    public String msg;

    static public TokenMessage create(String sid, int mty, String mid, String eid, String tsp, String msg) {
        TokenMessage tokenMessage = new TokenMessage();
        tokenMessage.sid = sid;
        tokenMessage.mty = mty;
        tokenMessage.mid = mid;
        tokenMessage.eid = eid;
        tokenMessage.tsp = tsp;
        tokenMessage.msg = msg;
        return tokenMessage;
    }
}
