/*
 * Describes a species as a Realm object. It holds an identifier, name, icon, source text, a list
 * of information items, three category flags, the park it belongs to and a list of polygons
 * marking where it is found. Public methods forward to realmGet$/realmSet$ accessors, so a Realm
 * proxy overriding them can serve managed objects from the database. The two lists have public
 * getters but no public setters, so on an unmanaged object they are filled only through
 * realmSet$SpecieInfos or realmSet$emplacements.
 */
package com.cc.sensa.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.SpecieRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Cette classe contient les information d'une espece
 */
public class Specie extends RealmObject implements SpecieRealmProxyInterface {

    /**
     * A long identifier, unlike the int identifiers in Service; it reads as 0 until set.
     */
    private long eppId;
    private String name;
    private Image icon;
    private String source;
    private RealmList<ItemInformation> SpecieInfos;
    /**
     * Three independent flags; nothing here keeps them exclusive, so one species may be marked as
     * flora and fauna at once, and all default to false.
     */
    private boolean heritage, flora, fauna;
    private Park park;
    /**
     * Each Polygon is a list of Point vertices, so a species can have several separate locations.
     */
    private RealmList<Polygon> emplacements;

    public Specie() {
        // managed proxies need their Realm context before any field access
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public long getEppId() {
        return realmGet$eppId();
    }

    public void setEppId(long eppId) {
        realmSet$eppId(eppId);
    }

    /**
     * Appends to emplacements, which is null on an unmanaged instance until realmSet$emplacements
     * runs, so this call needs that first.
     */
    public void addPolygon(Polygon polygon) {
        realmGet$emplacements().add(polygon);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getSource() {
        return realmGet$source();
    }

    public void setSource(String source) {
        realmSet$source(source);
    }

    public Image getIcon() {
        return realmGet$icon();
    }

    public void setIcon(Image icon) {
        realmSet$icon(icon);
    }

    public RealmList<ItemInformation> getSpecieInfos() {
        return realmGet$SpecieInfos();
    }

    public Park getPark() {
        return realmGet$park();
    }

    public void setPark(Park park) {
        realmSet$park(park);
    }

    public RealmList<Polygon> getEmplacements() {
        return realmGet$emplacements();
    }

    public void setHeritage(boolean heritage) {
        realmSet$heritage(heritage);
    }

    public void setFlora(boolean flora) {
        realmSet$flora(flora);
    }

    public void setFauna(boolean fauna) {
        realmSet$fauna(fauna);
    }
    
    public boolean isFauna() {
        return realmGet$fauna();
    }
    
    public boolean isFlora() {
        return realmGet$flora();
    }
    
    public boolean isHeritage() {
        return realmGet$heritage();
    }

    /**
     * Raw RealmList return matches the proxy interface; getSpecieInfos narrows it to
     * ItemInformation.
     */
    @Override
    public RealmList realmGet$SpecieInfos() {
        return SpecieInfos;
    }

    @Override
    public RealmList realmGet$emplacements() {
        return emplacements;
    }

    @Override
    public long realmGet$eppId() {
        return eppId;
    }

    @Override
    public boolean realmGet$fauna() {
        return fauna;
    }

    @Override
    public boolean realmGet$flora() {
        return flora;
    }

    @Override
    public boolean realmGet$heritage() {
        return heritage;
    }

    @Override
    public Image realmGet$icon() {
        return icon;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public Park realmGet$park() {
        return park;
    }

    @Override
    public String realmGet$source() {
        return source;
    }

    /**
     * The only setter for SpecieInfos; the parameter name differs from the field, so the
     * assignment needs no this prefix.
     */
    @Override
    public void realmSet$SpecieInfos(RealmList list) {
        SpecieInfos = list;
    }

    @Override
    public void realmSet$emplacements(RealmList emplacements) {
        this.emplacements = emplacements;
    }

    @Override
    public void realmSet$eppId(long eppId) {
        this.eppId = eppId;
    }

    @Override
    public void realmSet$fauna(boolean fauna) {
        this.fauna = fauna;
    }

    @Override
    public void realmSet$flora(boolean flora) {
        this.flora = flora;
    }

    @Override
    public void realmSet$heritage(boolean heritage) {
        this.heritage = heritage;
    }

    @Override
    public void realmSet$icon(Image icon) {
        this.icon = icon;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$park(Park park) {
        this.park = park;
    }

    @Override
    public void realmSet$source(String source) {
        this.source = source;
    }

}
