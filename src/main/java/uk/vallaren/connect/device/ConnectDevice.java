/*
 * Represents one device as a name, a version and a list of DeviceParameter entries, each tied to a
 * characteristic UUID. It forwards reads, writes and notification toggles for those parameters to
 * the shared comms object. Lookups by identifier or by UUID scan the list in order and return the
 * first match or null. The single-parameter operations all go through those lookups.
 */
package uk.vallaren.connect.device;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

import uk.vallaren.connect.ConnectComms;

public class ConnectDevice {

    private String version;
    private String name;

    private ConnectComms comms;

    /**
     * Raw list that the loops below cast element by element to DeviceParameter, so anything else
     * stored here throws ClassCastException when iterated.
     */
    private ArrayList parameters = new ArrayList();
    private ArrayList spareParameters = new ArrayList();


    public ConnectDevice(ConnectComms manager, String name, String version ) {
        this.comms = manager;
        this.name = name;
        this.version = version;


    }

    /**
     * Asks comms to read the characteristic of the parameter with this identifier; an unknown
     * identifier is only logged and nothing is requested.
     */
    protected void requestParameter(int identifier) {
        DeviceParameter parameter = this.parameterForIdentifier(identifier);
        if(parameter != null ) {
            this.comms.requestCharacteristic(parameter.getCharacteristic());
        } else {
            Log.i("CONNECTDEVICE", "UNKNOWN IN REQUEST");
        }
    }

    /**
     * The cache and its timestamp are updated before the write. Only the low eight bits of the
     * value are sent, so 300 goes out as 44 while the cache keeps 300. Unknown identifiers are
     * ignored without a log.
     */
    protected void updateParameterValue(int identifier, int value) {
        DeviceParameter parameter = this.parameterForIdentifier(identifier);
        if(parameter != null ) {
            parameter.updateCachedValue(value);
            byte values[] = new byte[1];
            values[0] = (byte)value;
            this.comms.updateCharacteristic(
                    parameter.getCharacteristic(),
                    values
            );
        }
    }

    protected void checkParameterFlag(int identifier, boolean value) {
        DeviceParameter parameter = this.parameterForIdentifier(identifier);
        if(parameter != null && value ) {
        }
    }


     // Get array of UUID Characteristics from Parameters
    public ArrayList characteristics() {


        // Builds a new list on each call, in parameter order, so changing the result does not
        // touch the parameters themselves.
        ArrayList characteristics = new ArrayList();

        Iterator i = this.parameters.iterator();
        while(i.hasNext()) {
            DeviceParameter parameter = (DeviceParameter) i.next();
            characteristics.add(parameter.getCharacteristic());

        }

        return characteristics;
    }


    // Mark parameter as found/discovered
    public void discovered(UUID characteristic) {

        // A UUID with no matching parameter is ignored, so unexpected characteristics found during
        // discovery cause no error.
        DeviceParameter parameter = this.parameterForCharacteristic(characteristic);
        if(parameter != null ) {
            parameter.setAvailable(true);
        }
    }

    public String getName() {
        return this.name;
    }

    public String getVersion() {
        return this.version;
    }

     /* Called after the device is initially connected */
    public void initialConnection() {

    }

    /**
     * Sends one toggle per parameter to comms, whether or not discovery has marked that parameter
     * available.
     */
    public void notifyAll(Boolean notify) {

        Iterator i = this.parameters.iterator();
        while(i.hasNext()) {
            DeviceParameter parameter = (DeviceParameter) i.next();
            this.comms.notifyCharacteristic(parameter.getCharacteristic(), notify);
        }

    }

    public DeviceParameter parameterForCharacteristic(UUID characteristic) {

        Iterator i = this.parameters.iterator();
        while(i.hasNext()) {
            DeviceParameter parameter = (DeviceParameter) i.next();
            // The first match wins, so a later parameter sharing the same UUID is never returned.
            if(parameter.getCharacteristic().equals( characteristic )) {
                return parameter;
            }
        }

        return null;

    }

    public DeviceParameter parameterForIdentifier(int identifier) {

        Iterator i = this.parameters.iterator();
        while(i.hasNext()) {
            DeviceParameter parameter = (DeviceParameter) i.next();
            // As with the UUID lookup, a duplicate identifier further down the list is never
            // reached.
            if(parameter.getIdentifier() == identifier) {
                return parameter;
            }
        }

        return null;

    }

    public ArrayList parameters() {

        // Returns the live list, not a copy, so additions made by callers change what the lookups
        // and bulk operations see.
        return this.parameters;



    }

    public ArrayList parametersUpdatable() {

        return null;
    }

    public void requestAll() {

        // Issues one read request per parameter in list order, without checking availability.
        Iterator i = this.parameters.iterator();
        while(i.hasNext()) {
            DeviceParameter parameter = (DeviceParameter) i.next();
            this.comms.requestCharacteristic(parameter.getCharacteristic());
        }

    }

    public void valueUpdated(UUID characteristic, byte[] value) {

    }


}
