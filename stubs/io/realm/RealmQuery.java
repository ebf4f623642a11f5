/* Stand-in for io.realm.RealmQuery (see Realm.java): matches, sorts and limits the kept objects of a class. */
package io.realm;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Comparator;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    private String equalField;
    private String equalValue;
    private String sortField;
    private Sort sortOrder;
    private long limit = Long.MAX_VALUE;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String field, String value) {
        // A second equalTo replaces the first condition here, while Realm joins chained conditions
        // with AND.
        equalField = field;
        equalValue = value;
        return this;
    }

    public RealmQuery<E> sort(String field, Sort order) {
        sortField = field;
        sortOrder = order;
        return this;
    }

    public RealmQuery<E> limit(long limit) {
        this.limit = limit;
        return this;
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        // The results are a list filled now, unlike Realm's live results, which follow later
        // writes.
        RealmResults<E> results = new RealmResults<>(realm, clazz);
        for (Object object : realm.kept(clazz)) {
            if (equalField == null || Objects.equals(value(object, equalField), equalValue)) {
                results.add((E) object);
            }
        }
        if (sortField != null) {
            Comparator<E> byField = new Comparator<E>() {
                @Override
                public int compare(E a, E b) {
                    return ((Comparable<Object>) value(a, sortField)).compareTo(value(b, sortField));
                }
            };
            Collections.sort(results, sortOrder == Sort.DESCENDING ? Collections.reverseOrder(byField) : byField);
        }
        while (results.size() > limit) {
            results.remove(results.size() - 1);
        }
        return results;
    }

    private Object value(Object object, String name) {
        try {
            Field field = clazz.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No field '" + name + "' in " + clazz.getSimpleName(), e);
        }
    }
}
