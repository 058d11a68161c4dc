/*
 * Stand-in for Realm's io.realm.RealmResults: the objects that a RealmQuery found.
 */
package io.realm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;

public class RealmResults<E extends RealmObject> extends ArrayList<E> {
    private final Realm realm;

    RealmResults(Realm realm, Collection<E> objects) {
        super(objects);
        this.realm = realm;
    }

    public boolean deleteAllFromRealm() {
        for (E object : this) {
            realm.remove(object);
        }
        boolean deleted = !isEmpty();
        clear();
        return deleted;
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        Comparator<E> comparator = Comparator.comparing(
                object -> (Comparable<Object>) RealmQuery.valueOf(object, fieldName),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        // The sorted copy is a fixed list that does not follow later writes, unlike Realm's live
        // sorted results.
        RealmResults<E> sorted = new RealmResults<>(realm, this);
        sorted.sort(sortOrder == Sort.DESCENDING ? comparator.reversed() : comparator);
        return sorted;
    }
}
