/* Stand-in for io.realm.RealmResults (see Realm.java): the kept objects that a query found. */
package io.realm;

import java.util.ArrayList;

public class RealmResults<E> extends ArrayList<E> {
    private final Realm realm;
    private final Class<?> clazz;

    RealmResults(Realm realm, Class<?> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /** Deletes these objects from the store, and empties this list. */
    public void deleteAllFromRealm() {
        // Needs no write transaction here, unlike Realm.
        realm.kept(clazz).removeAll(this);
        clear();
    }
}
