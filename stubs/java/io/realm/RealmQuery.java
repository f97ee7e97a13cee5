/*
 * Replacement for the Realm database (native code that can't run here): a small in-memory store.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Part of the in-memory Realm replacement (see Realm): a query over the rows of one class or the
 * elements of one list. Conditions are joined by AND; or() starts another group, so
 * a.b.or().c.d matches (a AND b) OR (c AND d). A field name may follow one link, as "message.id".
 * Numbers compare by value, whatever their width.
 */
public class RealmQuery<E extends RealmModel> {

    private final Realm realm;
    private final List<E> source;
    private final List<List<Object[]>> groups = new ArrayList<>();

    RealmQuery(Realm realm, List<E> source) {
        this.realm = realm;
        this.source = source;
        groups.add(new ArrayList<Object[]>());
    }

    public RealmQuery<E> equalTo(String fieldName, Object value) {
        groups.get(groups.size() - 1).add(new Object[]{fieldName, value});
        return this;
    }

    public RealmQuery<E> or() {
        groups.add(new ArrayList<Object[]>());
        return this;
    }

    public E findFirst() {
        List<E> rows = select(null);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, this, null);
    }

    /**
     * The results are there at once; their listeners are called once on the main looper, as when
     * Realm has loaded them.
     */
    public RealmResults<E> findAllAsync() {
        RealmResults<E> results = findAll();
        Realm.store.notifyListeners(results);
        return results;
    }

    /**
     * Ascending is the only order the app asks for.
     */
    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        // sortOrder is ignored, so Sort.DESCENDING also sorts ascending here, unlike Realm.
        return new RealmResults<>(realm, this, fieldName);
    }

    public long count() {
        return select(null).size();
    }

    /**
     * The largest value of the field, or null when there is no row.
     */
    public Number max(String fieldName) {
        Number max = null;
        for (E row : select(null)) {
            Number value = (Number) read(row, fieldName);
            if (max == null || value.doubleValue() > max.doubleValue()) {
                max = value;
            }
        }
        return max;
    }

    List<E> select(final String sortField) {
        List<E> rows = new ArrayList<>();
        boolean writing = Realm.store.lock.isHeldByCurrentThread();
        for (E row : source) {
            if ((writing || !Realm.store.uncommitted.contains(row)) && matches(row)) {
                rows.add(row);
            }
        }
        if (sortField != null) {
            Collections.sort(rows, new Comparator<E>() {
                @Override
                @SuppressWarnings("unchecked")
                public int compare(E a, E b) {
                    Comparable<Object> x = (Comparable<Object>) read(a, sortField);
                    Comparable<Object> y = (Comparable<Object>) read(b, sortField);
                    return x == null ? (y == null ? 0 : -1) : (y == null ? 1 : x.compareTo(y));
                }
            });
        }
        return rows;
    }

    private boolean matches(E row) {
        for (List<Object[]> group : groups) {
            boolean all = true;
            for (Object[] condition : group) {
                all = all && same(read(row, (String) condition[0]), condition[1]);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    private static Object read(Object object, String path) {
        for (String name : path.split("\\.")) {
            if (object == null) {
                return null;
            }
            object = Realm.get(field(object.getClass(), name), object);
        }
        return object;
    }

    private static Field field(Class<?> clazz, String name) {
        for (Field field : Realm.fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid field name: " + name + " in " + clazz.getSimpleName());
    }

    private static boolean same(Object a, Object b) {
        // A value whose type differs from the field's just fails to match here; Realm throws
        // IllegalArgumentException on such a type mismatch.
        if (a instanceof Number && b instanceof Number) {
            if (a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float) {
                return ((Number) a).doubleValue() == ((Number) b).doubleValue();
            }
            return ((Number) a).longValue() == ((Number) b).longValue();
        }
        return a == null ? b == null : a.equals(b);
    }
}
