package io.realm;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Stand-in for Realm's storage: one list of objects per class, saved as Gson JSON (class name to
 * array) in a single file. A stored object with a @PrimaryKey is updated in place, so instances
 * handed out by queries keep seeing (and saving) the current row.
 */
final class RealmStore {
    private final File file;
    private final boolean deleteIfMigrationNeeded;
    private final Gson gson = new Gson();
    private final ReentrantLock writeLock = new ReentrantLock();
    /** Rows of classes not asked for yet, kept as read from the file. */
    private final Map<String, JsonElement> unread = new HashMap<>();
    private final Map<Class<?>, List<Object>> tables = new HashMap<>();
    private volatile int version;

    RealmStore(File file, boolean deleteIfMigrationNeeded) {
        this.file = file;
        this.deleteIfMigrationNeeded = deleteIfMigrationNeeded;
        if (!file.exists()) {
            return;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            for (Map.Entry<String, JsonElement> entry : new JsonParser().parse(reader).getAsJsonObject().entrySet()) {
                unread.put(entry.getKey(), entry.getValue());
            }
        } catch (IOException | RuntimeException e) {
            migrationNeeded(e);
        }
    }

    private void migrationNeeded(Exception e) {
        if (!deleteIfMigrationNeeded) {
            throw new IllegalStateException("Stored data does not match the models: " + file, e);
        }
        unread.clear();
    }

    void lock() {
        writeLock.lock();
    }

    void unlock() {
        writeLock.unlock();
    }

    int version() {
        return version;
    }

    @SuppressWarnings("unchecked")
    synchronized <E> List<E> findAll(Class<E> clazz) {
        return new ArrayList<>((List<E>) table(clazz));
    }

    @SuppressWarnings("unchecked")
    synchronized <E> E findFirst(Class<E> clazz) {
        List<Object> rows = table(clazz);
        return rows.isEmpty() ? null : (E) rows.get(0);
    }

    synchronized void delete(Class<?> clazz) {
        table(clazz).clear();
        version++;
    }

    /**
     * Stores a copy of the object. Linked objects (fields and list elements) whose class has a
     * primary key get rows of their own too; others stay only inside their parent.
     */
    synchronized void insertOrUpdate(Object object) {
        Class<?> clazz = object.getClass();
        Object copy = gson.fromJson(gson.toJsonTree(object), clazz);
        List<Object> rows = table(clazz);
        Field key = primaryKey(clazz);
        Object stored = null;
        if (key != null) {
            for (Object row : rows) {
                if (Objects.equals(get(key, row), get(key, copy))) {
                    stored = row;
                    break;
                }
            }
        }
        if (stored == null) {
            rows.add(copy);
        } else {
            for (Field field : fields(clazz)) {
                set(field, stored, get(field, copy));
            }
        }
        for (Field field : fields(clazz)) {
            Object value = get(field, copy);
            if (value instanceof Iterable) {
                for (Object element : (Iterable<?>) value) {
                    insertLinked(element);
                }
            } else {
                insertLinked(value);
            }
        }
        version++;
    }

    /**
     * The parent keeps its own copy of a linked object. Later updates to the linked object's own
     * row do not reach that copy, whereas in Realm the parent links to that same row.
     */
    private void insertLinked(Object value) {
        if (value instanceof RealmObject && primaryKey(value.getClass()) != null) {
            insertOrUpdate(value);
        }
    }

    /**
     * Writes every class to a temporary file, then swaps it in for the store file.
     */
    synchronized void save() {
        JsonObject root = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : unread.entrySet()) {
            root.add(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<Class<?>, List<Object>> entry : tables.entrySet()) {
            root.add(entry.getKey().getName(), gson.toJsonTree(entry.getValue()));
        }
        File temp = new File(file.getPath() + ".tmp");
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(temp), "UTF-8")) {
            gson.toJson(root, writer);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + temp, e);
        }
        if (!temp.renameTo(file)) {
            throw new IllegalStateException("Cannot replace " + file);
        }
    }

    /**
     * Each class is parsed only on its first query. Stored data that does not fit a model fails at
     * that query, not when the store opens, as Realm does.
     */
    private List<Object> table(Class<?> clazz) {
        List<Object> rows = tables.get(clazz);
        if (rows == null) {
            rows = new ArrayList<>();
            JsonElement stored = unread.remove(clazz.getName());
            if (stored != null) {
                try {
                    for (JsonElement element : stored.getAsJsonArray()) {
                        rows.add(gson.fromJson(element, clazz));
                    }
                } catch (JsonParseException | IllegalStateException e) {
                    migrationNeeded(e);
                    rows.clear();
                }
            }
            tables.put(clazz, rows);
        }
        return rows;
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    private static Object get(Field field, Object object) {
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
}
