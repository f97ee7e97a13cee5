/*
 * Models a service as a Realm object with names, identifiers, a location, a date range, an
 * availability flag, an icon and a list of information items. The @Parcel annotation marks it for
 * Parceler with field-based serialization. It also lists ServiceRealmProxy as an implementation,
 * so a managed proxy can be parceled as a Service. Public getters and setters forward to
 * realmGet$/realmSet$ methods, so a proxy overriding those accessors reads and writes the
 * database, while unmanaged objects use the fields.
 */
package com.cc.sensa.model;

import com.cc.sensa.util.RealmListParcelConverter;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.ServiceRealmProxy;
import io.realm.ServiceRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

import org.parceler.Parcel;
import org.parceler.ParcelPropertyConverter;

/**
 * Cette classe contient les informations d'un service
 */
@Parcel(
        value = Parcel.Serialization.FIELD,
        analyze = {Service.class},
        implementations = ServiceRealmProxy.class)
public class Service extends RealmObject implements ServiceRealmProxyInterface {

    // Service$$Parcelable writes these fields through the realmGet$ methods in its own order, not
    // this declaration order, so adding or removing a field means changing both its write and its
    // read sequence.
    String name;
    int idserviceEPP;
    int thematic;
    int idreservation;
    String description;
    // Start time kept as text, separate from the Date fields dateFrom and dateTo; nothing here
    // parses or checks its format.
    String startHour;
    int idServiceLocality;
    String servicelocality;
    // Unset coordinates and int fields default to 0, and the parcel round trip carries that value
    // unchanged.
    double latitude,longitude;
    // Dates are held as java.util.Date and sent through the parcel with writeSerializable, which
    // carries a null date as null.
    Date dateFrom;
    Date dateTo;
    // Defaults to false; in a parcel it becomes 1 or 0.
    boolean available;
    // Parceled through Image$$Parcelable with the same identity map, so an Image reached twice
    // within one write comes back as one object.
    Image icon;
    // The converter turns this list into parcel data and back; Service$$Parcelable calls it
    // directly for this field, first in its sequence.
    @ParcelPropertyConverter(RealmListParcelConverter.class)
    RealmList<ItemInformation> serviceInfosList;

    public Service() {
        // managed proxies need their Realm context before any field access
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getIdreservation() {
        return realmGet$idreservation();
    }

    public void setIdreservation(int idreservation) {
        realmSet$idreservation(idreservation);
    }

    public int getIdserviceEPP() {
        return realmGet$idserviceEPP();
    }

    public void setIdserviceEPP(int idserviceEPP) {
        realmSet$idserviceEPP(idserviceEPP);
    }

    public int getThematic() {
        return realmGet$thematic();
    }

    public void setThematic(int thematic) {
        realmSet$thematic(thematic);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getDescription() {
        return realmGet$description();
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    public int getIdServiceLocality() {
        return realmGet$idServiceLocality();
    }

    public void setIdServiceLocality(int idServiceLocality) {
        realmSet$idServiceLocality(idServiceLocality);
    }

    public String getServicelocality() {
        return realmGet$servicelocality();
    }

    public void setServicelocality(String servicelocality) {
        realmSet$servicelocality(servicelocality);
    }

    public double getLatitude() {
        return realmGet$latitude();
    }

    public void setLatitude(double latitude) {
        realmSet$latitude(latitude);
    }

    public double getLongitude() {
        return realmGet$longitude();
    }

    public void setLongitude(double longitude) {
        realmSet$longitude(longitude);
    }

    public Date getDateFrom() {
        return realmGet$dateFrom();
    }

    public void setDateFrom(Date dateFrom) {
        realmSet$dateFrom(dateFrom);
    }

    public Date getDateTo() {
        return realmGet$dateTo();
    }

    public void setDateTo(Date dateTo) {
        realmSet$dateTo(dateTo);
    }

    public String getStartHour() {
        return realmGet$startHour();
    }

    public void setStartHour(String startHour) {
        realmSet$startHour(startHour);
    }

    public boolean isAvailable() {
        return realmGet$available();
    }

    public void setAvailable(boolean available) {
        realmSet$available(available);
    }

    public Image getIcon() {
        return realmGet$icon();
    }

    public void setIcon(Image icon) {
        realmSet$icon(icon);
    }

    public RealmList<ItemInformation> getServiceInfosList() {
        return realmGet$serviceInfosList();
    }

    public void setServiceInfosList(RealmList<ItemInformation>  serviceInfosList) {
        realmSet$serviceInfosList(serviceInfosList);
    }

    // Appends to the live list; on an unmanaged Service the list is null until one is set, and
    // this call then throws NullPointerException.
    public void addServiceInfo(ItemInformation serviceInfo){
        realmGet$serviceInfosList().add(serviceInfo);
    }

    // The realmGet$/realmSet$ methods below are the only place the fields are touched; the public
    // accessors and Service$$Parcelable both go through them.
    @Override
    public boolean realmGet$available() {
        return available;
    }

    @Override
    public Date realmGet$dateFrom() {
        return dateFrom;
    }

    @Override
    public Date realmGet$dateTo() {
        return dateTo;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public Image realmGet$icon() {
        return icon;
    }

    @Override
    public int realmGet$idServiceLocality() {
        return idServiceLocality;
    }

    @Override
    public int realmGet$idreservation() {
        return idreservation;
    }

    @Override
    public int realmGet$idserviceEPP() {
        return idserviceEPP;
    }

    @Override
    public double realmGet$latitude() {
        return latitude;
    }

    @Override
    public double realmGet$longitude() {
        return longitude;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    // Returns a raw RealmList to match the proxy interface; getServiceInfosList gives it its
    // ItemInformation element type.
    @Override
    public RealmList realmGet$serviceInfosList() {
        return serviceInfosList;
    }

    @Override
    public String realmGet$servicelocality() {
        return servicelocality;
    }

    @Override
    public String realmGet$startHour() {
        return startHour;
    }

    @Override
    public int realmGet$thematic() {
        return thematic;
    }

    @Override
    public void realmSet$available(boolean available) {
        this.available = available;
    }

    @Override
    public void realmSet$dateFrom(Date dateFrom) {
        this.dateFrom = dateFrom;
    }

    @Override
    public void realmSet$dateTo(Date dateTo) {
        this.dateTo = dateTo;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public void realmSet$icon(Image icon) {
        this.icon = icon;
    }

    @Override
    public void realmSet$idServiceLocality(int idServiceLocality) {
        this.idServiceLocality = idServiceLocality;
    }

    @Override
    public void realmSet$idreservation(int idreservation) {
        this.idreservation = idreservation;
    }

    @Override
    public void realmSet$idserviceEPP(int idserviceEPP) {
        this.idserviceEPP = idserviceEPP;
    }

    @Override
    public void realmSet$latitude(double latitude) {
        this.latitude = latitude;
    }

    @Override
    public void realmSet$longitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$serviceInfosList(RealmList serviceInfosList) {
        this.serviceInfosList = serviceInfosList;
    }

    @Override
    public void realmSet$servicelocality(String servicelocality) {
        this.servicelocality = servicelocality;
    }

    @Override
    public void realmSet$startHour(String startHour) {
        this.startHour = startHour;
    }

    @Override
    public void realmSet$thematic(int thematic) {
        this.thematic = thematic;
    }

}
