// Stand-in for Play services' GoogleApiClient: holds the context its APIs work in.
package com.google.android.gms.common.api;

import android.content.Context;

public final class GoogleApiClient {
    private final Context context;

    private GoogleApiClient(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Ignores the API, unlike Play services' builder.
         */
        public Builder addApi(Api api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context);
        }
    }
}
