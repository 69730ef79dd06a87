/*
 * Stand-in for Realm's RealmConfiguration (see Realm): which file to open, the schema version it
 * should have and the migration that brings it there.
 */
package io.realm;

import android.content.Context;

import java.io.File;

public class RealmConfiguration {

    private final File file;
    private final long schemaVersion;
    private final RealmMigration migration;

    private RealmConfiguration(Builder builder) {
        file = new File(builder.folder, builder.name);
        schemaVersion = builder.schemaVersion;
        migration = builder.migration;
    }

    public String getPath() {
        return file.getAbsolutePath();
    }

    public long getSchemaVersion() {
        return schemaVersion;
    }

    public RealmMigration getMigration() {
        return migration;
    }

    public static class Builder {
        private final File folder;
        private String name = "default.realm";
        private long schemaVersion;
        private RealmMigration migration;

        public Builder(Context context) {
            this(context.getFilesDir());
        }

        public Builder(File folder) {
            this.folder = folder;
        }

        /**
         * A null or empty name is taken as it is, whereas Realm's builder rejects it.
         */
        public Builder name(String name) {
            this.name = name;
            return this;
        }

        /**
         * Takes any value, including a negative one, whereas Realm's builder rejects a negative
         * schema version.
         */
        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
