/*
 * Stand-in for Realm's io.realm.RealmQuery: filters the stored objects of one class by field value.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<E> matches = new ArrayList<>();

    @SuppressWarnings("unchecked")
    RealmQuery(Realm realm, Class<E> clazz, Collection<Object> objects) {
        this.realm = realm;
        this.clazz = clazz;
        synchronized (Realm.class) {
            for (Object object : objects) {
                matches.add((E) object);
            }
        }
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return in(fieldName, new Object[]{value});
    }

    public RealmQuery<E> in(String fieldName, Object[] values) {
        List<Object> wanted = Arrays.asList(values);
        matches.removeIf(object -> !wanted.contains(valueOf(object, fieldName)));
        return this;
    }

    /**
     * Matches are filtered at once and handed back as a fixed list, unlike Realm, whose results
     * update as the data changes.
     */
    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, matches);
    }

    public E findFirst() {
        return matches.isEmpty() ? null : matches.get(0);
    }

    static Object valueOf(Object object, String fieldName) {
        try {
            Field field = object.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Illegal field name: " + fieldName, e);
        }
    }
}
