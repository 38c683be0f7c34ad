// Stand-in for Play services' Status: the outcome message of a request.
package com.google.android.gms.common.api;

public final class Status {
    private final String statusMessage;

    public Status(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
