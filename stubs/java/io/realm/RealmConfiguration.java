package io.realm;

import android.content.Context;

/**
 * Stand-in for pre-1.0 Realm's RealmConfiguration: names the store (the default realm file); two
 * configurations with the same name open the same store of the Realm stand-in.
 */
public class RealmConfiguration {

    final String name;

    private RealmConfiguration(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RealmConfiguration && ((RealmConfiguration) o).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    public static class Builder {

        public Builder(Context context) {
        }

        /** The store lives in memory and never needs a migration, so there is nothing to delete. */
        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration("default.realm");
        }
    }
}
