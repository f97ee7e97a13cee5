/*
 * Backs the Park model with a row in the Realm table named class_Park. Each realmGet$/realmSet$
 * accessor reads or writes one column of the row held in proxyState, using column indices cached
 * in a ParkColumnInfo. Static helpers cover the rest of the object's life: describing and checking
 * the table layout, building managed Parks from JSON or from plain objects, writing rows directly
 * through native table calls, and turning a managed Park back into a plain object. The copy,
 * insert and detach paths share a caller-supplied identity cache, so an object reached twice
 * through links maps to one row or copy. realm$injectObjectContext must run before any accessor.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import com.cc.sensa.model.OpeningTime;
import com.cc.sensa.model.Park;
import com.cc.sensa.model.Polygon;
import com.cc.sensa.model.WarningTime;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.LinkView;
import io.realm.internal.OsObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.log.RealmLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends Park so a managed object can be used wherever a Park is expected. Reads and writes go to
 * the database row instead of the inherited fields.
 */
public class ParkRealmProxy extends Park implements RealmObjectProxy, ParkRealmProxyInterface {

    /**
     * Keeps the column index of each of the eight Park fields for the open table, so accessors
     * never look a column up by name on each call.
     */
    static final class ParkColumnInfo extends ColumnInfo {
        /**
         * Index of the parkId column; the remaining fields hold one index per column, named after
         * the field they serve.
         */
        long parkIdIndex;
        long parkIdEppIndex;
        long restrictedIndex;
        long parkLimitsIndex;
        long restrictedAreaIndex;
        long accommodationAreaIndex;
        long openingTimesIndex;
        long warningTimesIndex;

        ParkColumnInfo(SharedRealm realm, Table table) {
            // Sized for the eight columns registered below; the count has to move with them.
            super(8);
            // Each addColumnDetails call yields the column index for the named field, kept in the
            // matching field; the type given is the one this class reads and writes the column
            // with.
            this.parkIdIndex = this.addColumnDetails(table, "parkId", RealmFieldType.INTEGER);
            this.parkIdEppIndex = this.addColumnDetails(table, "parkIdEpp", RealmFieldType.INTEGER);
            this.restrictedIndex = this.addColumnDetails(table, "restricted", RealmFieldType.BOOLEAN);
            // The four link lists are LIST columns, while warningTimes below is a single OBJECT
            // link.
            this.parkLimitsIndex = this.addColumnDetails(table, "parkLimits", RealmFieldType.LIST);
            this.restrictedAreaIndex = this.addColumnDetails(table, "restrictedArea", RealmFieldType.LIST);
            this.accommodationAreaIndex = this.addColumnDetails(table, "accommodationArea", RealmFieldType.LIST);
            this.openingTimesIndex = this.addColumnDetails(table, "openingTimes", RealmFieldType.LIST);
            this.warningTimesIndex = this.addColumnDetails(table, "warningTimes", RealmFieldType.OBJECT);
        }

