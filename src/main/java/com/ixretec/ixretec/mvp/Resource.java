package com.ixretec.ixretec.mvp;

import com.ixretec.ixretec.api.utils.ApiError;

/**
 * A value loaded from the database or the server, together with the state of that load: still
 * loading, loaded, or failed. Loading and failed resources may carry the data known so far.
 */
public class Resource<T> {

    public enum Status {
        SUCCESS,
        ERROR,
        LOADING
    }

    /**
     * Why a request failed: the server refused access, or no usable answer came back.
     */
    public enum ErrorType {
        NETWORK_ERROR,
        FORBIDDEN
    }

    public final Status status;

    public final T data;

    /**
     * Set for {@link Status#ERROR} only.
     */
    public final ApiError error;

    private Resource(Status status, T data, ApiError error) {
        this.status = status;
        this.data = data;
        this.error = error;
    }

    public static <T> Resource<T> success(T data) {
        return new Resource<>(Status.SUCCESS, data, null);
    }

    public static <T> Resource<T> error(ApiError error, T data) {
        return new Resource<>(Status.ERROR, data, error);
    }

    public static <T> Resource<T> loading(T data) {
        return new Resource<>(Status.LOADING, data, null);
    }
}
