/*
 * Plain holder that bundles a traveller id, a token and four sat settings as public fields; create
 * fills each field from the argument of the same name and returns the new instance.
 */
package com.cc.sensa.sem_message;

public class Rock7Params {
    public int travellerId;
    public String token;
    public String satUser;
    public String satPwd;
    public String satTrackerName;
    public String satActivation;

    static public Rock7Params create(int travellerId, String token, String satUser, String satPwd, String satTrackerName, String satActivation) {
        Rock7Params rock7Params = new Rock7Params();
        rock7Params.travellerId = travellerId;
        rock7Params.token = token;
        rock7Params.satUser = satUser;
        rock7Params.satPwd = satPwd;
        rock7Params.satTrackerName = satTrackerName;
        rock7Params.satActivation = satActivation;
        return rock7Params;
    }

}
