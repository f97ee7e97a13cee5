/*
 * Realm accessor pairs for a species model. It holds a long eppId, a name, a source, an icon Image
 * and three boolean flags. It also links the Park it belongs to, its information items and the
 * polygons of its emplacements.
 */
package io.realm;

import com.cc.sensa.model.Image;
import com.cc.sensa.model.ItemInformation;
import com.cc.sensa.model.Park;
import com.cc.sensa.model.Polygon;

/**
 * Accessors for a species; SpecieInfos keeps its capital S in the accessor names.
 */
public interface SpecieRealmProxyInterface {
    public long realmGet$eppId();
    public void realmSet$eppId(long value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public Image realmGet$icon();
    public void realmSet$icon(Image value);
    public String realmGet$source();
    public void realmSet$source(String value);
    public RealmList<ItemInformation> realmGet$SpecieInfos();
    public void realmSet$SpecieInfos(RealmList<ItemInformation> value);
    /**
     * heritage, flora and fauna are separate booleans, so more than one can be true at once.
     */
    public boolean realmGet$heritage();
    public void realmSet$heritage(boolean value);
    public boolean realmGet$flora();
    public void realmSet$flora(boolean value);
    public boolean realmGet$fauna();
    public void realmSet$fauna(boolean value);
    public Park realmGet$park();
    public void realmSet$park(Park value);
    /**
     * Several Polygon links, each with its own coordinate list.
     */
    public RealmList<Polygon> realmGet$emplacements();
    public void realmSet$emplacements(RealmList<Polygon> value);
}
