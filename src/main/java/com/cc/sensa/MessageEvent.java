/*
 * Carries a latitude and longitude pair, both starting at zero.
 */
package com.cc.sensa;

public class MessageEvent {

    public MessageEvent(){
    }


    public double latitude = 0;
    public double longitude = 0;
}
