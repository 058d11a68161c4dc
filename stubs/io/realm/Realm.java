/*
 * Stand-in for Realm (io.realm.Realm), whose native library loads only on Android: one in-memory
 * store for the app's process. Objects are kept per class and keyed by their @PrimaryKey field;
 * one write transaction runs at a time, and cancelTransaction restores what was stored before it.
 */
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class Realm {
    private static Map<Class<?>, Map<Object, Object>> store;
    private static Map<Class<?>, Map<Object, Object>> saved;
    private static final ReentrantLock writeLock = new ReentrantLock();
    private boolean inTransaction;

    /**
     * Each call replaces the store with an empty one and ignores the context, unlike Realm, whose
     * data lives in a file and is still there after another init.
     */
    public static synchronized void init(Context context) {
        store = new HashMap<>();
    }

    public static synchronized Realm getDefaultInstance() {
        if (store == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return new Realm();
    }

    public void beginTransaction() {
        writeLock.lock();
        inTransaction = true;
        synchronized (Realm.class) {
            saved = new HashMap<>();
            for (Map.Entry<Class<?>, Map<Object, Object>> e : store.entrySet()) {
                saved.put(e.getKey(), new LinkedHashMap<>(e.getValue()));
            }
        }
    }

    public void commitTransaction() {
        endTransaction(false);
    }

    public void cancelTransaction() {
        endTransaction(true);
    }

    private void endTransaction(boolean rollBack) {
        if (!inTransaction) {
            throw new IllegalStateException("Not in a transaction.");
        }
        synchronized (Realm.class) {
            if (rollBack) {
                store = saved;
            }
            saved = null;
        }
        inTransaction = false;
        writeLock.unlock();
    }

    /**
     * An open transaction is cancelled, as closing the Realm discards it.
     */
    public void close() {
        if (inTransaction) {
            cancelTransaction();
        }
    }

    /**
     * The object passed in becomes the stored one, so later changes to it show in queries without
     * any transaction, unlike Realm, which copies its fields in and leaves the object unmanaged.
     */
    public void insertOrUpdate(RealmObject object) {
        checkInTransaction();
        put(object);
    }

    public void insertOrUpdate(Collection<? extends RealmObject> objects) {
        checkInTransaction();
        for (RealmObject object : objects) {
            put(object);
        }
    }

    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkInTransaction();
        try {
            if (table(clazz).containsKey(primaryKeyValue)) {
                throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
            }
            E object = clazz.getDeclaredConstructor().newInstance();
            primaryKey(clazz).set(object, primaryKeyValue);
            put(object);
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * A detached copy of the object, field by field, which stays readable after close.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyFromRealm(E object) {
        try {
            // Fields are copied one level deep, so linked objects and lists stay shared with the
            // stored object, unlike Realm, whose copy by default also copies everything linked.
            E copy = (E) object.getClass().getDeclaredConstructor().newInstance();
            for (Field field : object.getClass().getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(copy, field.get(object));
                }
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz, table(clazz).values());
    }

    void remove(RealmObject object) {
        checkInTransaction();
        synchronized (Realm.class) {
            try {
                table(object.getClass()).remove(primaryKey(object.getClass()).get(object));
            } catch (IllegalAccessException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }

    private static synchronized void put(RealmObject object) {
        try {
            table(object.getClass()).put(primaryKey(object.getClass()).get(object), object);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    private static synchronized Map<Object, Object> table(Class<?> clazz) {
        Map<Object, Object> table = store.get(clazz);
        if (table == null) {
            table = new LinkedHashMap<>();
            store.put(clazz, table);
        }
        return table;
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : clazz.getDeclaredFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                field.setAccessible(true);
                return field;
            }
        }
        throw new IllegalArgumentException(clazz.getName() + " has no @PrimaryKey field.");
    }
}
