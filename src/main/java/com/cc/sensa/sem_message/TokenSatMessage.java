/*
 * Public-field holder of four strings (sort, token, serial and owner), which the static create
 * factory copies in from its arguments and returns.
 */
package com.cc.sensa.sem_message;

public class TokenSatMessage {
    public String sort;
    public String token;
    public String serial;
    public String owner;

    static public TokenSatMessage create(String sort, String token, String serial, String owner) {
        TokenSatMessage tokensatMessage = new TokenSatMessage();
        tokensatMessage.sort = sort;
        tokensatMessage.token = token;
        tokensatMessage.serial = serial;
        tokensatMessage.owner = owner;
        return tokensatMessage;
    }
}
