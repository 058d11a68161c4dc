/*
 * Stand-in for Realm's io.realm.Sort: the order that RealmResults.sort uses.
 */
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
