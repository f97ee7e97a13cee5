/*
 * Replacement for the Realm database (native code that can't run here): a small in-memory store.
 */
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Replacement for the Realm database (Realm Java 3.x API, only the members the app calls): Realm
 * needs Android native code, which can't run here, so this is a small working in-memory store.
 * Realm.init makes a new store; every instance works on it. Stored objects are the model objects
 * themselves (the same Java object for the same row), read and written through their fields by
 * reflection. Transactions take one write lock; a commit posts the change listeners to the main
 * looper. executeTransactionAsync runs on a background thread and calls back on the main looper.
 */
public class Realm {

    static volatile Store store;

    private boolean closed;
    private boolean inTransaction;

    private Realm() {
    }

    public static void init(Context context) {
        // The context is ignored, and a second call starts an empty store, dropping every row and
        // listener; Realm's init keeps the stored data.
        store = new Store();
    }

    public static Realm getDefaultInstance() {
        if (store == null) {
            throw new IllegalStateException("Call Realm.init(Context) first");
        }
        // A new instance comes back on every call and can be used from any thread; Realm hands
        // back a cached, reference-counted instance for each thread.
        return new Realm();
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, store.table(clazz));
    }

    public void beginTransaction() {
        store.lock.lock();
        inTransaction = true;
    }

    public void commitTransaction() {
        store.version.incrementAndGet();
        inTransaction = false;
        store.uncommitted.clear();
        store.lock.unlock();
        store.notifyListeners(null);
    }

    /**
     * Ends the transaction without notifying; changes already made are not rolled back.
     */
    public void cancelTransaction() {
        // Realm discards the transaction's changes on cancel; here they stay, and the rows it
        // inserted become visible to other threads.
        inTransaction = false;
        store.uncommitted.clear();
        store.lock.unlock();
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException e) {
            cancelTransaction();
            throw e;
        }
        commitTransaction();
    }

    public void executeTransactionAsync(Transaction transaction) {
        executeTransactionAsync(transaction, null, null);
    }

    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess) {
        executeTransactionAsync(transaction, onSuccess, null);
    }

    public void executeTransactionAsync(Transaction transaction, Transaction.OnError onError) {
        executeTransactionAsync(transaction, null, onError);
    }

    public void executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess,
                                        final Transaction.OnError onError) {
        final Store target = store;
        // Callbacks always run on the main looper, whichever thread called; Realm posts them to
        // the calling thread's looper and returns a RealmAsyncTask.
        target.executor.execute(new Runnable() {
            @Override
            public void run() {
                Realm realm = new Realm();
                Throwable error = null;
                try {
                    realm.executeTransaction(transaction);
                } catch (Throwable e) {
                    error = e;
                }
                realm.close();
                final Throwable failure = error;
                target.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            if (onSuccess != null) onSuccess.onSuccess();
                        } else if (onError != null) {
                            onError.onError(failure);
                        } else {
                            throw new RuntimeException("Async transaction failed", failure);
                        }
                    }
                });
            }
        });
    }

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        // No open transaction is needed here, and a class with a primary key is accepted; Realm
        // throws for either.
        return store.insert(newObject(clazz, true));
    }

    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(io.realm.annotations.PrimaryKey.class)) {
                if (where(clazz).equalTo(field.getName(), primaryKeyValue).findFirst() != null) {
                    throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
                }
                E object = newObject(clazz, true);
                set(field, object, primaryKeyValue);
                return store.insert(object);
            }
        }
        throw new IllegalArgumentException(clazz.getSimpleName() + " has no primary key");
    }

    /**
     * Stores the objects of a JSON array (fields named as in the model), with the objects and lists
     * they hold; JSON names the model lacks are ignored.
     */
    public <E extends RealmModel> void createAllFromJson(Class<E> clazz, String json) {
        for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
            insertGraph(new Gson().fromJson(element, clazz));
        }
    }

    /**
     * Stores the object of a JSON object, as createAllFromJson does.
     */
    public <E extends RealmModel> E createObjectFromJson(Class<E> clazz, String json) {
        return insertGraph(new Gson().fromJson(json, clazz));
    }

    private <E> E insertGraph(E object) {
        store.insert((RealmModel) object);
        for (Field field : fields(object.getClass())) {
            Object value = get(field, object);
            if (value instanceof RealmModel) {
                insertGraph(value);
            } else if (value instanceof RealmList) {
                for (Object element : (RealmList<?>) value) {
                    insertGraph(element);
                }
            } else if (field.getType() == RealmList.class) {
                set(field, object, new RealmList<>());
            }
        }
        return object;
    }

    /**
     * A detached deep copy: linked objects and lists are copied too.
     */
    public <E extends RealmModel> E copyFromRealm(E object) {
        // Unmanaged objects are copied too, where Realm throws IllegalArgumentException.
        return copy(object, new IdentityHashMap<Object, Object>());
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        Map<Object, Object> copies = new IdentityHashMap<>();
        ArrayList<E> list = new ArrayList<>();
        for (E object : objects) {
            list.add(copy(object, copies));
        }
        return list;
    }

    public void deleteAll() {
        // Runs outside a transaction too, where Realm throws IllegalStateException when no write
        // transaction is open.
        store.tables.clear();
        store.version.incrementAndGet();
    }

    /**
     * Closing an instance in a transaction cancels it.
     */
    public void close() {
        if (inTransaction) {
            cancelTransaction();
        }
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    @SuppressWarnings("unchecked")
    private static <E> E copy(E object, Map<Object, Object> copies) {
        if (object == null || copies.containsKey(object)) {
            return (E) copies.get(object);
        }
        E copy = (E) newObject(object.getClass(), false);
        copies.put(object, copy);
        for (Field field : fields(object.getClass())) {
            Object value = get(field, object);
            if (value instanceof RealmList) {
                RealmList<RealmModel> list = new RealmList<>();
                for (Object element : (RealmList<?>) value) {
                    list.add((RealmModel) copy(element, copies));
                }
                value = list;
            } else if (value instanceof RealmModel) {
                value = copy(value, copies);
            }
            set(field, copy, value);
        }
        return copy;
    }

    /**
     * A managed object's list fields start as empty lists, as in Realm.
     */
    private static <E> E newObject(Class<E> clazz, boolean withLists) {
        try {
            E object = clazz.getDeclaredConstructor().newInstance();
            for (Field field : fields(clazz)) {
                if (withLists && field.getType() == RealmList.class) {
                    set(field, object, new RealmList<>());
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + clazz.getName(), e);
        }
    }

    /**
     * The persisted fields of a model class and of its model superclasses.
     */
    static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        // Fields marked @Ignore are included here, so they are copied and can be queried; Realm
        // persists none of them.
        for (Class<?> c = clazz; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    /**
     * The rows of each class in insertion order, the write lock, a version counted up by every
     * change (results read again when it moved), and the registered change listeners.
     */
    static class Store {
        /**
         * Rows are plain shared objects whose fields can be read and set from any thread and
         * outside a transaction; Realm confines managed objects to their thread and throws on a
         * write outside a transaction.
         */
        final Map<Class<?>, List<RealmModel>> tables = new ConcurrentHashMap<>();
        final ReentrantLock lock = new ReentrantLock();
        final AtomicLong version = new AtomicLong();
        // rows created by the transaction in progress: no other thread sees them before its commit
        final Set<RealmModel> uncommitted = Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<RealmModel, Boolean>()));
        final List<Object[]> listeners = new CopyOnWriteArrayList<>();
        final Handler handler = new Handler(Looper.getMainLooper());
        // one thread, in order, ended when idle
        final ExecutorService executor = new ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());

        @SuppressWarnings("unchecked")
        <E extends RealmModel> List<E> table(Class<E> clazz) {
            return (List<E>) (List<?>) rows(clazz);
        }

        private List<RealmModel> rows(Class<?> clazz) {
            List<RealmModel> rows = tables.get(clazz);
            if (rows == null) {
                tables.putIfAbsent(clazz, new CopyOnWriteArrayList<RealmModel>());
                rows = tables.get(clazz);
            }
            return rows;
        }

        <E extends RealmModel> E insert(E object) {
            if (lock.isHeldByCurrentThread()) {
                uncommitted.add(object);
            }
            rows(object.getClass()).add(object);
            version.incrementAndGet();
            return object;
        }

        /**
         * Removes the row and takes it out of every list field of the other rows.
         */
        void delete(RealmModel object) {
            rows(object.getClass()).remove(object);
            for (List<RealmModel> table : tables.values()) {
                for (RealmModel row : table) {
                    for (Field field : fields(row.getClass())) {
                        if (field.getType() == RealmList.class && get(field, row) != null) {
                            ((RealmList<?>) get(field, row)).removeAll(Collections.singleton(object));
                        }
                    }
                }
            }
            version.incrementAndGet();
        }

        /**
         * A registration is {target, listener, realm or null}; a closed realm's ones are skipped.
         */
        void addListener(Object target, RealmChangeListener<?> listener, Realm realm) {
            listeners.add(new Object[]{target, listener, realm});
        }

        void removeListener(Object target, RealmChangeListener<?> listener) {
            for (Object[] registration : listeners) {
                if (registration[0] == target && (listener == null || registration[1] == listener)) {
                    listeners.remove(registration);
                }
            }
        }

        /**
         * Calls, on the main looper, the listeners of target, or of every target when it is null.
         */
        void notifyListeners(final Object target) {
            Runnable notification = new Runnable() {
                @Override
                @SuppressWarnings("unchecked")
                public void run() {
                    for (Object[] registration : listeners) {
                        Realm realm = (Realm) registration[2];
                        if ((target == null || registration[0] == target) && (realm == null || !realm.isClosed())) {
                            ((RealmChangeListener<Object>) registration[1]).onChange(registration[0]);
                        }
                    }
                }
            };
            // A write from another thread is seen on the main thread with its notification, as in
            // Realm: the notification goes ahead of anything queued there (a layout pass, say).
            if (Looper.myLooper() == handler.getLooper()) {
                handler.post(notification);
            } else {
                handler.postAtFrontOfQueue(notification);
            }
        }
    }
}
