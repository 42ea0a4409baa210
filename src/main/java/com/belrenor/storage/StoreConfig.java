/*
 * Holds the context, name, limit and max that a store is built from. The Builder collects them
 * through chained setters, and build copies them into a config whose fields can't change.
 */
package com.belrenor.storage;

import android.content.Context;

/**
 * What a store is made from: the context, the store's name (the user id), its limit and max.
 */
public class StoreConfig {
    private final Context context;
    private final String name;
    private final int limit;
    private final int max;

    private StoreConfig(Builder builder) {
        this.context = builder.context;
        this.name = builder.name;
        this.limit = builder.limit;
        this.max = builder.max;
    }

    public Context getContext() {
        return context;
    }

    public String getName() {
        return name;
    }

    public int getLimit() {
        return limit;
    }

    public int getMax() {
        return max;
    }

    /**
     * Fields left unset stay null or 0, and build checks none of them, so a missing context or
     * name passes through unnoticed.
     */
    public static class Builder {
        private Context context;
        private String name;
        private int limit;
        private int max;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setLimit(int limit) {
            this.limit = limit;
            return this;
        }

        public Builder setMax(int max) {
            this.max = max;
            return this;
        }

        /**
         * Each call makes a new config, so setters called afterwards don't touch configs already
         * built.
         */
        public StoreConfig build() {
            return new StoreConfig(this);
        }
    }
}
