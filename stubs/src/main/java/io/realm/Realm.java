/*
 * Stand-in for Realm, whose native core can't run on this JVM: a small database whose tables live
 * in memory, shared by every open Realm of one file (io.realm.internal.ImplicitTransaction), and are
 * written back to that file as UTF-8 text on each commit.
 */
package io.realm;

import io.realm.internal.ImplicitTransaction;
import io.realm.internal.Table;

import java.io.Closeable;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.HashSet;
import java.util.Set;

public class Realm implements Closeable {

    private static RealmConfiguration defaultConfiguration;

    private final RealmConfiguration configuration;
    final ImplicitTransaction transaction;
    /**
     * Models whose proxy has already set up and checked its table for this instance.
     */
    private final Set<Class<?>> validatedClasses = new HashSet<Class<?>>();
    private boolean closed;

    private Realm(RealmConfiguration configuration, ImplicitTransaction transaction) {
        this.configuration = configuration;
        this.transaction = transaction;
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        return getInstance(defaultConfiguration);
    }

    /**
     * Opens the configuration's file. A migration runs when the configuration asks for a higher
     * schema version than the file holds, and the version it returns is saved.
     */
    public static Realm getInstance(RealmConfiguration configuration) {
        // Each call builds a new instance, whereas Realm itself hands out a cached,
        // reference-counted instance per thread and configuration.
        Realm realm = new Realm(configuration, ImplicitTransaction.open(new File(configuration.getPath())));
        long fileVersion = realm.transaction.getSchemaVersion();
        // With no migration, a file at a lower version just opens here, whereas Realm itself
        // throws a migration-needed error.
        if (configuration.getMigration() != null && configuration.getSchemaVersion() > fileVersion) {
            realm.transaction.setSchemaVersion(configuration.getMigration().execute(realm, fileVersion));
        }
        return realm;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<E>(this, clazz, table(clazz));
    }

    /**
     * Does nothing beyond the closed check, so writes work outside a transaction here; Realm
     * itself starts a write transaction and rejects writes made outside one.
     */
    public void beginTransaction() {
        checkIfValid();
    }

    public void commitTransaction() {
        checkIfValid();
        transaction.commit();
    }

    public String getPath() {
        return configuration.getPath();
    }

    void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed.");
        }
    }

    boolean isClosed() {
        return closed;
    }

    /**
     * The object at rowIndex of the model's table, handed out as its proxy bound to that row.
     */
    <E extends RealmObject> E get(Class<E> clazz, long rowIndex) {
        Table table = table(clazz);
        E object;
        try {
            object = clazz.cast(proxyClass(clazz).newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        object.realm = this;
        object.row = table.getRow(rowIndex);
        return object;
    }

    /**
     * The first use of a model in this instance calls its proxy's initTable and validateTable.
     */
    private Table table(Class<?> clazz) {
        if (validatedClasses.add(clazz)) {
            try {
                Class<?> proxy = proxyClass(clazz);
                proxy.getMethod("initTable", ImplicitTransaction.class).invoke(null, transaction);
                proxy.getMethod("validateTable", ImplicitTransaction.class).invoke(null, transaction);
            } catch (InvocationTargetException e) {
                validatedClasses.remove(clazz);
                if (e.getCause() instanceof RuntimeException) {
                    throw (RuntimeException) e.getCause();
                }
                throw new IllegalStateException(e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return transaction.getTable("class_" + clazz.getSimpleName());
    }

    private static Class<?> proxyClass(Class<?> clazz) throws ClassNotFoundException {
        return Class.forName("io.realm." + clazz.getSimpleName() + "RealmProxy");
    }

    @Override
    public void close() {
        if (!closed) {
            closed = true;
            transaction.close();
        }
    }
}