        /**
         * Builds a copy of another ParkColumnInfo. The mutable flag goes to ColumnInfo unchanged,
         * and copy(src, this) then fills the eight index fields.
         */
        ParkColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            // Used by ColumnInfo when it needs a snapshot or an editable copy of this index set.
            return new ParkColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            // Both casts fail with ClassCastException if either side is another model's
            // ColumnInfo.
            final ParkColumnInfo src = (ParkColumnInfo) rawSrc;
            final ParkColumnInfo dst = (ParkColumnInfo) rawDst;
            // Every index field must be listed here. A field added to the class but left out would
            // keep its default 0 in copies, and 0 is where parkId normally sits.
            dst.parkIdIndex = src.parkIdIndex;
            dst.parkIdEppIndex = src.parkIdEppIndex;
            dst.restrictedIndex = src.restrictedIndex;
            dst.parkLimitsIndex = src.parkLimitsIndex;
            dst.restrictedAreaIndex = src.restrictedAreaIndex;
            dst.accommodationAreaIndex = src.accommodationAreaIndex;
            dst.openingTimesIndex = src.openingTimesIndex;
            dst.warningTimesIndex = src.warningTimesIndex;
        }
    }

    /**
     * Set once by realm$injectObjectContext; every accessor reads its indices.
     */
    private ParkColumnInfo columnInfo;
    /**
     * Carries the Realm, the row, the default-value flag and the excluded field names for this
     * object; null until realm$injectObjectContext has run.
     */
    private ProxyState<Park> proxyState;
    /**
     * Wrapper over the parkLimits link list, built on the first realmGet$parkLimits and handed
     * back on later reads; the next three fields do the same for their lists.
     */
    private RealmList<Polygon> parkLimitsRealmList;
    private RealmList<Polygon> restrictedAreaRealmList;
    private RealmList<Polygon> accommodationAreaRealmList;
    private RealmList<OpeningTime> openingTimesRealmList;
    /**
     * Field names in the same order as the columns registered in ParkColumnInfo, returned by
     * getFieldNames.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("parkId");
        fieldNames.add("parkIdEpp");
        fieldNames.add("restricted");
        fieldNames.add("parkLimits");
        fieldNames.add("restrictedArea");
        fieldNames.add("accommodationArea");
        fieldNames.add("openingTimes");
        fieldNames.add("warningTimes");
        // Callers of getFieldNames share this one list, so it is made read-only; add or set on it
        // throws UnsupportedOperationException.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    ParkRealmProxy() {
        // Requires proxyState to be set by the time this body runs. Because the field has no
        // initializer, a value assigned during the Park constructor is not reset before this line.
        // After this call the setters stop taking their under-construction branch.
        proxyState.setConstructionFinished();
    }

    @SuppressWarnings("cast")
    public void realm$injectObjectContext() {
        // Makes the method idempotent: once proxyState exists, later calls keep the first Realm
        // and row.
        if (this.proxyState != null) {
            return;
        }
        // Takes the Realm, row, column info and flags from the context published through
        // BaseRealm.objectContext for the object now being created.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (ParkColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<Park>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // acceptDefaultValue and excludeFields steer the under-construction branch of each setter.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public int realmGet$parkId() {
        // The Realm is checked before any row access.
        proxyState.getRealm$realm().checkIfValid();
        // The column holds a long, and the cast keeps only its low 32 bits. A stored 4294967297
        // would read back as 1.
        return (int) proxyState.getRow$realm().getLong(columnInfo.parkIdIndex);
    }

    public void realmSet$parkId(int value) {
        // During construction the writes come from Park's own initialisation. They are dropped
        // unless the context accepts default values; otherwise they go through the table with the
        // default flag set to true.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.parkIdIndex, row.getIndex(), value, true);
            return;
        }
        // Once construction is over, the normal path checks validity and writes to the row
        // directly.
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.parkIdIndex, value);
    }

    @SuppressWarnings("cast")
    public int realmGet$parkIdEpp() {
        proxyState.getRealm$realm().checkIfValid();
        // Same long-to-int narrowing as realmGet$parkId.
        return (int) proxyState.getRow$realm().getLong(columnInfo.parkIdEppIndex);
    }

    public void realmSet$parkIdEpp(int value) {
        // Same two-phase rule as realmSet$parkId, applied to the parkIdEpp column.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.parkIdEppIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.parkIdEppIndex, value);
    }

    @SuppressWarnings("cast")
    public boolean realmGet$restricted() {
        proxyState.getRealm$realm().checkIfValid();
        // Read from a BOOLEAN column; validateTable makes sure that column is not nullable, so
        // there is always a value to unbox.
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.restrictedIndex);
    }

    public void realmSet$restricted(boolean value) {
        // Same construction-time rule as the integer setters, for the restricted column.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.restrictedIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.restrictedIndex, value);
    }

    public RealmList<Polygon> realmGet$parkLimits() {
        // Validity is checked even when the cached wrapper is returned.
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (parkLimitsRealmList != null) {
            return parkLimitsRealmList;
        } else {
            // The RealmList wraps the row's link list, so adding to or removing from the returned
            // list changes the stored links.
            LinkView linkView = proxyState.getRow$realm().getLinkList(columnInfo.parkLimitsIndex);
            parkLimitsRealmList = new RealmList<Polygon>(Polygon.class, linkView, proxyState.getRealm$realm());
            return parkLimitsRealmList;
        }
    }

    public void realmSet$parkLimits(RealmList<Polygon> value) {
        // During construction, this branch only filters or converts the value. Unlike the scalar
        // setters, it does not return; it falls through to the shared write path below.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Fields in excludeFields will be set by the caller afterwards, so the constructor's
            // value is ignored. createOrUpdateUsingJsonObject lists every link field present in
            // its JSON.
            if (proxyState.getExcludeFields$realm().contains("parkLimits")) {
                return;
            }
            // An unmanaged list is rebuilt. Each unmanaged element is copied into this Realm with
            // copyToRealm, while null and already managed elements are kept as they are for the
            // checks below.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<Polygon> original = value;
                value = new RealmList<Polygon>();
                for (Polygon item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        // Shared write path, used both after construction and for the value converted above.
        proxyState.getRealm$realm().checkIfValid();
        LinkView links = proxyState.getRow$realm().getLinkList(columnInfo.parkLimitsIndex);
        // Old links are removed before any new element is checked. If the third element fails, the
        // list ends up holding only the first two.
        links.clear();
        // A null value leaves an empty list, never a null one.
        if (value == null) {
            return;
        }
        for (RealmModel linkedObject : (RealmList<? extends RealmModel>) value) {
            // Each element must already live in a Realm and still be valid; unmanaged objects are
            // only converted in the construction branch above.
            if (!(RealmObject.isManaged(linkedObject) && RealmObject.isValid(linkedObject))) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            // Realm instances are compared by identity, so an object from another open instance of
            // the same file is rejected as well.
            if (((RealmObjectProxy)linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            // Only the target's row index is stored: the list holds links to rows, not copies of
            // them.
            links.add(((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    public RealmList<Polygon> realmGet$restrictedArea() {
        // Same caching as realmGet$parkLimits, for the restrictedArea column.
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (restrictedAreaRealmList != null) {
            return restrictedAreaRealmList;
        } else {
            LinkView linkView = proxyState.getRow$realm().getLinkList(columnInfo.restrictedAreaIndex);
            restrictedAreaRealmList = new RealmList<Polygon>(Polygon.class, linkView, proxyState.getRealm$realm());
            return restrictedAreaRealmList;
        }
    }

    /**
     * Same steps as realmSet$parkLimits, for the restrictedArea column and its exclusion name.
     */
    public void realmSet$restrictedArea(RealmList<Polygon> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("restrictedArea")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<Polygon> original = value;
                value = new RealmList<Polygon>();
                for (Polygon item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        LinkView links = proxyState.getRow$realm().getLinkList(columnInfo.restrictedAreaIndex);
        links.clear();
        if (value == null) {
            return;
        }
        for (RealmModel linkedObject : (RealmList<? extends RealmModel>) value) {
            if (!(RealmObject.isManaged(linkedObject) && RealmObject.isValid(linkedObject))) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (((RealmObjectProxy)linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            links.add(((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    public RealmList<Polygon> realmGet$accommodationArea() {
        // Same caching as realmGet$parkLimits, for the accommodationArea column.
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (accommodationAreaRealmList != null) {
            return accommodationAreaRealmList;
        } else {
            LinkView linkView = proxyState.getRow$realm().getLinkList(columnInfo.accommodationAreaIndex);
            accommodationAreaRealmList = new RealmList<Polygon>(Polygon.class, linkView, proxyState.getRealm$realm());
            return accommodationAreaRealmList;
        }
    }

    /**
     * Same steps as realmSet$parkLimits, for the accommodationArea column.
     */
    public void realmSet$accommodationArea(RealmList<Polygon> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("accommodationArea")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<Polygon> original = value;
                value = new RealmList<Polygon>();
                for (Polygon item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        LinkView links = proxyState.getRow$realm().getLinkList(columnInfo.accommodationAreaIndex);
        links.clear();
        if (value == null) {
            return;
        }
        for (RealmModel linkedObject : (RealmList<? extends RealmModel>) value) {
            if (!(RealmObject.isManaged(linkedObject) && RealmObject.isValid(linkedObject))) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (((RealmObjectProxy)linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            links.add(((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    public RealmList<OpeningTime> realmGet$openingTimes() {
        // Same caching as the Polygon lists, but the wrapper is typed for OpeningTime.
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (openingTimesRealmList != null) {
            return openingTimesRealmList;
        } else {
            LinkView linkView = proxyState.getRow$realm().getLinkList(columnInfo.openingTimesIndex);
            openingTimesRealmList = new RealmList<OpeningTime>(OpeningTime.class, linkView, proxyState.getRealm$realm());
            return openingTimesRealmList;
        }
    }

    /**
     * Same steps as realmSet$parkLimits, with OpeningTime elements copied by copyToRealm when
     * unmanaged.
     */
    public void realmSet$openingTimes(RealmList<OpeningTime> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("openingTimes")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<OpeningTime> original = value;
                value = new RealmList<OpeningTime>();
                for (OpeningTime item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        LinkView links = proxyState.getRow$realm().getLinkList(columnInfo.openingTimesIndex);
        links.clear();
        if (value == null) {
            return;
        }
        for (RealmModel linkedObject : (RealmList<? extends RealmModel>) value) {
            if (!(RealmObject.isManaged(linkedObject) && RealmObject.isValid(linkedObject))) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (((RealmObjectProxy)linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            links.add(((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    public WarningTime realmGet$warningTimes() {
        proxyState.getRealm$realm().checkIfValid();
        // An empty link yields null rather than a proxy.
        if (proxyState.getRow$realm().isNullLink(columnInfo.warningTimesIndex)) {
            return null;
        }
        // Unlike the lists, the result is not cached. Each call asks the Realm for a WarningTime
        // over the linked row index, with acceptDefaultValue false and no excluded fields.
        return proxyState.getRealm$realm().get(WarningTime.class, proxyState.getRow$realm().getLink(columnInfo.warningTimesIndex), false, Collections.<String>emptyList());
    }

    public void realmSet$warningTimes(WarningTime value) {
        // This branch writes the link itself and returns, using the table call with the default
        // flag. The list setters instead fall through to the shared path.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("warningTimes")) {
                return;
            }
            // An unmanaged WarningTime is first copied into this Realm, so the link can point at
            // its new row.
            if (value != null && !(RealmObject.isManaged(value))) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final WarningTime __realm_warningTimesItem = value;
                if (!RealmObject.isManaged(__realm_warningTimesItem)) {
                    value = realm.copyToRealm(value);
                }
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                // A null value clears the link during construction too.
                row.nullifyLink(columnInfo.warningTimesIndex);
            } else {
                // Only validity is tested here, because value is managed by this point.
                if (!RealmObject.isValid(value)) {
                    throw new IllegalArgumentException("'value' is not a valid managed object.");
                }
                if (((RealmObjectProxy)value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                    throw new IllegalArgumentException("'value' belongs to a different Realm.");
                }
                // The last argument marks the link as a default value, like the scalar setters'
                // construction writes.
                row.getTable().setLink(columnInfo.warningTimesIndex, row.getIndex(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
            return;
        }
        // Outside construction, an unmanaged value is rejected instead of copied.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.warningTimesIndex);
        } else {
            if (!(RealmObject.isManaged(value) && RealmObject.isValid(value))) {
                throw new IllegalArgumentException("'value' is not a valid managed object.");
            }
            if (((RealmObjectProxy)value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("'value' belongs to a different Realm.");
            }
            proxyState.getRow$realm().setLink(columnInfo.warningTimesIndex, ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * Builds the Park class in the given schema if it is missing, and returns the existing entry
     * otherwise.
     */
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        if (!realmSchema.contains("Park")) {
            RealmObjectSchema realmObjectSchema = realmSchema.create("Park");
            realmObjectSchema.add("parkId", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.add("parkIdEpp", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.add("restricted", RealmFieldType.BOOLEAN, false, false, true);
            // A LIST or OBJECT field needs its target class to be in the schema before
            // realmSchema.get can supply it. The first Polygon check may create that class; the
            // next two then find it and do nothing.
            if (!realmSchema.contains("Polygon")) {
                PolygonRealmProxy.createRealmObjectSchema(realmSchema);
            }
            realmObjectSchema.add("parkLimits", RealmFieldType.LIST, realmSchema.get("Polygon"));
            if (!realmSchema.contains("Polygon")) {
                PolygonRealmProxy.createRealmObjectSchema(realmSchema);
            }
            realmObjectSchema.add("restrictedArea", RealmFieldType.LIST, realmSchema.get("Polygon"));
            if (!realmSchema.contains("Polygon")) {
                PolygonRealmProxy.createRealmObjectSchema(realmSchema);
            }
            realmObjectSchema.add("accommodationArea", RealmFieldType.LIST, realmSchema.get("Polygon"));
            if (!realmSchema.contains("OpeningTime")) {
                OpeningTimeRealmProxy.createRealmObjectSchema(realmSchema);
            }
            realmObjectSchema.add("openingTimes", RealmFieldType.LIST, realmSchema.get("OpeningTime"));
            if (!realmSchema.contains("WarningTime")) {
                WarningTimeRealmProxy.createRealmObjectSchema(realmSchema);
            }
            // The single OBJECT link to WarningTime, set up after its class is ensured just above.
            realmObjectSchema.add("warningTimes", RealmFieldType.OBJECT, realmSchema.get("WarningTime"));
            return realmObjectSchema;
        }
        // Already present: returned as it stands, so no field is added twice.
        return realmSchema.get("Park");
    }

    /**
     * Checks that the class_Park table in an open file matches this class, and returns the column
     * indices to use. Any difference throws RealmMigrationNeededException, carrying the file's
     * path.
     */
    public static ParkColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        // Tables for model classes carry a class_ prefix, the same name getTableName returns.
        if (!sharedRealm.hasTable("class_Park")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'Park' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.getTable("class_Park");
        final long columnCount = table.getColumnCount();
        // Fewer than eight columns always fails. More is tolerated only when allowExtraColumns is
        // set: with nine columns, it is then logged at debug level and checking goes on, and
        // otherwise it throws.
        if (columnCount != 8) {
            if (columnCount < 8) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 8 but was " + columnCount);
            }
            if (allowExtraColumns) {
                RealmLog.debug("Field count is more than expected - expected 8 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 8 but was " + columnCount);
            }
        }
        // Maps each column name to its type, so the checks below can test fields by name, in any
        // column order.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Indices are resolved before the per-field checks, which need them for the nullability
        // and link-target tests.
        final ParkColumnInfo columnInfo = new ParkColumnInfo(sharedRealm, table);

        // Park declares no primary key, so a primary key in the file is reported as a removed key
        // needing migration.
        if (table.hasPrimaryKey()) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary Key defined for field " + table.getColumnName(table.getPrimaryKey()) + " was removed.");
        }

        // Each scalar field goes through three checks: present, of the expected type, and not
        // nullable, since the Java fields are primitives that cannot hold null.
        if (!columnTypes.containsKey("parkId")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'parkId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("parkId") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'parkId' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.parkIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'parkId' does support null values in the existing Realm file. Use corresponding boxed type for field 'parkId' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("parkIdEpp")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'parkIdEpp' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("parkIdEpp") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'parkIdEpp' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.parkIdEppIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'parkIdEpp' does support null values in the existing Realm file. Use corresponding boxed type for field 'parkIdEpp' or migrate using RealmObjectSchema.setNullable().");
        }

        // Same three checks for restricted, against the BOOLEAN type.
        if (!columnTypes.containsKey("restricted")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'restricted' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("restricted") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'restricted' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.restrictedIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'restricted' does support null values in the existing Realm file. Use corresponding boxed type for field 'restricted' or migrate using RealmObjectSchema.setNullable().");
        }

        // Each link field is checked for presence, the LIST type and the existence of its target
        // table. The column's link target must also have the same schema as that table.
        if (!columnTypes.containsKey("parkLimits")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'parkLimits'");
        }
        if (columnTypes.get("parkLimits") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Polygon' for field 'parkLimits'");
        }
        if (!sharedRealm.hasTable("class_Polygon")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_Polygon' for field 'parkLimits'");
        }
        // class_Polygon is fetched again for each of the three Polygon lists; every list column is
        // checked against it on its own.
        Table table_5 = sharedRealm.getTable("class_Polygon");
        if (!table.getLinkTarget(columnInfo.parkLimitsIndex).hasSameSchema(table_5)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmList type for field 'parkLimits': '" + table.getLinkTarget(columnInfo.parkLimitsIndex).getName() + "' expected - was '" + table_5.getName() + "'");
        }

        if (!columnTypes.containsKey("restrictedArea")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'restrictedArea'");
        }
        if (columnTypes.get("restrictedArea") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Polygon' for field 'restrictedArea'");
        }
        if (!sharedRealm.hasTable("class_Polygon")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_Polygon' for field 'restrictedArea'");
        }
        Table table_6 = sharedRealm.getTable("class_Polygon");
        if (!table.getLinkTarget(columnInfo.restrictedAreaIndex).hasSameSchema(table_6)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmList type for field 'restrictedArea': '" + table.getLinkTarget(columnInfo.restrictedAreaIndex).getName() + "' expected - was '" + table_6.getName() + "'");
        }

        if (!columnTypes.containsKey("accommodationArea")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'accommodationArea'");
        }
        if (columnTypes.get("accommodationArea") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Polygon' for field 'accommodationArea'");
        }
        if (!sharedRealm.hasTable("class_Polygon")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_Polygon' for field 'accommodationArea'");
        }
        Table table_7 = sharedRealm.getTable("class_Polygon");
        if (!table.getLinkTarget(columnInfo.accommodationAreaIndex).hasSameSchema(table_7)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmList type for field 'accommodationArea': '" + table.getLinkTarget(columnInfo.accommodationAreaIndex).getName() + "' expected - was '" + table_7.getName() + "'");
        }

        // Same link checks, with class_OpeningTime as the target table.
        if (!columnTypes.containsKey("openingTimes")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'openingTimes'");
        }
        if (columnTypes.get("openingTimes") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'OpeningTime' for field 'openingTimes'");
        }
        if (!sharedRealm.hasTable("class_OpeningTime")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_OpeningTime' for field 'openingTimes'");
        }
        Table table_8 = sharedRealm.getTable("class_OpeningTime");
        if (!table.getLinkTarget(columnInfo.openingTimesIndex).hasSameSchema(table_8)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmList type for field 'openingTimes': '" + table.getLinkTarget(columnInfo.openingTimesIndex).getName() + "' expected - was '" + table_8.getName() + "'");
        }

        // warningTimes must be a single OBJECT link whose target matches class_WarningTime.
        if (!columnTypes.containsKey("warningTimes")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'warningTimes' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("warningTimes") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'WarningTime' for field 'warningTimes'");
        }
        if (!sharedRealm.hasTable("class_WarningTime")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_WarningTime' for field 'warningTimes'");
        }
        Table table_9 = sharedRealm.getTable("class_WarningTime");
        if (!table.getLinkTarget(columnInfo.warningTimesIndex).hasSameSchema(table_9)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmObject for field 'warningTimes': '" + table.getLinkTarget(columnInfo.warningTimesIndex).getName() + "' expected - was '" + table_9.getName() + "'");
        }

        // Handed to the caller, which keeps it for the accessors' column lookups.
        return columnInfo;
    }

    public static String getTableName() {
        // Matches the name checked in validateTable.
        return "class_Park";
    }

    public static List<String> getFieldNames() {
        // Same shared read-only list on each call.
        return FIELD_NAMES;
    }

    @SuppressWarnings("cast")
    public static Park createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Capacity 5 matches the five link fields that can end up in the list.
        final List<String> excludeFields = new ArrayList<String>(5);
        // A link key present in the JSON, even as null, is excluded so that createObjectInternal
        // writes no default for it; the JSON value is applied below instead.
        if (json.has("parkLimits")) {
            excludeFields.add("parkLimits");
        }
        if (json.has("restrictedArea")) {
            excludeFields.add("restrictedArea");
        }
        if (json.has("accommodationArea")) {
            excludeFields.add("accommodationArea");
        }
        if (json.has("openingTimes")) {
            excludeFields.add("openingTimes");
        }
        if (json.has("warningTimes")) {
            excludeFields.add("warningTimes");
        }
        // Creates a new row on each call, whatever update says, because Park has no primary key to
        // match an existing row on. The true argument lets constructor defaults be written, except
        // for the excluded fields.
        Park obj = realm.createObjectInternal(Park.class, true, excludeFields);

        // A missing key keeps the default, and an explicit null throws. getInt throws
        // JSONException if the value is neither a number nor a numeric string.
        if (json.has("parkId")) {
            if (json.isNull("parkId")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'parkId' to null.");
            } else {
                ((ParkRealmProxyInterface) obj).realmSet$parkId((int) json.getInt("parkId"));
            }
        }
        if (json.has("parkIdEpp")) {
            if (json.isNull("parkIdEpp")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'parkIdEpp' to null.");
            } else {
                ((ParkRealmProxyInterface) obj).realmSet$parkIdEpp((int) json.getInt("parkIdEpp"));
            }
        }
        if (json.has("restricted")) {
            if (json.isNull("restricted")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'restricted' to null.");
            } else {
                ((ParkRealmProxyInterface) obj).realmSet$restricted((boolean) json.getBoolean("restricted"));
            }
        }
        // A JSON null empties the link list. An array replaces the list's contents: it is cleared
        // first, then filled in array order.
        if (json.has("parkLimits")) {
            if (json.isNull("parkLimits")) {
                ((ParkRealmProxyInterface)obj).realmSet$parkLimits(null);
            } else {
                ((ParkRealmProxyInterface)obj).realmGet$parkLimits().clear();
                // Each element must be a JSON object. It is built through PolygonRealmProxy with
                // the same update flag and appended, so nested objects may be updated while the
                // Park itself is always new.
                JSONArray array = json.getJSONArray("parkLimits");
                for (int i = 0; i < array.length(); i++) {
                    Polygon item = PolygonRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((ParkRealmProxyInterface)obj).realmGet$parkLimits().add(item);
                }
            }
        }
        if (json.has("restrictedArea")) {
            if (json.isNull("restrictedArea")) {
                ((ParkRealmProxyInterface)obj).realmSet$restrictedArea(null);
            } else {
                ((ParkRealmProxyInterface)obj).realmGet$restrictedArea().clear();
                JSONArray array = json.getJSONArray("restrictedArea");
                for (int i = 0; i < array.length(); i++) {
                    Polygon item = PolygonRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((ParkRealmProxyInterface)obj).realmGet$restrictedArea().add(item);
                }
            }
        }
        if (json.has("accommodationArea")) {
            if (json.isNull("accommodationArea")) {
                ((ParkRealmProxyInterface)obj).realmSet$accommodationArea(null);
            } else {
                ((ParkRealmProxyInterface)obj).realmGet$accommodationArea().clear();
                JSONArray array = json.getJSONArray("accommodationArea");
                for (int i = 0; i < array.length(); i++) {
                    Polygon item = PolygonRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((ParkRealmProxyInterface)obj).realmGet$accommodationArea().add(item);
                }
            }
        }
        // Same handling as the Polygon lists, with elements built by OpeningTimeRealmProxy.
        if (json.has("openingTimes")) {
            if (json.isNull("openingTimes")) {
                ((ParkRealmProxyInterface)obj).realmSet$openingTimes(null);
            } else {
                ((ParkRealmProxyInterface)obj).realmGet$openingTimes().clear();
                JSONArray array = json.getJSONArray("openingTimes");
                for (int i = 0; i < array.length(); i++) {
                    OpeningTime item = OpeningTimeRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((ParkRealmProxyInterface)obj).realmGet$openingTimes().add(item);
                }
            }
        }
        // A JSON null clears the link, and an object is built or updated through
        // WarningTimeRealmProxy and linked.
        if (json.has("warningTimes")) {
            if (json.isNull("warningTimes")) {
                ((ParkRealmProxyInterface)obj).realmSet$warningTimes(null);
            } else {
                WarningTime warningTimesObj = WarningTimeRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("warningTimes"), update);
                ((ParkRealmProxyInterface)obj).realmSet$warningTimes(warningTimesObj);
            }
        }
        // Returns the managed object created at the start.
        return obj;
    }

    /**
     * JsonReader is an Android class from API level 11, hence the TargetApi annotation.
     */
    @SuppressWarnings("cast")
    @TargetApi(11)
    public static Park createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Builds an unmanaged Park and copies it into the Realm only at the end, so the values set
        // here are held by the plain object until then.
        Park obj = new Park();
        reader.beginObject();
        while (reader.hasNext()) {
            // Keys may come in any order; a key that appears twice is applied twice, and the last
            // value wins.
            String name = reader.nextName();
            if (name.equals("parkId")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null token is consumed before throwing, leaving the reader past it.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'parkId' to null.");
                } else {
                    ((ParkRealmProxyInterface) obj).realmSet$parkId((int) reader.nextInt());
                }
            } else if (name.equals("parkIdEpp")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'parkIdEpp' to null.");
                } else {
                    ((ParkRealmProxyInterface) obj).realmSet$parkIdEpp((int) reader.nextInt());
                }
            } else if (name.equals("restricted")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'restricted' to null.");
                } else {
                    ((ParkRealmProxyInterface) obj).realmSet$restricted((boolean) reader.nextBoolean());
                }
            } else if (name.equals("parkLimits")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ParkRealmProxyInterface)obj).realmSet$parkLimits(null);
                } else {
                    ((ParkRealmProxyInterface)obj).realmSet$parkLimits(new RealmList<Polygon>());
                    // Items are read one nested object at a time until the array's end token, then
                    // the array is closed so the loop can read the next key.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        Polygon item = PolygonRealmProxy.createUsingJsonStream(realm, reader);
                        ((ParkRealmProxyInterface)obj).realmGet$parkLimits().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("restrictedArea")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ParkRealmProxyInterface)obj).realmSet$restrictedArea(null);
                } else {
                    ((ParkRealmProxyInterface)obj).realmSet$restrictedArea(new RealmList<Polygon>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        Polygon item = PolygonRealmProxy.createUsingJsonStream(realm, reader);
                        ((ParkRealmProxyInterface)obj).realmGet$restrictedArea().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("accommodationArea")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ParkRealmProxyInterface)obj).realmSet$accommodationArea(null);
                } else {
                    ((ParkRealmProxyInterface)obj).realmSet$accommodationArea(new RealmList<Polygon>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        Polygon item = PolygonRealmProxy.createUsingJsonStream(realm, reader);
                        ((ParkRealmProxyInterface)obj).realmGet$accommodationArea().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("openingTimes")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ParkRealmProxyInterface)obj).realmSet$openingTimes(null);
                } else {
                    ((ParkRealmProxyInterface)obj).realmSet$openingTimes(new RealmList<OpeningTime>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        OpeningTime item = OpeningTimeRealmProxy.createUsingJsonStream(realm, reader);
                        ((ParkRealmProxyInterface)obj).realmGet$openingTimes().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("warningTimes")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ParkRealmProxyInterface)obj).realmSet$warningTimes(null);
                } else {
                    // The nested reader is positioned on the value of the warningTimes key, which
                    // it consumes whole.
                    WarningTime warningTimesObj = WarningTimeRealmProxy.createUsingJsonStream(realm, reader);
                    ((ParkRealmProxyInterface)obj).realmSet$warningTimes(warningTimesObj);
                }
            } else {
                // Unknown keys are skipped together with their whole value, nested arrays and
                // objects included.
                reader.skipValue();
            }
        }
        // Must match the beginObject above, or the reader is left inside the object.
        reader.endObject();
        // Copies the assembled object and its nested objects into the Realm, and returns the
        // managed result.
        return realm.copyToRealm(obj);
    }

    public static Park copyOrUpdate(Realm realm, Park object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // A managed object whose Realm belongs to another thread cannot be read here, so it is
        // refused before any field is touched.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // Already managed by a Realm on the same file: returned as it is, no copy made.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // Keyed by the source object, so a Park reached again during the same copy returns the
        // managed object made the first time.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Park) cachedRealmObject;
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Makes a new managed Park and fills it from newObject, linking nested objects through the
     * shared cache.
     */
    public static Park copy(Realm realm, Park newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Park) cachedRealmObject;
        } else {
            // acceptDefaultValue is false here: constructor defaults are skipped because every
            // field is set from newObject below.
            Park realmObject = realm.createObjectInternal(Park.class, false, Collections.<String>emptyList());
            // Registered before links are followed, so a cycle that leads back to newObject
            // resolves to this row instead of copying again.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((ParkRealmProxyInterface) realmObject).realmSet$parkId(((ParkRealmProxyInterface) newObject).realmGet$parkId());
            ((ParkRealmProxyInterface) realmObject).realmSet$parkIdEpp(((ParkRealmProxyInterface) newObject).realmGet$parkIdEpp());
            ((ParkRealmProxyInterface) realmObject).realmSet$restricted(((ParkRealmProxyInterface) newObject).realmGet$restricted());

            // A null source list leaves the new row's list empty.
            RealmList<Polygon> parkLimitsList = ((ParkRealmProxyInterface) newObject).realmGet$parkLimits();
            if (parkLimitsList != null) {
                RealmList<Polygon> parkLimitsRealmList = ((ParkRealmProxyInterface) realmObject).realmGet$parkLimits();
                for (int i = 0; i < parkLimitsList.size(); i++) {
                    Polygon parkLimitsItem = parkLimitsList.get(i);
                    // If one Polygon sits in both parkLimits and restrictedArea, the second lookup
                    // finds it here, and one managed Polygon ends up linked from both lists.
                    Polygon cacheparkLimits = (Polygon) cache.get(parkLimitsItem);
                    if (cacheparkLimits != null) {
                        parkLimitsRealmList.add(cacheparkLimits);
                    } else {
                        // Not yet copied: delegated with the same update flag and cache, which
                        // records the result for later lookups.
                        parkLimitsRealmList.add(PolygonRealmProxy.copyOrUpdate(realm, parkLimitsList.get(i), update, cache));
                    }
                }
            }

            RealmList<Polygon> restrictedAreaList = ((ParkRealmProxyInterface) newObject).realmGet$restrictedArea();
            if (restrictedAreaList != null) {
                RealmList<Polygon> restrictedAreaRealmList = ((ParkRealmProxyInterface) realmObject).realmGet$restrictedArea();
                for (int i = 0; i < restrictedAreaList.size(); i++) {
                    Polygon restrictedAreaItem = restrictedAreaList.get(i);
                    Polygon cacherestrictedArea = (Polygon) cache.get(restrictedAreaItem);
                    if (cacherestrictedArea != null) {
                        restrictedAreaRealmList.add(cacherestrictedArea);
                    } else {
                        restrictedAreaRealmList.add(PolygonRealmProxy.copyOrUpdate(realm, restrictedAreaList.get(i), update, cache));
                    }
                }
            }

            RealmList<Polygon> accommodationAreaList = ((ParkRealmProxyInterface) newObject).realmGet$accommodationArea();
            if (accommodationAreaList != null) {
                RealmList<Polygon> accommodationAreaRealmList = ((ParkRealmProxyInterface) realmObject).realmGet$accommodationArea();
                for (int i = 0; i < accommodationAreaList.size(); i++) {
                    Polygon accommodationAreaItem = accommodationAreaList.get(i);
                    Polygon cacheaccommodationArea = (Polygon) cache.get(accommodationAreaItem);
                    if (cacheaccommodationArea != null) {
                        accommodationAreaRealmList.add(cacheaccommodationArea);
                    } else {
                        accommodationAreaRealmList.add(PolygonRealmProxy.copyOrUpdate(realm, accommodationAreaList.get(i), update, cache));
                    }
                }
            }

            // Same lookup-or-copy loop, for OpeningTime items.
            RealmList<OpeningTime> openingTimesList = ((ParkRealmProxyInterface) newObject).realmGet$openingTimes();
            if (openingTimesList != null) {
                RealmList<OpeningTime> openingTimesRealmList = ((ParkRealmProxyInterface) realmObject).realmGet$openingTimes();
                for (int i = 0; i < openingTimesList.size(); i++) {
                    OpeningTime openingTimesItem = openingTimesList.get(i);
                    OpeningTime cacheopeningTimes = (OpeningTime) cache.get(openingTimesItem);
                    if (cacheopeningTimes != null) {
                        openingTimesRealmList.add(cacheopeningTimes);
                    } else {
                        openingTimesRealmList.add(OpeningTimeRealmProxy.copyOrUpdate(realm, openingTimesList.get(i), update, cache));
                    }
                }
            }

            // A null source clears the link explicitly; otherwise the linked WarningTime is taken
            // from the cache or copied.
            WarningTime warningTimesObj = ((ParkRealmProxyInterface) newObject).realmGet$warningTimes();
            if (warningTimesObj != null) {
                WarningTime cachewarningTimes = (WarningTime) cache.get(warningTimesObj);
                if (cachewarningTimes != null) {
                    ((ParkRealmProxyInterface) realmObject).realmSet$warningTimes(cachewarningTimes);
                } else {
                    ((ParkRealmProxyInterface) realmObject).realmSet$warningTimes(WarningTimeRealmProxy.copyOrUpdate(realm, warningTimesObj, update, cache));
                }
            } else {
                ((ParkRealmProxyInterface) realmObject).realmSet$warningTimes(null);
            }

            // The cache now maps newObject to this result, for any later reference in the same
            // copy.
            return realmObject;
        }
    }

    /**
     * Writes one Park straight to the table through native calls and returns its row index. The
     * cache maps objects to row indices already written.
     */
    public static long insert(Realm realm, Park object, Map<RealmModel, Long> cache) {
        // An object already managed by this file is not written again; its existing row index is
        // returned.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(Park.class);
        long tableNativePtr = table.getNativePtr();
        ParkColumnInfo columnInfo = (ParkColumnInfo) realm.schema.getColumnInfo(Park.class);
        // Always a new row, since Park has no primary key to look up.
        long rowIndex = OsObject.createRow(realm.sharedRealm, table);
        // Recorded before links are written, so other objects reaching this Park during the
        // recursion reuse the row.
        cache.put(object, rowIndex);
        // The final false writes these as real values, not defaults.
        Table.nativeSetLong(tableNativePtr, columnInfo.parkIdIndex, rowIndex, ((ParkRealmProxyInterface)object).realmGet$parkId(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.parkIdEppIndex, rowIndex, ((ParkRealmProxyInterface)object).realmGet$parkIdEpp(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.restrictedIndex, rowIndex, ((ParkRealmProxyInterface)object).realmGet$restricted(), false);

        RealmList<Polygon> parkLimitsList = ((ParkRealmProxyInterface) object).realmGet$parkLimits();
        if (parkLimitsList != null) {
            // The native link list is fetched once per field, then appended to for each item.
            long parkLimitsNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.parkLimitsIndex, rowIndex);
            for (Polygon parkLimitsItem : parkLimitsList) {
                // An item already written in this batch is linked by its cached row index; only
                // new items are inserted recursively.
                Long cacheItemIndexparkLimits = cache.get(parkLimitsItem);
                if (cacheItemIndexparkLimits == null) {
                    cacheItemIndexparkLimits = PolygonRealmProxy.insert(realm, parkLimitsItem, cache);
                }
                LinkView.nativeAdd(parkLimitsNativeLinkViewPtr, cacheItemIndexparkLimits);
            }
        }

        RealmList<Polygon> restrictedAreaList = ((ParkRealmProxyInterface) object).realmGet$restrictedArea();
        if (restrictedAreaList != null) {
            long restrictedAreaNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.restrictedAreaIndex, rowIndex);
            for (Polygon restrictedAreaItem : restrictedAreaList) {
                Long cacheItemIndexrestrictedArea = cache.get(restrictedAreaItem);
                if (cacheItemIndexrestrictedArea == null) {
                    cacheItemIndexrestrictedArea = PolygonRealmProxy.insert(realm, restrictedAreaItem, cache);
                }
                LinkView.nativeAdd(restrictedAreaNativeLinkViewPtr, cacheItemIndexrestrictedArea);
            }
        }

        RealmList<Polygon> accommodationAreaList = ((ParkRealmProxyInterface) object).realmGet$accommodationArea();
        if (accommodationAreaList != null) {
            long accommodationAreaNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.accommodationAreaIndex, rowIndex);
            for (Polygon accommodationAreaItem : accommodationAreaList) {
                Long cacheItemIndexaccommodationArea = cache.get(accommodationAreaItem);
                if (cacheItemIndexaccommodationArea == null) {
                    cacheItemIndexaccommodationArea = PolygonRealmProxy.insert(realm, accommodationAreaItem, cache);
                }
                LinkView.nativeAdd(accommodationAreaNativeLinkViewPtr, cacheItemIndexaccommodationArea);
            }
        }

        // Same handling for OpeningTime items.
        RealmList<OpeningTime> openingTimesList = ((ParkRealmProxyInterface) object).realmGet$openingTimes();
        if (openingTimesList != null) {
            long openingTimesNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.openingTimesIndex, rowIndex);
            for (OpeningTime openingTimesItem : openingTimesList) {
                Long cacheItemIndexopeningTimes = cache.get(openingTimesItem);
                if (cacheItemIndexopeningTimes == null) {
                    cacheItemIndexopeningTimes = OpeningTimeRealmProxy.insert(realm, openingTimesItem, cache);
                }
                LinkView.nativeAdd(openingTimesNativeLinkViewPtr, cacheItemIndexopeningTimes);
            }
        }

        // Only written when present. insertOrUpdate instead nullifies the link when the object has
        // none.
        WarningTime warningTimesObj = ((ParkRealmProxyInterface)object).realmGet$warningTimes();
        if (warningTimesObj != null) {
            Long cachewarningTimes = cache.get(warningTimesObj);
            if (cachewarningTimes == null) {
                cachewarningTimes = WarningTimeRealmProxy.insert(realm, warningTimesObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.warningTimesIndex, rowIndex, cachewarningTimes, false);
        }
        // The new row's index, also stored in the cache.
        return rowIndex;
    }

    /**
     * Batch form of insert. The table, pointer and column indices are looked up once for the whole
     * iteration.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(Park.class);
        long tableNativePtr = table.getNativePtr();
        ParkColumnInfo columnInfo = (ParkColumnInfo) realm.schema.getColumnInfo(Park.class);
        Park object = null;
        while (objects.hasNext()) {
            object = (Park) objects.next();
            // A Park already in the cache, for example one listed twice in the iterator, is
            // written only once.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // Managed objects of this file are only recorded with their existing row, so
                    // links from later objects resolve to it.
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = OsObject.createRow(realm.sharedRealm, table);
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.parkIdIndex, rowIndex, ((ParkRealmProxyInterface)object).realmGet$parkId(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.parkIdEppIndex, rowIndex, ((ParkRealmProxyInterface)object).realmGet$parkIdEpp(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.restrictedIndex, rowIndex, ((ParkRealmProxyInterface)object).realmGet$restricted(), false);

                RealmList<Polygon> parkLimitsList = ((ParkRealmProxyInterface) object).realmGet$parkLimits();
                if (parkLimitsList != null) {
                    long parkLimitsNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.parkLimitsIndex, rowIndex);
                    for (Polygon parkLimitsItem : parkLimitsList) {
                        Long cacheItemIndexparkLimits = cache.get(parkLimitsItem);
                        if (cacheItemIndexparkLimits == null) {
                            cacheItemIndexparkLimits = PolygonRealmProxy.insert(realm, parkLimitsItem, cache);
                        }
                        LinkView.nativeAdd(parkLimitsNativeLinkViewPtr, cacheItemIndexparkLimits);
                    }
                }

                RealmList<Polygon> restrictedAreaList = ((ParkRealmProxyInterface) object).realmGet$restrictedArea();
                if (restrictedAreaList != null) {
                    long restrictedAreaNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.restrictedAreaIndex, rowIndex);
                    for (Polygon restrictedAreaItem : restrictedAreaList) {
                        Long cacheItemIndexrestrictedArea = cache.get(restrictedAreaItem);
                        if (cacheItemIndexrestrictedArea == null) {
                            cacheItemIndexrestrictedArea = PolygonRealmProxy.insert(realm, restrictedAreaItem, cache);
                        }
                        LinkView.nativeAdd(restrictedAreaNativeLinkViewPtr, cacheItemIndexrestrictedArea);
                    }
                }

                RealmList<Polygon> accommodationAreaList = ((ParkRealmProxyInterface) object).realmGet$accommodationArea();
                if (accommodationAreaList != null) {
                    long accommodationAreaNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.accommodationAreaIndex, rowIndex);
                    for (Polygon accommodationAreaItem : accommodationAreaList) {
                        Long cacheItemIndexaccommodationArea = cache.get(accommodationAreaItem);
                        if (cacheItemIndexaccommodationArea == null) {
                            cacheItemIndexaccommodationArea = PolygonRealmProxy.insert(realm, accommodationAreaItem, cache);
                        }
                        LinkView.nativeAdd(accommodationAreaNativeLinkViewPtr, cacheItemIndexaccommodationArea);
                    }
                }

                RealmList<OpeningTime> openingTimesList = ((ParkRealmProxyInterface) object).realmGet$openingTimes();
                if (openingTimesList != null) {
                    long openingTimesNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.openingTimesIndex, rowIndex);
                    for (OpeningTime openingTimesItem : openingTimesList) {
                        Long cacheItemIndexopeningTimes = cache.get(openingTimesItem);
                        if (cacheItemIndexopeningTimes == null) {
                            cacheItemIndexopeningTimes = OpeningTimeRealmProxy.insert(realm, openingTimesItem, cache);
                        }
                        LinkView.nativeAdd(openingTimesNativeLinkViewPtr, cacheItemIndexopeningTimes);
                    }
                }

                WarningTime warningTimesObj = ((ParkRealmProxyInterface)object).realmGet$warningTimes();
                if (warningTimesObj != null) {
                    Long cachewarningTimes = cache.get(warningTimesObj);
                    if (cachewarningTimes == null) {
                        cachewarningTimes = WarningTimeRealmProxy.insert(realm, warningTimesObj, cache);
                    }
                    // Same link write as the native call in the single-object insert, made through
                    // the Table wrapper.
                    table.setLink(columnInfo.warningTimesIndex, rowIndex, cachewarningTimes, false);
                }
            }
        }
    }

    /**
     * Like insert, but nested objects go through their insertOrUpdate, and link fields are cleared
     * before being written.
     */
    public static long insertOrUpdate(Realm realm, Park object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(Park.class);
        long tableNativePtr = table.getNativePtr();
        ParkColumnInfo columnInfo = (ParkColumnInfo) realm.schema.getColumnInfo(Park.class);
        // A new row on each call, as Park has no primary key to update by.
        long rowIndex = OsObject.createRow(realm.sharedRealm, table);
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.parkIdIndex, rowIndex, ((ParkRealmProxyInterface)object).realmGet$parkId(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.parkIdEppIndex, rowIndex, ((ParkRealmProxyInterface)object).realmGet$parkIdEpp(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.restrictedIndex, rowIndex, ((ParkRealmProxyInterface)object).realmGet$restricted(), false);

        long parkLimitsNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.parkLimitsIndex, rowIndex);
        // Each link list is cleared, then refilled from the object's list; a null list leaves it
        // empty.
        LinkView.nativeClear(parkLimitsNativeLinkViewPtr);
        RealmList<Polygon> parkLimitsList = ((ParkRealmProxyInterface) object).realmGet$parkLimits();
        if (parkLimitsList != null) {
            for (Polygon parkLimitsItem : parkLimitsList) {
                Long cacheItemIndexparkLimits = cache.get(parkLimitsItem);
                if (cacheItemIndexparkLimits == null) {
                    // Nested objects not yet in the cache go through their own insertOrUpdate,
                    // which may match existing rows of their class.
                    cacheItemIndexparkLimits = PolygonRealmProxy.insertOrUpdate(realm, parkLimitsItem, cache);
                }
                LinkView.nativeAdd(parkLimitsNativeLinkViewPtr, cacheItemIndexparkLimits);
            }
        }

        long restrictedAreaNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.restrictedAreaIndex, rowIndex);
        LinkView.nativeClear(restrictedAreaNativeLinkViewPtr);
        RealmList<Polygon> restrictedAreaList = ((ParkRealmProxyInterface) object).realmGet$restrictedArea();
        if (restrictedAreaList != null) {
            for (Polygon restrictedAreaItem : restrictedAreaList) {
                Long cacheItemIndexrestrictedArea = cache.get(restrictedAreaItem);
                if (cacheItemIndexrestrictedArea == null) {
                    cacheItemIndexrestrictedArea = PolygonRealmProxy.insertOrUpdate(realm, restrictedAreaItem, cache);
                }
                LinkView.nativeAdd(restrictedAreaNativeLinkViewPtr, cacheItemIndexrestrictedArea);
            }
        }

        long accommodationAreaNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.accommodationAreaIndex, rowIndex);
        LinkView.nativeClear(accommodationAreaNativeLinkViewPtr);
        RealmList<Polygon> accommodationAreaList = ((ParkRealmProxyInterface) object).realmGet$accommodationArea();
        if (accommodationAreaList != null) {
            for (Polygon accommodationAreaItem : accommodationAreaList) {
                Long cacheItemIndexaccommodationArea = cache.get(accommodationAreaItem);
                if (cacheItemIndexaccommodationArea == null) {
                    cacheItemIndexaccommodationArea = PolygonRealmProxy.insertOrUpdate(realm, accommodationAreaItem, cache);
                }
                LinkView.nativeAdd(accommodationAreaNativeLinkViewPtr, cacheItemIndexaccommodationArea);
            }
        }

        long openingTimesNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.openingTimesIndex, rowIndex);
        LinkView.nativeClear(openingTimesNativeLinkViewPtr);
        RealmList<OpeningTime> openingTimesList = ((ParkRealmProxyInterface) object).realmGet$openingTimes();
        if (openingTimesList != null) {
            for (OpeningTime openingTimesItem : openingTimesList) {
                Long cacheItemIndexopeningTimes = cache.get(openingTimesItem);
                if (cacheItemIndexopeningTimes == null) {
                    cacheItemIndexopeningTimes = OpeningTimeRealmProxy.insertOrUpdate(realm, openingTimesItem, cache);
                }
                LinkView.nativeAdd(openingTimesNativeLinkViewPtr, cacheItemIndexopeningTimes);
            }
        }

        WarningTime warningTimesObj = ((ParkRealmProxyInterface)object).realmGet$warningTimes();
        if (warningTimesObj != null) {
            Long cachewarningTimes = cache.get(warningTimesObj);
            if (cachewarningTimes == null) {
                cachewarningTimes = WarningTimeRealmProxy.insertOrUpdate(realm, warningTimesObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.warningTimesIndex, rowIndex, cachewarningTimes, false);
        } else {
            // A missing WarningTime clears the link.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.warningTimesIndex, rowIndex);
        }
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate, with the same per-object steps and cache rules as the batch
     * insert.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(Park.class);
        long tableNativePtr = table.getNativePtr();
        ParkColumnInfo columnInfo = (ParkColumnInfo) realm.schema.getColumnInfo(Park.class);
        Park object = null;
        while (objects.hasNext()) {
            object = (Park) objects.next();
            // Skips Parks already handled in this call, so a duplicate in the iterator adds no
            // second row.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                // As in the single form, each new Park gets its own row.
                long rowIndex = OsObject.createRow(realm.sharedRealm, table);
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.parkIdIndex, rowIndex, ((ParkRealmProxyInterface)object).realmGet$parkId(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.parkIdEppIndex, rowIndex, ((ParkRealmProxyInterface)object).realmGet$parkIdEpp(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.restrictedIndex, rowIndex, ((ParkRealmProxyInterface)object).realmGet$restricted(), false);

                long parkLimitsNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.parkLimitsIndex, rowIndex);
                LinkView.nativeClear(parkLimitsNativeLinkViewPtr);
                RealmList<Polygon> parkLimitsList = ((ParkRealmProxyInterface) object).realmGet$parkLimits();
                if (parkLimitsList != null) {
                    for (Polygon parkLimitsItem : parkLimitsList) {
                        Long cacheItemIndexparkLimits = cache.get(parkLimitsItem);
                        if (cacheItemIndexparkLimits == null) {
                            cacheItemIndexparkLimits = PolygonRealmProxy.insertOrUpdate(realm, parkLimitsItem, cache);
                        }
                        LinkView.nativeAdd(parkLimitsNativeLinkViewPtr, cacheItemIndexparkLimits);
                    }
                }

                long restrictedAreaNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.restrictedAreaIndex, rowIndex);
                LinkView.nativeClear(restrictedAreaNativeLinkViewPtr);
                RealmList<Polygon> restrictedAreaList = ((ParkRealmProxyInterface) object).realmGet$restrictedArea();
                if (restrictedAreaList != null) {
                    for (Polygon restrictedAreaItem : restrictedAreaList) {
                        Long cacheItemIndexrestrictedArea = cache.get(restrictedAreaItem);
                        if (cacheItemIndexrestrictedArea == null) {
                            cacheItemIndexrestrictedArea = PolygonRealmProxy.insertOrUpdate(realm, restrictedAreaItem, cache);
                        }
                        LinkView.nativeAdd(restrictedAreaNativeLinkViewPtr, cacheItemIndexrestrictedArea);
                    }
                }

                long accommodationAreaNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.accommodationAreaIndex, rowIndex);
                LinkView.nativeClear(accommodationAreaNativeLinkViewPtr);
                RealmList<Polygon> accommodationAreaList = ((ParkRealmProxyInterface) object).realmGet$accommodationArea();
                if (accommodationAreaList != null) {
                    for (Polygon accommodationAreaItem : accommodationAreaList) {
                        Long cacheItemIndexaccommodationArea = cache.get(accommodationAreaItem);
                        if (cacheItemIndexaccommodationArea == null) {
                            cacheItemIndexaccommodationArea = PolygonRealmProxy.insertOrUpdate(realm, accommodationAreaItem, cache);
                        }
                        LinkView.nativeAdd(accommodationAreaNativeLinkViewPtr, cacheItemIndexaccommodationArea);
                    }
                }

                long openingTimesNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.openingTimesIndex, rowIndex);
                LinkView.nativeClear(openingTimesNativeLinkViewPtr);
                RealmList<OpeningTime> openingTimesList = ((ParkRealmProxyInterface) object).realmGet$openingTimes();
                if (openingTimesList != null) {
                    for (OpeningTime openingTimesItem : openingTimesList) {
                        Long cacheItemIndexopeningTimes = cache.get(openingTimesItem);
                        if (cacheItemIndexopeningTimes == null) {
                            cacheItemIndexopeningTimes = OpeningTimeRealmProxy.insertOrUpdate(realm, openingTimesItem, cache);
                        }
                        LinkView.nativeAdd(openingTimesNativeLinkViewPtr, cacheItemIndexopeningTimes);
                    }
                }

                WarningTime warningTimesObj = ((ParkRealmProxyInterface)object).realmGet$warningTimes();
                if (warningTimesObj != null) {
                    Long cachewarningTimes = cache.get(warningTimesObj);
                    if (cachewarningTimes == null) {
                        cachewarningTimes = WarningTimeRealmProxy.insertOrUpdate(realm, warningTimesObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.warningTimesIndex, rowIndex, cachewarningTimes, false);
                } else {
                    // Explicitly nulls the link when the object has none.
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.warningTimesIndex, rowIndex);
                }
            }
        }
    }

    /**
     * Builds a plain, unmanaged Park from a managed one, following links down to maxDepth. The
     * cache maps managed objects to their copies and the smallest depth at which they were copied.
     */
    public static Park createDetachedCopy(Park realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Past the depth limit, or for a null input, no copy is made, so the caller stores null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        Park unmanagedObject;
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        // Suppose a Polygon was copied first at depth 2 and is met again at depth 1. Its minDepth
        // of 2 is above 1, so the same plain object is refilled with minDepth 1, letting its own
        // links go one level deeper. Meeting it again at depth 3 returns the copy at once.
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (Park)cachedObject.object;
            }
            unmanagedObject = (Park)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        } else {
            // New plain object, cached at the current depth before any link is followed so that
            // cycles end at the cache.
            unmanagedObject = new Park();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        ((ParkRealmProxyInterface) unmanagedObject).realmSet$parkId(((ParkRealmProxyInterface) realmObject).realmGet$parkId());
        ((ParkRealmProxyInterface) unmanagedObject).realmSet$parkIdEpp(((ParkRealmProxyInterface) realmObject).realmGet$parkIdEpp());
        ((ParkRealmProxyInterface) unmanagedObject).realmSet$restricted(((ParkRealmProxyInterface) realmObject).realmGet$restricted());

        // Deep copy of parkLimits
        if (currentDepth == maxDepth) {
            ((ParkRealmProxyInterface) unmanagedObject).realmSet$parkLimits(null);
        } else {
            // The list getters are called only below the depth limit. At currentDepth == maxDepth
            // the lists are set to null instead of copied.
            RealmList<Polygon> managedparkLimitsList = ((ParkRealmProxyInterface) realmObject).realmGet$parkLimits();
            RealmList<Polygon> unmanagedparkLimitsList = new RealmList<Polygon>();
            ((ParkRealmProxyInterface) unmanagedObject).realmSet$parkLimits(unmanagedparkLimitsList);
            // With maxDepth 1, a Park at depth 0 copies its lists, passing depth 1 to each item.
            int nextDepth = currentDepth + 1;
            int size = managedparkLimitsList.size();
            for (int i = 0; i < size; i++) {
                // Each item is detached recursively through the same cache, so a shared Polygon
                // becomes one plain object that appears in several lists.
                Polygon item = PolygonRealmProxy.createDetachedCopy(managedparkLimitsList.get(i), nextDepth, maxDepth, cache);
                unmanagedparkLimitsList.add(item);
            }
        }

        // Deep copy of restrictedArea
        if (currentDepth == maxDepth) {
            ((ParkRealmProxyInterface) unmanagedObject).realmSet$restrictedArea(null);
        } else {
            RealmList<Polygon> managedrestrictedAreaList = ((ParkRealmProxyInterface) realmObject).realmGet$restrictedArea();
            RealmList<Polygon> unmanagedrestrictedAreaList = new RealmList<Polygon>();
            ((ParkRealmProxyInterface) unmanagedObject).realmSet$restrictedArea(unmanagedrestrictedAreaList);
            int nextDepth = currentDepth + 1;
            int size = managedrestrictedAreaList.size();
            for (int i = 0; i < size; i++) {
                Polygon item = PolygonRealmProxy.createDetachedCopy(managedrestrictedAreaList.get(i), nextDepth, maxDepth, cache);
                unmanagedrestrictedAreaList.add(item);
            }
        }

        // Deep copy of accommodationArea
        if (currentDepth == maxDepth) {
            ((ParkRealmProxyInterface) unmanagedObject).realmSet$accommodationArea(null);
        } else {
            RealmList<Polygon> managedaccommodationAreaList = ((ParkRealmProxyInterface) realmObject).realmGet$accommodationArea();
            RealmList<Polygon> unmanagedaccommodationAreaList = new RealmList<Polygon>();
            ((ParkRealmProxyInterface) unmanagedObject).realmSet$accommodationArea(unmanagedaccommodationAreaList);
            int nextDepth = currentDepth + 1;
            int size = managedaccommodationAreaList.size();
            for (int i = 0; i < size; i++) {
                Polygon item = PolygonRealmProxy.createDetachedCopy(managedaccommodationAreaList.get(i), nextDepth, maxDepth, cache);
                unmanagedaccommodationAreaList.add(item);
            }
        }

        // Deep copy of openingTimes
        if (currentDepth == maxDepth) {
            ((ParkRealmProxyInterface) unmanagedObject).realmSet$openingTimes(null);
        } else {
            RealmList<OpeningTime> managedopeningTimesList = ((ParkRealmProxyInterface) realmObject).realmGet$openingTimes();
            RealmList<OpeningTime> unmanagedopeningTimesList = new RealmList<OpeningTime>();
            ((ParkRealmProxyInterface) unmanagedObject).realmSet$openingTimes(unmanagedopeningTimesList);
            int nextDepth = currentDepth + 1;
            int size = managedopeningTimesList.size();
            for (int i = 0; i < size; i++) {
                // Same recursion, for OpeningTime items.
                OpeningTime item = OpeningTimeRealmProxy.createDetachedCopy(managedopeningTimesList.get(i), nextDepth, maxDepth, cache);
                unmanagedopeningTimesList.add(item);
            }
        }

        // Deep copy of warningTimes
        ((ParkRealmProxyInterface) unmanagedObject).realmSet$warningTimes(WarningTimeRealmProxy.createDetachedCopy(((ParkRealmProxyInterface) realmObject).realmGet$warningTimes(), currentDepth + 1, maxDepth, cache));

        // Holds no reference to the Realm; changes to it do not reach the database.
        return unmanagedObject;
    }

    @Override
    public String toString() {
        // An invalid object is reported as such instead of read, since reading its columns would
        // fail the validity check.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Lists are shown by size and the link only by presence. A Park with parkId 3, parkIdEpp
        // 7, two parkLimits and no warning times gives text starting "Park =
        // proxy[{parkId:3},{parkIdEpp:7},{restricted:false},{parkLimits:RealmList<Polygon>[2]}"
        // and ending "{warningTimes:null}]".
        StringBuilder stringBuilder = new StringBuilder("Park = proxy[");
        stringBuilder.append("{parkId:");
        stringBuilder.append(realmGet$parkId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{parkIdEpp:");
        stringBuilder.append(realmGet$parkIdEpp());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{restricted:");
        stringBuilder.append(realmGet$restricted());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{parkLimits:");
        stringBuilder.append("RealmList<Polygon>[").append(realmGet$parkLimits().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{restrictedArea:");
        stringBuilder.append("RealmList<Polygon>[").append(realmGet$restrictedArea().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{accommodationArea:");
        stringBuilder.append("RealmList<Polygon>[").append(realmGet$accommodationArea().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{openingTimes:");
        stringBuilder.append("RealmList<OpeningTime>[").append(realmGet$openingTimes().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{warningTimes:");
        stringBuilder.append(realmGet$warningTimes() != null ? "WarningTime" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        // Gives the framework this object's Realm and row, for the identity checks in the setters
        // and static helpers.
        return proxyState;
    }

    @Override
    public int hashCode() {
        // The hash depends on where the object lives (file path, table and row), not on its field
        // values. Two proxies over the same row therefore hash alike.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Standard 17/31 combination; a null path or table name contributes 0.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the high 32 bits of the row index into the low ones; row 5 contributes 5, and row
        // 4294967296 contributes 1.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes, so a plain Park is never equal to a proxy, even with the same
        // field values.
        if (o == null || getClass() != o.getClass()) return false;

        ParkRealmProxy aPark = (ParkRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aPark.proxyState.getRealm$realm().getPath();
        // Equal objects must come from the same file, the same table and the same row; field
        // values are never compared.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aPark.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Same row in the same table and file: the two proxies stand for one stored object.
        if (proxyState.getRow$realm().getIndex() != aPark.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
