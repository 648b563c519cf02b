// Stand-in for Realm's io.realm.Realm: an in-memory store of model rows (one table per class, rows matched by their
// @PrimaryKey field), with transactions that roll back on failure and async transactions that call back on the main looper.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Realm {

    private static Realm defaultRealm;

    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    /** Rows per class in insertion order, keyed by primary key (a fresh key for classes without one). */
    private final Map<Class<?>, LinkedHashMap<Object, RealmObject>> tables = new HashMap<>();

    /** Bumped by every write, so live RealmResults know when to run their query again. */
    long version;

    /** Run on the main looper after each commit (RealmRecyclerViewAdapter's autoUpdate). */
    final List<Runnable> changeListeners = new ArrayList<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private boolean inTransaction;

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    /** Starts the app's default Realm, empty: the store lives in memory for the life of the process. */
    public static synchronized void init(Context context) {
        // A second call gives later getDefaultInstance callers a new, empty store; the library's
        // init keeps the data in its file on disk.
        defaultRealm = new Realm();
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultRealm == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        // Every caller on every thread shares this one instance and nothing closes it; the library
        // hands out per-thread instances that must be closed and throws IllegalStateException when
        // one is used on another thread.
        return defaultRealm;
    }

    static synchronized Realm defaultOrNull() {
        return defaultRealm;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /** Runs the transaction on this thread; a failure undoes its writes and is rethrown. */
    public void executeTransaction(Transaction transaction) {
        run(transaction);
        postChange(null);
    }

    /**
     * Runs the transaction later on the main looper, as a background write is seen by the calling thread only after
     * it returns; then reports: onSuccess after a commit, onError after a rollback.
     */
    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess, Transaction.OnError onError) {
        mainHandler.post(() -> {
            try {
                run(transaction);
            } catch (RuntimeException | Error e) {
                mainHandler.post(() -> {
                    if (onError != null) {
                        onError.onError(e);
                    }
                });
                return;
            }
            postChange(onSuccess);
        });
    }

    /** Stores the object and every model it links to, updating the rows with the same primary key. */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        // No checks here: the library throws IllegalStateException outside a write transaction,
        // and IllegalArgumentException for a null object or a class without @PrimaryKey, where
        // this stub returns null or stores a new row on each call.
        return (E) upsert(object, new IdentityHashMap<>());
    }

    private Object upsert(Object value, Map<Object, Object> copied) {
        // A RealmModel that does not extend RealmObject comes back unchanged and is stored
        // nowhere, unlike the library, which stores @RealmClass models too.
        if (!(value instanceof RealmObject) || ((RealmObject) value).realm == this) {
            return value;
        }
        Object done = copied.get(value);
        if (done != null) {
            return done;
        }
        Class<?> clazz = value.getClass();
        LinkedHashMap<Object, RealmObject> table = tables.computeIfAbsent(clazz, c -> new LinkedHashMap<>());
        Field primaryKey = primaryKey(clazz);
        Object key = primaryKey != null ? read(value, primaryKey) : new Object();
        RealmObject row = table.get(key);
        if (row == null) {
            row = newRow(clazz);
            row.realm = this;
            table.put(key, row);
        }
        copied.put(value, row);
        for (Field field : fields(clazz)) {
            Object fieldValue = read(value, field);
            if (field.getType() == RealmList.class) {
                RealmList<Object> rowList = (RealmList<Object>) read(row, field);
                List<Object> elements = new ArrayList<>();
                if (fieldValue != null) {
                    for (Object element : (List<Object>) fieldValue) {
                        elements.add(upsert(element, copied));
                    }
                }
                if (rowList == null) {
                    rowList = new RealmList<>();
                    write(row, field, rowList);
                }
                rowList.clear();
                rowList.addAll(elements);
            } else {
                write(row, field, upsert(fieldValue, copied));
            }
        }
        version++;
        return row;
    }

    void delete(RealmObject object) {
        deleteAll(Collections.singletonList(object));
    }

    /** Removes the rows, then unlinks them everywhere: links become null and lists drop them. */
    void deleteAll(Collection<? extends RealmObject> objects) {
        Set<RealmObject> removed = Collections.newSetFromMap(new IdentityHashMap<>());
        for (RealmObject object : objects) {
            LinkedHashMap<Object, RealmObject> table = tables.get(object.getClass());
            if (object.realm == this && table != null && table.values().removeIf(row -> row == object)) {
                object.realm = null;
                object.deleted = true;
                removed.add(object);
            }
        }
        if (removed.isEmpty()) {
            return;
        }
        for (LinkedHashMap<Object, RealmObject> table : tables.values()) {
            for (RealmObject row : table.values()) {
                for (Field field : fields(row.getClass())) {
                    Object value = read(row, field);
                    if (value instanceof RealmList) {
                        ((RealmList<?>) value).removeIf(removed::contains);
                    } else if (value instanceof RealmObject && removed.contains(value)) {
                        write(row, field, null);
                    }
                }
            }
        }
        version++;
    }

    /** The rows of one class, in insertion order. */
    @SuppressWarnings("unchecked")
    <E> List<E> rows(Class<E> clazz) {
        LinkedHashMap<Object, RealmObject> table = tables.get(clazz);
        return table == null ? new ArrayList<>() : new ArrayList<>((Collection<E>) table.values());
    }

    private void run(Transaction transaction) {
        // A nested transaction joins the outer one here; the library throws IllegalStateException
        // when a write transaction is begun inside another.
        if (inTransaction) {
            transaction.execute(this);
            return;
        }
        Runnable rollback = snapshot();
        inTransaction = true;
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            rollback.run();
            throw e;
        } finally {
            inTransaction = false;
        }
    }

    /** Records every table and every row's fields (list contents included); the returned action puts them back. */
    @SuppressWarnings("unchecked")
    private Runnable snapshot() {
        Map<Class<?>, LinkedHashMap<Object, RealmObject>> savedTables = new HashMap<>();
        Map<RealmObject, Object[]> savedRows = new IdentityHashMap<>();
        for (Map.Entry<Class<?>, LinkedHashMap<Object, RealmObject>> entry : tables.entrySet()) {
            savedTables.put(entry.getKey(), new LinkedHashMap<>(entry.getValue()));
            for (RealmObject row : entry.getValue().values()) {
                List<Field> fields = fields(row.getClass());
                Object[] values = new Object[fields.size() * 2];
                for (int i = 0; i < fields.size(); i++) {
                    values[2 * i] = read(row, fields.get(i));
                    if (values[2 * i] instanceof RealmList) {
                        values[2 * i + 1] = new ArrayList<>((RealmList<Object>) values[2 * i]);
                    }
                }
                savedRows.put(row, values);
            }
        }
        long savedVersion = version;
        return () -> {
            tables.clear();
            tables.putAll(savedTables);
            for (Map.Entry<RealmObject, Object[]> entry : savedRows.entrySet()) {
                RealmObject row = entry.getKey();
                List<Field> fields = fields(row.getClass());
                Object[] values = entry.getValue();
                for (int i = 0; i < fields.size(); i++) {
                    write(row, fields.get(i), values[2 * i]);
                    if (values[2 * i + 1] != null) {
                        ((RealmList<Object>) values[2 * i]).clear();
                        ((RealmList<Object>) values[2 * i]).addAll((List<Object>) values[2 * i + 1]);
                    }
                }
                row.realm = this;
                row.deleted = false;
            }
            version = savedVersion + 1;
        };
    }

    private void postChange(Transaction.OnSuccess onSuccess) {
        mainHandler.post(() -> {
            for (Runnable listener : new ArrayList<>(changeListeners)) {
                listener.run();
            }
            if (onSuccess != null) {
                onSuccess.onSuccess();
            }
        });
    }

    private static RealmObject newRow(Class<?> clazz) {
        try {
            java.lang.reflect.Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return (RealmObject) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("A model needs a no-argument constructor: " + clazz.getName(), e);
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    /** The stored fields of a model: every non-static, non-transient field of the class and its superclasses. */
    static List<Field> fields(Class<?> clazz) {
        return FIELDS.computeIfAbsent(clazz, c -> {
            List<Field> fields = new ArrayList<>();
            for (Class<?> k = c; k != null && k != RealmObject.class && k != Object.class; k = k.getSuperclass()) {
                for (Field field : k.getDeclaredFields()) {
                    // Fields marked @Ignore are still stored here; the library leaves them out.
                    if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            return fields;
        });
    }

    /** Reads a field by name; a dotted name ("store.id") follows links, and a null link gives null. */
    static Object read(Object row, String path) {
        Object value = row;
        for (String name : path.split("\\.")) {
            if (value == null) {
                return null;
            }
            value = read(value, field(value.getClass(), name));
        }
        return value;
    }

    static void write(Object row, String name, Object value) {
        write(row, field(row.getClass(), name), value);
    }

    private static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + clazz.getSimpleName());
    }

    private static Object read(Object row, Field field) {
        try {
            return field.get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(Object row, Field field, Object value) {
        try {
            field.set(row, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
