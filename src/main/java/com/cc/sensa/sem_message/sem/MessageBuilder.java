/*
 * Static factories that assemble outgoing MessageFormat messages. Every public builder goes
 * through createMinimalMessage, which sets the header fields, splits the comma-separated eid into
 * a list, formats the date and adds a geo property. The builder then may set the text and always
 * attaches a dta payload, whose class and ack/sat flags depend on the kind of message.
 */
package com.cc.sensa.sem_message.sem;

import com.cc.sensa.model.UserPicture;
import com.cc.sensa.sem_message.MessageType;
import com.cc.sensa.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class MessageBuilder {
    /**
     * msg starts as null. The caller's sid lands in the sid field, which the other builders fill
     * from travellerId.
     */
    private static MessageFormat createMinimalMessage(int mty, long mid, String eid,String sid, Date tsp, double latitude, double longitude) {
        // tsp is stored as the string that Utils.getDateFormatIso8601 returns, not as a Date.
        MessageFormat mess = new MessageFormat(mty, mid, parseEid(eid), Utils.getDateFormatIso8601(tsp), sid, null);
        mess.putProperty("geo", GeoPoint.create(latitude, longitude));
        return mess;
    }

    public static MessageFormat createUserLocateMessage(int mty, long mid, String eid, String sid, Date tsp, double latitude, double longitude){
        MessageFormat mess = createMinimalMessage(mty, mid, eid, sid, tsp, latitude, longitude);
        // User locate messages carry no text, only the position and a plain Data with ack 1 and
        // sat 1.
        mess.putProperty("dta", Data.create(1,1));
        return mess;
    }

    public static MessageFormat createChatMessage(int mty, String travellerId, String eid, int pid, long mid, Date tsp, double latitude, double longitude, String msg) {
        MessageFormat mess = createMinimalMessage(mty, mid, eid, travellerId, tsp, latitude, longitude);
        mess.setMsg(msg);
        mess.putProperty("dta", Data.create(1,1));
        return mess;
    }

    public static MessageFormat createObservation(String travellerId, String eid, int pid, int mty, long mid, Date tsp, String msg, double latitude, double longitude, List<UserPicture> userPictures,long ref,int qty) {
        MessageFormat mess = createMinimalMessage(mty, mid, eid, travellerId, tsp, latitude, longitude);
        mess.setMsg(msg);
        ArrayList<String> photos = new ArrayList<String>();
        // userPictures must be non-null. Only the file name after the last '/' is sent, e.g.
        // /sdcard/pics/a.jpg becomes a.jpg; a path with no '/' is kept whole, because lastIndexOf
        // gives -1 and substring then starts at 0. Pictures whose path is null are skipped, so the
        // list can be shorter than userPictures.
        for(int i = 0; i< userPictures.size(); i++){
            String path = userPictures.get(i).getAbsolutePath();
            if(path != null) {
                String name = path.substring(path.lastIndexOf('/') + 1);
                photos.add(name);
            }
        }
        mess.putProperty("dta", DataObservation.create(qty,photos,ref));
        return mess;
    }

    public static MessageFormat createTrafficMessage(String travellerId, String eid, int mty, long mid, Date tsp, double latitude, double longitude, long ref) {
        MessageFormat mess = createMinimalMessage(mty, mid, eid, travellerId, tsp, latitude, longitude);
        // Traffic, received/read acknowledgement and park violation messages all attach a DataRef
        // pointing at ref, with ack 0 and sat 1.
        mess.putProperty("dta", DataRef.create(ref,0,1));
        return mess;
    }

    public static MessageFormat createReceivedReadMessageAck(String travellerId, String eid, int pid, int mty, long mid, Date tsp, double latitude, double longitude, long ref) {
        MessageFormat mess = createMinimalMessage(mty, mid, eid, travellerId, tsp, latitude, longitude);
        mess.putProperty("dta", DataRef.create(ref,0,1));
        return mess;
    }

    public static MessageFormat createParkViolationMessage(String travellerId, String eid, int pid, int mty, long mid, Date tsp, double latitude, double longitude, long ref) {
        MessageFormat mess = createMinimalMessage(mty, mid, eid, travellerId, tsp, latitude, longitude);
        mess.putProperty("dta", DataRef.create(ref,0,1));
        return mess;
    }

    /**
     * eid must be non-null. "a,b" gives [a, b] and "a" gives [a]; String.split drops trailing
     * empty pieces, so "a," gives [a]. The result comes from Arrays.asList and is fixed-size, so
     * adding to it throws.
     */
    private static List<String> parseEid(String eid){
        if(eid.contains(",")){
            return Arrays.asList(eid.split(","));
        }else
            return Arrays.asList(eid);
    }

    public static MessageFormat createTeamMessage(String travellerId, String eid, int pid , long mid, Date tsp, double latitude, double longitude, String msg) {
        // The type is always USER_MESSAGE rather than taken from a parameter.
        MessageFormat mess = createMinimalMessage(MessageType.USER_MESSAGE, mid, eid, travellerId, tsp, latitude, longitude);
        mess.setMsg(msg);
        mess.putProperty("dta",Data.create(1,1));
        return mess;
    }
}
