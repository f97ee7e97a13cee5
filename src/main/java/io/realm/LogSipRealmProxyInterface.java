/*
 * Declares paired getter and setter methods for four fields: three String values and one Date.
 */
package io.realm;

public interface LogSipRealmProxyInterface {
    public String realmGet$messageId();
    public void realmSet$messageId(String value);
    public String realmGet$messageStatus();
    public void realmSet$messageStatus(String value);
    /**
     * tsp is typed as a java.util.Date, while messageDate is kept as a plain String.
     */
    public java.util.Date realmGet$tsp();
    public void realmSet$tsp(java.util.Date value);
    public String realmGet$messageDate();
    public void realmSet$messageDate(String value);
}
