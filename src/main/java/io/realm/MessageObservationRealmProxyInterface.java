/*
 * Declares Realm proxy accessors for an observation message: category id and name, quantity,
 * description, a deleted flag, long ref, a Message link, and lists of user pictures and
 * observation chats.
 */
package io.realm;

import com.cc.sensa.model.UserPicture;
import com.cc.sensa.model.message.Message;
import com.cc.sensa.model.message.ObservationChat;

public interface MessageObservationRealmProxyInterface {
    public int realmGet$categoryId();
    public void realmSet$categoryId(int value);
    public String realmGet$categoryName();
    public void realmSet$categoryName(String value);
    public RealmList<UserPicture> realmGet$userPictures();
    public void realmSet$userPictures(RealmList<UserPicture> value);
    public int realmGet$quantity();
    public void realmSet$quantity(int value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public Message realmGet$message();
    public void realmSet$message(Message value);
    public boolean realmGet$deleted();
    public void realmSet$deleted(boolean value);
    /**
     * Chat entries are held as a list of ObservationChat links, each carrying its own sender, read
     * and delivered state.
     */
    public RealmList<ObservationChat> realmGet$observationChats();
    public void realmSet$observationChats(RealmList<ObservationChat> value);
    public long realmGet$ref();
    public void realmSet$ref(long value);
}
