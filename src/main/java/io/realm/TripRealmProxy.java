/*
 * Keeps the values of a Trip model in one row of a Realm table called class_Trip, which has eleven
 * columns, so that a managed object reads and writes the row instead of Java fields.
 * TripColumnInfo maps each field name to a column index. validateTable builds it after checking
 * the table on disk, and every accessor then reaches its column through that index and the shared
 * ProxyState. Static helpers move data in and out: a JSON object or stream becomes a managed row,
 * plain Trip objects are copied or bulk-inserted with identity caches, and createDetachedCopy
 * turns a managed row back into a plain Trip. The accessors need realm$injectObjectContext to have
 * filled columnInfo and proxyState first. While the proxy is still under construction, its setters
 * write only values flagged as defaults.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import com.cc.sensa.model.Trip;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.internal.android.JsonUtils;
import io.realm.log.RealmLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Trip whose getters and setters go to one row of class_Trip. The proxy keeps no field values of
 * its own, only the realm and row handle in proxyState and the column positions in columnInfo.
 */
public class TripRealmProxy extends Trip
    implements RealmObjectProxy, TripRealmProxyInterface {

    /**
     * Column positions for the eleven Trip fields, looked up by name in the table so that
     * accessors, inserts and validation can address columns by number. The positions are only as
     * good as the table layout they were read from.
     */
    static final class TripColumnInfo extends ColumnInfo {
        /**
         * Each index field holds the position that addColumnDetails returned for the column with
         * the same name; every accessor and native insert in this class reads these fields.
         */
        long tripIdIndex;
        long tourOperatorIdIndex;
        long travellerIdIndex;
        long tripNameIndex;
        long dateFromIndex;
        long dateToIndex;
        long satNameIndex;
        long satIdentifierIndex;
        long iridiumSSIDIndex;
        long iridiumIMEIIndex;
        long downloadedIndex;

        /**
         * Registers the eleven columns with their expected types and keeps the position each one
         * resolved to. The 11 passed to super equals the number of addColumnDetails calls, so
         * adding a field means changing both the count and the list.
         */
        TripColumnInfo(SharedRealm realm, Table table) {
            super(11);
            this.tripIdIndex = addColumnDetails(table, "tripId", RealmFieldType.INTEGER);
            this.tourOperatorIdIndex = addColumnDetails(table, "tourOperatorId", RealmFieldType.INTEGER);
            this.travellerIdIndex = addColumnDetails(table, "travellerId", RealmFieldType.STRING);
            this.tripNameIndex = addColumnDetails(table, "tripName", RealmFieldType.STRING);
            this.dateFromIndex = addColumnDetails(table, "dateFrom", RealmFieldType.DATE);
            this.dateToIndex = addColumnDetails(table, "dateTo", RealmFieldType.DATE);
            this.satNameIndex = addColumnDetails(table, "satName", RealmFieldType.STRING);
            this.satIdentifierIndex = addColumnDetails(table, "satIdentifier", RealmFieldType.STRING);
            this.iridiumSSIDIndex = addColumnDetails(table, "iridiumSSID", RealmFieldType.STRING);
            this.iridiumIMEIIndex = addColumnDetails(table, "iridiumIMEI", RealmFieldType.STRING);
            this.downloadedIndex = addColumnDetails(table, "downloaded", RealmFieldType.BOOLEAN);
        }

        /**
         * Snapshot constructor: the base class receives the mutability flag, then copy transfers
         * every index so the new object addresses the same columns as src.
         */
        TripColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new TripColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final TripColumnInfo src = (TripColumnInfo) rawSrc;
            final TripColumnInfo dst = (TripColumnInfo) rawDst;
            dst.tripIdIndex = src.tripIdIndex;
            dst.tourOperatorIdIndex = src.tourOperatorIdIndex;
            dst.travellerIdIndex = src.travellerIdIndex;
            dst.tripNameIndex = src.tripNameIndex;
            dst.dateFromIndex = src.dateFromIndex;
            dst.dateToIndex = src.dateToIndex;
            dst.satNameIndex = src.satNameIndex;
            dst.satIdentifierIndex = src.satIdentifierIndex;
            dst.iridiumSSIDIndex = src.iridiumSSIDIndex;
            dst.iridiumIMEIIndex = src.iridiumIMEIIndex;
            dst.downloadedIndex = src.downloadedIndex;
        }
    }

    /**
     * Filled by realm$injectObjectContext and null until then; every accessor dereferences it
     * without a check.
     */
    private TripColumnInfo columnInfo;
    /**
     * Holds the realm, the row and the construction flags. All accessors share it, and equals and
     * hashCode compare through it.
     */
    private ProxyState<Trip> proxyState;
    /**
     * Field names in the same order as the columns registered in TripColumnInfo and in
     * createRealmObjectSchema. The list is wrapped as unmodifiable, so callers of getFieldNames
     * cannot change it.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("tripId");
        fieldNames.add("tourOperatorId");
        fieldNames.add("travellerId");
        fieldNames.add("tripName");
        fieldNames.add("dateFrom");
        fieldNames.add("dateTo");
        fieldNames.add("satName");
        fieldNames.add("satIdentifier");
        fieldNames.add("iridiumSSID");
        fieldNames.add("iridiumIMEI");
        fieldNames.add("downloaded");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * The body relies on proxyState having been set by realm$injectObjectContext before it runs.
     * Marking construction finished ends the default-value phase, and from then on the setters
     * write straight to the row after a realm check.
     */
    TripRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @SuppressWarnings("cast")
    public void realm$injectObjectContext() {
        // A proxy that already has state keeps it, so a second call cannot rebind the object to
        // another row or realm.
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast assumes the context was prepared for a Trip; a ColumnInfo of any other type
        // throws ClassCastException here.
        this.columnInfo = (TripColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<Trip>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public int realmGet$tripId() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.tripIdIndex);
    }

    /**
     * Two modes. While the object is under construction, a value is written only when the context
     * accepts defaults, and it is stored through the table with the trailing true flag; otherwise
     * the call is dropped. After construction, the realm is checked and the value goes straight to
     * the row.
     */
    public void realmSet$tripId(int value) {
        if (proxyState.isUnderConstruction()) {
            if (proxyState.getAcceptDefaultValue$realm()) {
                final Row row = proxyState.getRow$realm();
                row.getTable().setLong(columnInfo.tripIdIndex, row.getIndex(), value, true);
            }
            return;
        }
        // Outside construction, every write is preceded by checkIfValid, so a realm that fails
        // that check refuses the write before the row is touched.
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.tripIdIndex, value);
    }

    @SuppressWarnings("cast")
    public int realmGet$tourOperatorId() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.tourOperatorIdIndex);
    }

    /**
     * Follows the same two-phase rule as realmSet$tripId, applied to the tourOperatorId column.
     */
    public void realmSet$tourOperatorId(int value) {
        if (proxyState.isUnderConstruction()) {
            if (proxyState.getAcceptDefaultValue$realm()) {
                final Row row = proxyState.getRow$realm();
                row.getTable().setLong(columnInfo.tourOperatorIdIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.tourOperatorIdIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$travellerId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.travellerIdIndex);
    }

    /**
     * Null goes to setNull and any other value to setString, both in the construction branch (with
     * the trailing true flag) and in the normal branch.
     */
    public void realmSet$travellerId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (proxyState.getAcceptDefaultValue$realm()) {
                final Row row = proxyState.getRow$realm();
                if (value == null) {
                    row.getTable().setNull(columnInfo.travellerIdIndex, row.getIndex(), true);
                } else {
                    row.getTable().setString(columnInfo.travellerIdIndex, row.getIndex(), value, true);
                }
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.travellerIdIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.travellerIdIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$tripName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.tripNameIndex);
    }

    /**
     * Same null routing and construction handling as realmSet$travellerId, applied to tripName.
     */
    public void realmSet$tripName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (proxyState.getAcceptDefaultValue$realm()) {
                final Row row = proxyState.getRow$realm();
                if (value == null) {
                    row.getTable().setNull(columnInfo.tripNameIndex, row.getIndex(), true);
                } else {
                    row.getTable().setString(columnInfo.tripNameIndex, row.getIndex(), value, true);
                }
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.tripNameIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.tripNameIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public Date realmGet$dateFrom() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.dateFromIndex)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.dateFromIndex);
    }

    /**
     * A Date is stored through setDate and null clears the column through setNull, both while the
     * object is under construction (flagged as a default) and afterwards.
     */
    public void realmSet$dateFrom(Date value) {
        if (proxyState.isUnderConstruction()) {
            if (proxyState.getAcceptDefaultValue$realm()) {
                final Row row = proxyState.getRow$realm();
                if (value == null) {
                    row.getTable().setNull(columnInfo.dateFromIndex, row.getIndex(), true);
                } else {
                    row.getTable().setDate(columnInfo.dateFromIndex, row.getIndex(), value, true);
                }
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.dateFromIndex);
        } else {
            proxyState.getRow$realm().setDate(columnInfo.dateFromIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public Date realmGet$dateTo() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.dateToIndex)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.dateToIndex);
    }

    /**
     * Same handling as realmSet$dateFrom, applied to dateTo.
     */
    public void realmSet$dateTo(Date value) {
        if (proxyState.isUnderConstruction()) {
            if (proxyState.getAcceptDefaultValue$realm()) {
                final Row row = proxyState.getRow$realm();
                if (value == null) {
                    row.getTable().setNull(columnInfo.dateToIndex, row.getIndex(), true);
                } else {
                    row.getTable().setDate(columnInfo.dateToIndex, row.getIndex(), value, true);
                }
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.dateToIndex);
        } else {
            proxyState.getRow$realm().setDate(columnInfo.dateToIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$satName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.satNameIndex);
    }

    /**
     * Same null routing and two-phase construction rule as the other string setters.
     */
    public void realmSet$satName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (proxyState.getAcceptDefaultValue$realm()) {
                final Row row = proxyState.getRow$realm();
                if (value == null) {
                    row.getTable().setNull(columnInfo.satNameIndex, row.getIndex(), true);
                } else {
                    row.getTable().setString(columnInfo.satNameIndex, row.getIndex(), value, true);
                }
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.satNameIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.satNameIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$satIdentifier() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.satIdentifierIndex);
    }

    /**
     * Same null routing and two-phase construction rule as the other string setters.
     */
    public void realmSet$satIdentifier(String value) {
        if (proxyState.isUnderConstruction()) {
            if (proxyState.getAcceptDefaultValue$realm()) {
                final Row row = proxyState.getRow$realm();
                if (value == null) {
                    row.getTable().setNull(columnInfo.satIdentifierIndex, row.getIndex(), true);
                } else {
                    row.getTable().setString(columnInfo.satIdentifierIndex, row.getIndex(), value, true);
                }
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.satIdentifierIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.satIdentifierIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$iridiumSSID() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.iridiumSSIDIndex);
    }

    /**
     * Same null routing and two-phase construction rule as the other string setters.
     */
    public void realmSet$iridiumSSID(String value) {
        if (proxyState.isUnderConstruction()) {
            if (proxyState.getAcceptDefaultValue$realm()) {
                final Row row = proxyState.getRow$realm();
                if (value == null) {
                    row.getTable().setNull(columnInfo.iridiumSSIDIndex, row.getIndex(), true);
                } else {
                    row.getTable().setString(columnInfo.iridiumSSIDIndex, row.getIndex(), value, true);
                }
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.iridiumSSIDIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.iridiumSSIDIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$iridiumIMEI() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.iridiumIMEIIndex);
    }

    /**
     * Same null routing and two-phase construction rule as the other string setters.
     */
    public void realmSet$iridiumIMEI(String value) {
        if (proxyState.isUnderConstruction()) {
            if (proxyState.getAcceptDefaultValue$realm()) {
                final Row row = proxyState.getRow$realm();
                if (value == null) {
                    row.getTable().setNull(columnInfo.iridiumIMEIIndex, row.getIndex(), true);
                } else {
                    row.getTable().setString(columnInfo.iridiumIMEIIndex, row.getIndex(), value, true);
                }
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.iridiumIMEIIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.iridiumIMEIIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public boolean realmGet$downloaded() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.downloadedIndex);
    }

    /**
     * Same two-phase rule as the integer setters. A primitive boolean has no null case.
     */
    public void realmSet$downloaded(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (proxyState.getAcceptDefaultValue$realm()) {
                final Row row = proxyState.getRow$realm();
                row.getTable().setBoolean(columnInfo.downloadedIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.downloadedIndex, value);
    }

    /**
     * Returns the Trip schema if the realm schema already has one; otherwise it creates the schema
     * with the eleven fields in FIELD_NAMES order. The last flag passed to add is true only for
     * tripId, tourOperatorId and downloaded, the three primitive fields that validateTable also
     * requires to be non-nullable. The string and date fields get false.
     */
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        RealmObjectSchema realmObjectSchema;
        if (!realmSchema.contains("Trip")) {
            realmObjectSchema = realmSchema.create("Trip");
            realmObjectSchema.add("tripId", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.add("tourOperatorId", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.add("travellerId", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("tripName", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("dateFrom", RealmFieldType.DATE, false, false, false);
            realmObjectSchema.add("dateTo", RealmFieldType.DATE, false, false, false);
            realmObjectSchema.add("satName", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("satIdentifier", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("iridiumSSID", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("iridiumIMEI", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("downloaded", RealmFieldType.BOOLEAN, false, false, true);
            return realmObjectSchema;
        }
        // An existing schema is returned as it is, without checking its fields against the list
        // above.
        return realmSchema.get("Trip");
    }

    /**
     * Checks the class_Trip table on disk against the model and returns its column indices on
     * success. Any mismatch throws RealmMigrationNeededException with the realm path. The checks
     * run in this order: the table exists, the column count, the name-to-type map and indices are
     * built, there is no primary key, and then each field is checked for presence, type and
     * nullability.
     */
    public static TripColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (!sharedRealm.hasTable("class_Trip")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'Trip' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.getTable("class_Trip");
        final long columnCount = table.getColumnCount();
        // Fewer than 11 columns always fails. More than 11 fails unless allowExtraColumns is set,
        // in which case it is only logged. For example, 12 columns with allowExtraColumns true
        // logs and continues, while 10 columns throws whatever the flag says.
        if (columnCount != 11) {
            if (columnCount < 11) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 11 but was " + columnCount);
            }
            if (allowExtraColumns) {
                RealmLog.debug("Field count is more than expected - expected 11 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 11 but was " + columnCount);
            }
        }
        // Maps each column name to its type, so the per-field checks below can test presence and
        // type by name, whatever order the columns are stored in.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Indices are resolved by column name here, so each field is found even when the table
        // stores the columns in a different order.
        final TripColumnInfo columnInfo = new TripColumnInfo(sharedRealm, table);

        // The model declares no primary key, so a table that has one is rejected with the name of
        // its key column.
        if (table.hasPrimaryKey()) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary Key defined for field " + table.getColumnName(table.getPrimaryKey()) + " was removed.");
        }

        // Each of the eleven fields passes through the same three checks in turn: the column
        // exists, it has the expected type, and it has the expected nullability.
        if (!columnTypes.containsKey("tripId")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'tripId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("tripId") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'tripId' in existing Realm file.");
        }
        // An int field cannot hold null, so a nullable tripId column is rejected; the message
        // points to a boxed type or setNullable.
        if (table.isColumnNullable(columnInfo.tripIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'tripId' does support null values in the existing Realm file. Use corresponding boxed type for field 'tripId' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("tourOperatorId")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'tourOperatorId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("tourOperatorId") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'tourOperatorId' in existing Realm file.");
        }
        // Same non-null requirement for the int tourOperatorId.
        if (table.isColumnNullable(columnInfo.tourOperatorIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'tourOperatorId' does support null values in the existing Realm file. Use corresponding boxed type for field 'tourOperatorId' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("travellerId")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'travellerId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("travellerId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'travellerId' in existing Realm file.");
        }
        // String fields must be nullable here; a non-nullable column would need @Required on the
        // model field, as the message says.
        if (!table.isColumnNullable(columnInfo.travellerIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'travellerId' is required. Either set @Required to field 'travellerId' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("tripName")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'tripName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("tripName") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'tripName' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.tripNameIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'tripName' is required. Either set @Required to field 'tripName' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("dateFrom")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'dateFrom' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("dateFrom") != RealmFieldType.DATE) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Date' for field 'dateFrom' in existing Realm file.");
        }
        // Date fields follow the same rule as strings: the column must allow null.
        if (!table.isColumnNullable(columnInfo.dateFromIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'dateFrom' is required. Either set @Required to field 'dateFrom' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("dateTo")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'dateTo' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("dateTo") != RealmFieldType.DATE) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Date' for field 'dateTo' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.dateToIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'dateTo' is required. Either set @Required to field 'dateTo' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("satName")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'satName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("satName") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'satName' in existing Realm file.");
        }
        // satName is a plain String, so its column must allow null.
        if (!table.isColumnNullable(columnInfo.satNameIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'satName' is required. Either set @Required to field 'satName' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("satIdentifier")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'satIdentifier' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("satIdentifier") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'satIdentifier' in existing Realm file.");
        }
        // satIdentifier is a plain String, so its column must allow null.
        if (!table.isColumnNullable(columnInfo.satIdentifierIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'satIdentifier' is required. Either set @Required to field 'satIdentifier' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("iridiumSSID")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'iridiumSSID' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("iridiumSSID") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'iridiumSSID' in existing Realm file.");
        }
        // iridiumSSID is a plain String, so its column must allow null.
        if (!table.isColumnNullable(columnInfo.iridiumSSIDIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'iridiumSSID' is required. Either set @Required to field 'iridiumSSID' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("iridiumIMEI")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'iridiumIMEI' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("iridiumIMEI") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'iridiumIMEI' in existing Realm file.");
        }
        // iridiumIMEI is a plain String, so its column must allow null.
        if (!table.isColumnNullable(columnInfo.iridiumIMEIIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'iridiumIMEI' is required. Either set @Required to field 'iridiumIMEI' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("downloaded")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'downloaded' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("downloaded") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'downloaded' in existing Realm file.");
        }
        // downloaded is a primitive boolean, so, like the int fields, its column must not be
        // nullable.
        if (table.isColumnNullable(columnInfo.downloadedIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'downloaded' does support null values in the existing Realm file. Use corresponding boxed type for field 'downloaded' or migrate using RealmObjectSchema.setNullable().");
        }

        // Reached only when all eleven fields have passed every check; the indices are the ones
        // resolved before the checks began.
        return columnInfo;
    }

    /**
     * The table name carries the class_ prefix and is the same name that validateTable looks up.
     */
    public static String getTableName() {
        return "class_Trip";
    }

    /**
     * Returns the shared unmodifiable list rather than a new one on each call.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    @SuppressWarnings("cast")
    public static Trip createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        final List<String> excludeFields = Collections.emptyList();
        // The row exists before any key is read, so an IllegalArgumentException or JSONException
        // from a later field is raised after the row has been created and after earlier fields
        // have been set.
        Trip obj = realm.createObjectInternal(Trip.class, true, excludeFields);
        // For the non-nullable tripId, an explicit JSON null is an error and a missing key is
        // skipped. getInt throws JSONException when the value cannot be read as a number.
        if (json.has("tripId")) {
            if (json.isNull("tripId")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'tripId' to null.");
            } else {
                ((TripRealmProxyInterface) obj).realmSet$tripId((int) json.getInt("tripId"));
            }
        }
        // Same rule for tourOperatorId: an explicit null throws, and the value must be readable as
        // an int.
        if (json.has("tourOperatorId")) {
            if (json.isNull("tourOperatorId")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'tourOperatorId' to null.");
            } else {
                ((TripRealmProxyInterface) obj).realmSet$tourOperatorId((int) json.getInt("tourOperatorId"));
            }
        }
        // Nullable string fields accept an explicit JSON null, which clears the column through the
        // setter's null branch.
        if (json.has("travellerId")) {
            if (json.isNull("travellerId")) {
                ((TripRealmProxyInterface) obj).realmSet$travellerId(null);
            } else {
                ((TripRealmProxyInterface) obj).realmSet$travellerId((String) json.getString("travellerId"));
            }
        }
        if (json.has("tripName")) {
            if (json.isNull("tripName")) {
                ((TripRealmProxyInterface) obj).realmSet$tripName(null);
            } else {
                ((TripRealmProxyInterface) obj).realmSet$tripName((String) json.getString("tripName"));
            }
        }
        // A date may arrive as a string, which JsonUtils.stringToDate parses, or as a number of
        // epoch milliseconds. For example, 86400000 becomes a Date exactly one day after the
        // epoch.
        if (json.has("dateFrom")) {
            if (json.isNull("dateFrom")) {
                ((TripRealmProxyInterface) obj).realmSet$dateFrom(null);
            } else {
                Object timestamp = json.get("dateFrom");
                if (timestamp instanceof String) {
                    ((TripRealmProxyInterface) obj).realmSet$dateFrom(JsonUtils.stringToDate((String) timestamp));
                } else {
                    ((TripRealmProxyInterface) obj).realmSet$dateFrom(new Date(json.getLong("dateFrom")));
                }
            }
        }
        // Same string-or-number handling as dateFrom, applied to dateTo.
        if (json.has("dateTo")) {
            if (json.isNull("dateTo")) {
                ((TripRealmProxyInterface) obj).realmSet$dateTo(null);
            } else {
                Object timestamp = json.get("dateTo");
                if (timestamp instanceof String) {
                    ((TripRealmProxyInterface) obj).realmSet$dateTo(JsonUtils.stringToDate((String) timestamp));
                } else {
                    ((TripRealmProxyInterface) obj).realmSet$dateTo(new Date(json.getLong("dateTo")));
                }
            }
        }
        if (json.has("satName")) {
            if (json.isNull("satName")) {
                ((TripRealmProxyInterface) obj).realmSet$satName(null);
            } else {
                ((TripRealmProxyInterface) obj).realmSet$satName((String) json.getString("satName"));
            }
        }
        if (json.has("satIdentifier")) {
            if (json.isNull("satIdentifier")) {
                ((TripRealmProxyInterface) obj).realmSet$satIdentifier(null);
            } else {
                ((TripRealmProxyInterface) obj).realmSet$satIdentifier((String) json.getString("satIdentifier"));
            }
        }
        if (json.has("iridiumSSID")) {
            if (json.isNull("iridiumSSID")) {
                ((TripRealmProxyInterface) obj).realmSet$iridiumSSID(null);
            } else {
                ((TripRealmProxyInterface) obj).realmSet$iridiumSSID((String) json.getString("iridiumSSID"));
            }
        }
        if (json.has("iridiumIMEI")) {
            if (json.isNull("iridiumIMEI")) {
                ((TripRealmProxyInterface) obj).realmSet$iridiumIMEI(null);
            } else {
                ((TripRealmProxyInterface) obj).realmSet$iridiumIMEI((String) json.getString("iridiumIMEI"));
            }
        }
        // downloaded is primitive, so a JSON null is rejected as it is for the int fields;
        // getBoolean throws JSONException if the value is not a boolean.
        if (json.has("downloaded")) {
            if (json.isNull("downloaded")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'downloaded' to null.");
            } else {
                ((TripRealmProxyInterface) obj).realmSet$downloaded((boolean) json.getBoolean("downloaded"));
            }
        }
        // The returned object is the managed proxy, so its getters read the new row.
        return obj;
    }

    @SuppressWarnings("cast")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static Trip createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // A plain, unmanaged Trip, so the setters below only fill the Java object.
        Trip obj = new Trip();
        reader.beginObject();
        // Keys may come in any order. Each name is matched against the eleven fields, and any
        // other name is skipped so the reader stays aligned.
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("tripId")) {
                // The null token is consumed before the exception is thrown, so the reader has
                // moved past it.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'tripId' to null.");
                } else {
                    ((TripRealmProxyInterface) obj).realmSet$tripId((int) reader.nextInt());
                }
            } else if (name.equals("tourOperatorId")) {
                // Same null rejection for the int tourOperatorId.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'tourOperatorId' to null.");
                } else {
                    ((TripRealmProxyInterface) obj).realmSet$tourOperatorId((int) reader.nextInt());
                }
            } else if (name.equals("travellerId")) {
                // A null token is consumed with skipValue and the field is set to null.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((TripRealmProxyInterface) obj).realmSet$travellerId(null);
                } else {
                    ((TripRealmProxyInterface) obj).realmSet$travellerId((String) reader.nextString());
                }
            } else if (name.equals("tripName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((TripRealmProxyInterface) obj).realmSet$tripName(null);
                } else {
                    ((TripRealmProxyInterface) obj).realmSet$tripName((String) reader.nextString());
                }
            } else if (name.equals("dateFrom")) {
                // Three token shapes are handled: null clears the field, a number is taken as
                // epoch milliseconds, and anything else is read as a string and parsed by
                // JsonUtils.stringToDate.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((TripRealmProxyInterface) obj).realmSet$dateFrom(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    long timestamp = reader.nextLong();
                    // Only numbers of zero or more are applied. For example, -5 is read off the
                    // stream but dateFrom keeps the value it already had.
                    if (timestamp > -1) {
                        ((TripRealmProxyInterface) obj).realmSet$dateFrom(new Date(timestamp));
                    }
                } else {
                    ((TripRealmProxyInterface) obj).realmSet$dateFrom(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("dateTo")) {
                // Same three-way handling as dateFrom, applied to dateTo.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((TripRealmProxyInterface) obj).realmSet$dateTo(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    long timestamp = reader.nextLong();
                    // As with dateFrom, a negative number is consumed without setting dateTo.
                    if (timestamp > -1) {
                        ((TripRealmProxyInterface) obj).realmSet$dateTo(new Date(timestamp));
                    }
                } else {
                    ((TripRealmProxyInterface) obj).realmSet$dateTo(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("satName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((TripRealmProxyInterface) obj).realmSet$satName(null);
                } else {
                    ((TripRealmProxyInterface) obj).realmSet$satName((String) reader.nextString());
                }
            } else if (name.equals("satIdentifier")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((TripRealmProxyInterface) obj).realmSet$satIdentifier(null);
                } else {
                    ((TripRealmProxyInterface) obj).realmSet$satIdentifier((String) reader.nextString());
                }
            } else if (name.equals("iridiumSSID")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((TripRealmProxyInterface) obj).realmSet$iridiumSSID(null);
                } else {
                    ((TripRealmProxyInterface) obj).realmSet$iridiumSSID((String) reader.nextString());
                }
            } else if (name.equals("iridiumIMEI")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((TripRealmProxyInterface) obj).realmSet$iridiumIMEI(null);
                } else {
                    ((TripRealmProxyInterface) obj).realmSet$iridiumIMEI((String) reader.nextString());
                }
            } else if (name.equals("downloaded")) {
                // downloaded is primitive, so a null token is consumed and then rejected.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'downloaded' to null.");
                } else {
                    ((TripRealmProxyInterface) obj).realmSet$downloaded((boolean) reader.nextBoolean());
                }
            } else {
                // Unknown keys are skipped together with their whole value, nested objects and
                // arrays included, so extra JSON fields do not stop the parse.
                reader.skipValue();
            }
        }
        // endObject consumes the closing brace. Only after the whole object has been read does
        // copyToRealm create the managed row.
        reader.endObject();
        Trip realmObject = realm.copyToRealm(obj);
        return realmObject;
    }

    /**
     * Checks and reuse come before any copying. An object managed by a realm on another thread is
     * refused, an object already managed by a realm with the same path is returned as it is, and
     * an object already in cache returns its earlier copy. Only in the remaining case does copy
     * create a new row.
     */
    public static Trip copyOrUpdate(Realm realm, Trip object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // Compares the thread ids of the source object's realm and the target realm. A mismatch
        // throws IllegalArgumentException before any row is created.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // The same file path means the object already lives in this realm, so no copy is made and
        // the caller gets the same instance back.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        Trip realmObject = null;
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // cache maps source objects to their copies within one operation, so a source object seen
        // twice is copied only once.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            realmObject = (Trip) cachedRealmObject;
        } else {
            realmObject = copy(realm, object, update, cache);
        }
        return realmObject;
    }

    /**
     * Creates a new row for newObject and copies all eleven values through the getters and
     * setters. An object already in cache returns its earlier copy instead.
     */
    public static Trip copy(Realm realm, Trip newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Trip) cachedRealmObject;
        }
        // The new row is registered in cache before its fields are filled, so a lookup for the
        // same source during this operation finds it.
        Trip realmObject = realm.createObjectInternal(Trip.class, false, Collections.<String>emptyList());
        cache.put(newObject, (RealmObjectProxy) realmObject);
            ((TripRealmProxyInterface) realmObject).realmSet$tripId(((TripRealmProxyInterface) newObject).realmGet$tripId());
            ((TripRealmProxyInterface) realmObject).realmSet$tourOperatorId(((TripRealmProxyInterface) newObject).realmGet$tourOperatorId());
            ((TripRealmProxyInterface) realmObject).realmSet$travellerId(((TripRealmProxyInterface) newObject).realmGet$travellerId());
            ((TripRealmProxyInterface) realmObject).realmSet$tripName(((TripRealmProxyInterface) newObject).realmGet$tripName());
            ((TripRealmProxyInterface) realmObject).realmSet$dateFrom(((TripRealmProxyInterface) newObject).realmGet$dateFrom());
            ((TripRealmProxyInterface) realmObject).realmSet$dateTo(((TripRealmProxyInterface) newObject).realmGet$dateTo());
            ((TripRealmProxyInterface) realmObject).realmSet$satName(((TripRealmProxyInterface) newObject).realmGet$satName());
            ((TripRealmProxyInterface) realmObject).realmSet$satIdentifier(((TripRealmProxyInterface) newObject).realmGet$satIdentifier());
            ((TripRealmProxyInterface) realmObject).realmSet$iridiumSSID(((TripRealmProxyInterface) newObject).realmGet$iridiumSSID());
            ((TripRealmProxyInterface) realmObject).realmSet$iridiumIMEI(((TripRealmProxyInterface) newObject).realmGet$iridiumIMEI());
            ((TripRealmProxyInterface) realmObject).realmSet$downloaded(((TripRealmProxyInterface) newObject).realmGet$downloaded());
        // The result is a managed proxy holding copied values, so later changes to newObject do
        // not reach it.
        return realmObject;
    }

    /**
     * Writes one Trip into a new row through the native table setters and returns the row index.
     * An object already managed by a realm with the same path is not copied, and its own row index
     * is returned.
     */
    public static long insert(Realm realm, Trip object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        // The table, its native pointer and the column info are looked up once and reused for
        // every column write below.
        Table table = realm.getTable(Trip.class);
        long tableNativePtr = table.getNativePtr();
        TripColumnInfo columnInfo = (TripColumnInfo) realm.schema.getColumnInfo(Trip.class);
        // The row is created and recorded in cache before any field is written.
        long rowIndex = OsObject.createRow(realm.sharedRealm, table);
        cache.put(object, rowIndex);
        // Every native setter in this method receives false as its last argument, unlike the
        // accessor setters, which pass true while the object is under construction.
        Table.nativeSetLong(tableNativePtr, columnInfo.tripIdIndex, rowIndex, ((TripRealmProxyInterface)object).realmGet$tripId(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.tourOperatorIdIndex, rowIndex, ((TripRealmProxyInterface)object).realmGet$tourOperatorId(), false);
        // A null string or date is skipped, so the new row keeps whatever the column holds when it
        // is created; insertOrUpdate writes null explicitly instead.
        String realmGet$travellerId = ((TripRealmProxyInterface)object).realmGet$travellerId();
        if (realmGet$travellerId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.travellerIdIndex, rowIndex, realmGet$travellerId, false);
        }
        String realmGet$tripName = ((TripRealmProxyInterface)object).realmGet$tripName();
        if (realmGet$tripName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.tripNameIndex, rowIndex, realmGet$tripName, false);
        }
        java.util.Date realmGet$dateFrom = ((TripRealmProxyInterface)object).realmGet$dateFrom();
        if (realmGet$dateFrom != null) {
            // A Date is stored as its epoch-millisecond value from getTime.
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.dateFromIndex, rowIndex, realmGet$dateFrom.getTime(), false);
        }
        java.util.Date realmGet$dateTo = ((TripRealmProxyInterface)object).realmGet$dateTo();
        if (realmGet$dateTo != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.dateToIndex, rowIndex, realmGet$dateTo.getTime(), false);
        }
        String realmGet$satName = ((TripRealmProxyInterface)object).realmGet$satName();
        if (realmGet$satName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.satNameIndex, rowIndex, realmGet$satName, false);
        }
        String realmGet$satIdentifier = ((TripRealmProxyInterface)object).realmGet$satIdentifier();
        if (realmGet$satIdentifier != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.satIdentifierIndex, rowIndex, realmGet$satIdentifier, false);
        }
        String realmGet$iridiumSSID = ((TripRealmProxyInterface)object).realmGet$iridiumSSID();
        if (realmGet$iridiumSSID != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.iridiumSSIDIndex, rowIndex, realmGet$iridiumSSID, false);
        }
        String realmGet$iridiumIMEI = ((TripRealmProxyInterface)object).realmGet$iridiumIMEI();
        if (realmGet$iridiumIMEI != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.iridiumIMEIIndex, rowIndex, realmGet$iridiumIMEI, false);
        }
        // The boolean is always written, since a primitive has no null case.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.downloadedIndex, rowIndex, ((TripRealmProxyInterface)object).realmGet$downloaded(), false);
        return rowIndex;
    }

    /**
     * Bulk form of insert. Objects already in cache are skipped, objects managed by a realm with
     * the same path are cached with their existing row index, and every other object gets a new
     * row filled as in the single-object insert. Each element must be a Trip, or the cast throws
     * ClassCastException.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(Trip.class);
        long tableNativePtr = table.getNativePtr();
        TripColumnInfo columnInfo = (TripColumnInfo) realm.schema.getColumnInfo(Trip.class);
        Trip object = null;
        while (objects.hasNext()) {
            object = (Trip) objects.next();
            // Because cached objects are skipped, an object that appears twice in the iterator
            // gets only one row.
            if(!cache.containsKey(object)) {
                // Managed objects are cached with their existing index and no new row, so later
                // lookups in the same operation see the row that already holds them.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                // A new row is created and cached before its columns are written, as in the
                // single-object insert.
                long rowIndex = OsObject.createRow(realm.sharedRealm, table);
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.tripIdIndex, rowIndex, ((TripRealmProxyInterface)object).realmGet$tripId(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.tourOperatorIdIndex, rowIndex, ((TripRealmProxyInterface)object).realmGet$tourOperatorId(), false);
                // A null string or date is skipped here too, leaving the column as the new row
                // created it.
                String realmGet$travellerId = ((TripRealmProxyInterface)object).realmGet$travellerId();
                if (realmGet$travellerId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.travellerIdIndex, rowIndex, realmGet$travellerId, false);
                }
                String realmGet$tripName = ((TripRealmProxyInterface)object).realmGet$tripName();
                if (realmGet$tripName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.tripNameIndex, rowIndex, realmGet$tripName, false);
                }
                java.util.Date realmGet$dateFrom = ((TripRealmProxyInterface)object).realmGet$dateFrom();
                if (realmGet$dateFrom != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.dateFromIndex, rowIndex, realmGet$dateFrom.getTime(), false);
                }
                java.util.Date realmGet$dateTo = ((TripRealmProxyInterface)object).realmGet$dateTo();
                if (realmGet$dateTo != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.dateToIndex, rowIndex, realmGet$dateTo.getTime(), false);
                }
                String realmGet$satName = ((TripRealmProxyInterface)object).realmGet$satName();
                if (realmGet$satName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.satNameIndex, rowIndex, realmGet$satName, false);
                }
                String realmGet$satIdentifier = ((TripRealmProxyInterface)object).realmGet$satIdentifier();
                if (realmGet$satIdentifier != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.satIdentifierIndex, rowIndex, realmGet$satIdentifier, false);
                }
                String realmGet$iridiumSSID = ((TripRealmProxyInterface)object).realmGet$iridiumSSID();
                if (realmGet$iridiumSSID != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.iridiumSSIDIndex, rowIndex, realmGet$iridiumSSID, false);
                }
                String realmGet$iridiumIMEI = ((TripRealmProxyInterface)object).realmGet$iridiumIMEI();
                if (realmGet$iridiumIMEI != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.iridiumIMEIIndex, rowIndex, realmGet$iridiumIMEI, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.downloadedIndex, rowIndex, ((TripRealmProxyInterface)object).realmGet$downloaded(), false);
            }
        }
    }

    /**
     * Writes a Trip into a new row like insert, but writes a null string or date as an explicit
     * null instead of skipping it. The table has no primary key (validateTable rejects one), so
     * there is no existing row to match, and each unmanaged object gets a new row.
     */
    public static long insertOrUpdate(Realm realm, Trip object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(Trip.class);
        long tableNativePtr = table.getNativePtr();
        TripColumnInfo columnInfo = (TripColumnInfo) realm.schema.getColumnInfo(Trip.class);
        // The row is created and cached before any value is set, as in insert.
        long rowIndex = OsObject.createRow(realm.sharedRealm, table);
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.tripIdIndex, rowIndex, ((TripRealmProxyInterface)object).realmGet$tripId(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.tourOperatorIdIndex, rowIndex, ((TripRealmProxyInterface)object).realmGet$tourOperatorId(), false);
        String realmGet$travellerId = ((TripRealmProxyInterface)object).realmGet$travellerId();
        if (realmGet$travellerId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.travellerIdIndex, rowIndex, realmGet$travellerId, false);
        } else {
            // An explicit null is written rather than relying on what the new row holds, so every
            // nullable column ends up set one way or the other.
            Table.nativeSetNull(tableNativePtr, columnInfo.travellerIdIndex, rowIndex, false);
        }
        String realmGet$tripName = ((TripRealmProxyInterface)object).realmGet$tripName();
        if (realmGet$tripName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.tripNameIndex, rowIndex, realmGet$tripName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.tripNameIndex, rowIndex, false);
        }
        java.util.Date realmGet$dateFrom = ((TripRealmProxyInterface)object).realmGet$dateFrom();
        if (realmGet$dateFrom != null) {
            // Dates are stored as epoch milliseconds, and a null Date takes the explicit-null
            // branch below.
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.dateFromIndex, rowIndex, realmGet$dateFrom.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.dateFromIndex, rowIndex, false);
        }
        java.util.Date realmGet$dateTo = ((TripRealmProxyInterface)object).realmGet$dateTo();
        if (realmGet$dateTo != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.dateToIndex, rowIndex, realmGet$dateTo.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.dateToIndex, rowIndex, false);
        }
        String realmGet$satName = ((TripRealmProxyInterface)object).realmGet$satName();
        if (realmGet$satName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.satNameIndex, rowIndex, realmGet$satName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.satNameIndex, rowIndex, false);
        }
        String realmGet$satIdentifier = ((TripRealmProxyInterface)object).realmGet$satIdentifier();
        if (realmGet$satIdentifier != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.satIdentifierIndex, rowIndex, realmGet$satIdentifier, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.satIdentifierIndex, rowIndex, false);
        }
        String realmGet$iridiumSSID = ((TripRealmProxyInterface)object).realmGet$iridiumSSID();
        if (realmGet$iridiumSSID != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.iridiumSSIDIndex, rowIndex, realmGet$iridiumSSID, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.iridiumSSIDIndex, rowIndex, false);
        }
        String realmGet$iridiumIMEI = ((TripRealmProxyInterface)object).realmGet$iridiumIMEI();
        if (realmGet$iridiumIMEI != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.iridiumIMEIIndex, rowIndex, realmGet$iridiumIMEI, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.iridiumIMEIIndex, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.downloadedIndex, rowIndex, ((TripRealmProxyInterface)object).realmGet$downloaded(), false);
        return rowIndex;
    }

    /**
     * Bulk form of insertOrUpdate, with the same cache skipping and handling of managed objects as
     * the bulk insert, and explicit nulls for nullable fields.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(Trip.class);
        long tableNativePtr = table.getNativePtr();
        TripColumnInfo columnInfo = (TripColumnInfo) realm.schema.getColumnInfo(Trip.class);
        Trip object = null;
        while (objects.hasNext()) {
            object = (Trip) objects.next();
            // An object already in cache was handled earlier in this operation, so it gets no
            // second row.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                // Each remaining object receives a fresh row, registered in cache before any
                // column is written.
                long rowIndex = OsObject.createRow(realm.sharedRealm, table);
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.tripIdIndex, rowIndex, ((TripRealmProxyInterface)object).realmGet$tripId(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.tourOperatorIdIndex, rowIndex, ((TripRealmProxyInterface)object).realmGet$tourOperatorId(), false);
                // A null value is written as an explicit null, matching the single-object
                // insertOrUpdate.
                String realmGet$travellerId = ((TripRealmProxyInterface)object).realmGet$travellerId();
                if (realmGet$travellerId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.travellerIdIndex, rowIndex, realmGet$travellerId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.travellerIdIndex, rowIndex, false);
                }
                String realmGet$tripName = ((TripRealmProxyInterface)object).realmGet$tripName();
                if (realmGet$tripName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.tripNameIndex, rowIndex, realmGet$tripName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.tripNameIndex, rowIndex, false);
                }
                java.util.Date realmGet$dateFrom = ((TripRealmProxyInterface)object).realmGet$dateFrom();
                if (realmGet$dateFrom != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.dateFromIndex, rowIndex, realmGet$dateFrom.getTime(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.dateFromIndex, rowIndex, false);
                }
                java.util.Date realmGet$dateTo = ((TripRealmProxyInterface)object).realmGet$dateTo();
                if (realmGet$dateTo != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.dateToIndex, rowIndex, realmGet$dateTo.getTime(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.dateToIndex, rowIndex, false);
                }
                String realmGet$satName = ((TripRealmProxyInterface)object).realmGet$satName();
                if (realmGet$satName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.satNameIndex, rowIndex, realmGet$satName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.satNameIndex, rowIndex, false);
                }
                String realmGet$satIdentifier = ((TripRealmProxyInterface)object).realmGet$satIdentifier();
                if (realmGet$satIdentifier != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.satIdentifierIndex, rowIndex, realmGet$satIdentifier, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.satIdentifierIndex, rowIndex, false);
                }
                String realmGet$iridiumSSID = ((TripRealmProxyInterface)object).realmGet$iridiumSSID();
                if (realmGet$iridiumSSID != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.iridiumSSIDIndex, rowIndex, realmGet$iridiumSSID, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.iridiumSSIDIndex, rowIndex, false);
                }
                String realmGet$iridiumIMEI = ((TripRealmProxyInterface)object).realmGet$iridiumIMEI();
                if (realmGet$iridiumIMEI != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.iridiumIMEIIndex, rowIndex, realmGet$iridiumIMEI, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.iridiumIMEIIndex, rowIndex, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.downloadedIndex, rowIndex, ((TripRealmProxyInterface)object).realmGet$downloaded(), false);
            }
        }
    }

    /**
     * Builds an unmanaged Trip holding the row's eleven values, using a depth limit and a cache
     * shared across one detach operation. Returns null when realmObject is null or currentDepth
     * exceeds maxDepth. For example, with maxDepth 0 a call at depth 0 copies and a call at depth
     * 1 returns null.
     */
    public static Trip createDetachedCopy(Trip realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        Trip unmanagedObject;
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (Trip)cachedObject.object;
            }
            // The object is now reached at a shallower depth than before, so the cached copy is
            // reused and refilled below, and its minDepth is lowered, for example from 2 to 1.
            unmanagedObject = (Trip)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        } else {
            // On first sight, a new plain Trip is cached with the current depth before its fields
            // are set.
            unmanagedObject = new Trip();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
            ((TripRealmProxyInterface) unmanagedObject).realmSet$tripId(((TripRealmProxyInterface) realmObject).realmGet$tripId());
            ((TripRealmProxyInterface) unmanagedObject).realmSet$tourOperatorId(((TripRealmProxyInterface) realmObject).realmGet$tourOperatorId());
            ((TripRealmProxyInterface) unmanagedObject).realmSet$travellerId(((TripRealmProxyInterface) realmObject).realmGet$travellerId());
            ((TripRealmProxyInterface) unmanagedObject).realmSet$tripName(((TripRealmProxyInterface) realmObject).realmGet$tripName());
            ((TripRealmProxyInterface) unmanagedObject).realmSet$dateFrom(((TripRealmProxyInterface) realmObject).realmGet$dateFrom());
            ((TripRealmProxyInterface) unmanagedObject).realmSet$dateTo(((TripRealmProxyInterface) realmObject).realmGet$dateTo());
            ((TripRealmProxyInterface) unmanagedObject).realmSet$satName(((TripRealmProxyInterface) realmObject).realmGet$satName());
            ((TripRealmProxyInterface) unmanagedObject).realmSet$satIdentifier(((TripRealmProxyInterface) realmObject).realmGet$satIdentifier());
            ((TripRealmProxyInterface) unmanagedObject).realmSet$iridiumSSID(((TripRealmProxyInterface) realmObject).realmGet$iridiumSSID());
            ((TripRealmProxyInterface) unmanagedObject).realmSet$iridiumIMEI(((TripRealmProxyInterface) realmObject).realmGet$iridiumIMEI());
            ((TripRealmProxyInterface) unmanagedObject).realmSet$downloaded(((TripRealmProxyInterface) realmObject).realmGet$downloaded());
        // The values are copied, so later changes to the row do not show in the returned object.
        return unmanagedObject;
    }

    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Trip = proxy[");
        stringBuilder.append("{tripId:");
        stringBuilder.append(realmGet$tripId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{tourOperatorId:");
        stringBuilder.append(realmGet$tourOperatorId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{travellerId:");
        // Each nullable getter is called twice, once for the test and once for the value, and each
        // call reads the row again.
        stringBuilder.append(realmGet$travellerId() != null ? realmGet$travellerId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{tripName:");
        stringBuilder.append(realmGet$tripName() != null ? realmGet$tripName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{dateFrom:");
        stringBuilder.append(realmGet$dateFrom() != null ? realmGet$dateFrom() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{dateTo:");
        stringBuilder.append(realmGet$dateTo() != null ? realmGet$dateTo() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{satName:");
        stringBuilder.append(realmGet$satName() != null ? realmGet$satName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{satIdentifier:");
        stringBuilder.append(realmGet$satIdentifier() != null ? realmGet$satIdentifier() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{iridiumSSID:");
        stringBuilder.append(realmGet$iridiumSSID() != null ? realmGet$iridiumSSID() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{iridiumIMEI:");
        stringBuilder.append(realmGet$iridiumIMEI() != null ? realmGet$iridiumIMEI() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{downloaded:");
        stringBuilder.append(realmGet$downloaded());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        // A null path or table name adds 0 instead of throwing.
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into 32 bits by XOR-ing its halves. For rowIndex 3 the upper
        // half is 0, so the term added is 3.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TripRealmProxy aTrip = (TripRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aTrip.proxyState.getRealm$realm().getPath();
        // Null-safe comparison: two null paths count as equal, and one null path against a
        // non-null one does not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aTrip.proxyState.getRow$realm().getTable().getName();
        // Same null-safe comparison for the table names.
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The row index is compared last, once path and table name agree.
        if (proxyState.getRow$realm().getIndex() != aTrip.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
