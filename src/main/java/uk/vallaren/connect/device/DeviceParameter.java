/*
 * Holds one device setting: its numeric identifier, the characteristic UUID it lives on, display
 * text, availability and read-only flags, and a last known value with the time it was cached. A
 * table maps option values to their labels. A separate list keeps the order in which options were
 * added, since the table alone has no order.
 */
package uk.vallaren.connect.device;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.UUID;

public class DeviceParameter {

    private Date cachedTime;
    private int identifier;
    private UUID characteristic;
    private int cachedValue;
    private String label;
    private String description;
    private Boolean available;
    /**
     * Not set by the constructor, so getReadonly returns null until setReadonly is called.
     */
    private Boolean readonly;
    private Hashtable options;
    private ArrayList optionsIndex;


    public DeviceParameter(int identifier, UUID characteristic, String label, String description) {

        this.identifier = identifier;
        this.characteristic = characteristic;
        this.label = label;
        this.description = description;
        this.available = false;
        // 999 marks the cached value as unknown; isCachedValueUsable tests against it, so a stored
        // 999 also counts as unusable.
        this.cachedValue = 999;
        // Epoch time until the first call to updateCachedValue.
        this.cachedTime = new Date(0);

        this.options = new Hashtable();
        this.optionsIndex = new ArrayList();

    }

    /**
     * Adding the same value twice appends it to the index again but only replaces its label in the
     * table.
     */
    public void addValueOption(int value, String label) {
        optionsIndex.add(value);
        options.put(value, label);
    }

    public Boolean getAvailable() {

        return this.available;

    }

    public Date getCachedTime() {
        return cachedTime;
    }

    public int getCachedValue() {
        return cachedValue;
    }

    public UUID getCharacteristic() {
        return this.characteristic;
    }

    public String getDescription() {
        return description;
    }

    public int getIdentifier() {
        return identifier;
    }

    public String getLabel() {

        return this.label;

    }

    public Hashtable getOptions() {
        return options;
    }

    public ArrayList getOptionsIndex() {

        return optionsIndex;

    }

    public Boolean getReadonly() {
        return this.readonly;
    }

    public Boolean isCachedValueUsable() {
        return this.cachedValue != 999 ? true : false;
    }

    /**
     * The argument is an option value used as the table key, not a position in optionsIndex; a
     * value with no option gives null.
     */
    public String labelForValue(int index) {

        return (String)this.options.get(index);

    }


    public void setAvailable(Boolean available) {
        this.available = available;
    }


    public void setCachedTime(Date cachedTime) {
        this.cachedTime = cachedTime;
    }


    public void setCachedValue(int cachedValue) {
        this.cachedValue = cachedValue;
    }


    public void setCharacteristic(UUID characteristic) {
        this.characteristic = characteristic;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIdentifier(int identifier) {
        this.identifier = identifier;
    }


    public void setLabel(String label) {
        this.label = label;
    }

    public void setOptions(Hashtable options) {
        this.options = options;
    }

    public void setOptionsIndex(ArrayList optionsIndex) {
        this.optionsIndex = optionsIndex;
    }

    public void setReadonly(Boolean readonly) {
        this.readonly = readonly;
    }

    /**
     * Unlike setCachedValue, this also stamps the current time.
     */
    public void updateCachedValue(int value) {

        this.cachedValue = value;
        this.cachedTime = new Date();

    }
}
