/*
 * Public-field holder for a user's id, first name, last name and pseudo, filled one to one by the
 * static create factory.
 */
package com.cc.sensa.sem_message;

public class UserMessage {
    public String id;
    public String first;
    public String last;
    public String pseudo;

    static public UserMessage create(String id, String first, String last, String pseudo) {
        UserMessage userMessage = new UserMessage();
        userMessage.id = id;
        userMessage.first = first;
        userMessage.last = last;
        userMessage.pseudo = pseudo;
        return userMessage;
    }
}
