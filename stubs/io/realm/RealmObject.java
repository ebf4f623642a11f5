/* Stand-in for io.realm.RealmObject (see Realm.java): the base class of the objects that Realm keeps. */
package io.realm;

/**
 * Empty here; Realm's RealmObject has methods such as isValid and deleteFromRealm.
 */
public abstract class RealmObject {
}
