/*
 * Stand-in for Realm's Android library (io.realm), written for this app: Realm's own library needs its
 * native core, built for Android devices only, and a Gradle bytecode transformer, so it can't run here.
 * Only the members that the app calls. Objects are kept in memory for the life of the app's process, from
 * Realm.init on; Realm's file store is not here, so nothing outlives the process.
 */
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    private static Realm defaultInstance;
    final Map<Class<?>, List<Object>> objects = new HashMap<>();
    private int open;

    /** Starts an empty store. */
    public static void init(Context context) {
        defaultInstance = new Realm();
    }

    public static Realm getDefaultInstance() {
        if (defaultInstance == null) {
            throw new IllegalStateException("Call Realm.init(Context) before getDefaultInstance()");
        }
        defaultInstance.open++;
        return defaultInstance;
    }

    /** Gives back one getDefaultInstance; the kept objects stay for the next one. */
    public void close() {
        if (open > 0) {
            open--;
        }
    }

    /** Writes are applied to the kept objects at once; a transaction only brackets them. */
    public void beginTransaction() {
    }

    public void commitTransaction() {
    }

    /** Keeps a new object of the class and returns it, so that its setters change the kept object. */
    public <E extends RealmObject> E createObject(Class<E> clazz) {
        // No write transaction is checked here, whereas Realm's createObject throws
        // IllegalStateException outside one.
        try {
            E object = clazz.newInstance();
            kept(clazz).add(object);
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz + " needs a public no-argument constructor", e);
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        if (open == 0) {
            throw new IllegalStateException("This Realm instance has already been closed");
        }
        return new RealmQuery<>(this, clazz);
    }

    List<Object> kept(Class<?> clazz) {
        List<Object> list = objects.get(clazz);
        if (list == null) {
            list = new ArrayList<>();
            objects.put(clazz, list);
        }
        return list;
    }
}
