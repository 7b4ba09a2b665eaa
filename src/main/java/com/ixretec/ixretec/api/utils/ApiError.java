package com.ixretec.ixretec.api.utils;

import com.ixretec.ixretec.api.model.HttpError;
import com.ixretec.ixretec.mvp.Resource;

/**
 * Why a request failed: the kind of failure and, when the server sent one, its parsed error body.
 */
public class ApiError {

    private final Resource.ErrorType errorType;

    private final HttpError errorBody;

    public ApiError(Resource.ErrorType errorType, HttpError errorBody) {
        this.errorType = errorType;
        this.errorBody = errorBody;
    }

    public Resource.ErrorType getErrorType() {
        return errorType;
    }

    public HttpError getErrorBody() {
        return errorBody;
    }

    @Override
    public String toString() {
        return "ApiError{errorType=" + errorType + ", errorBody=" + errorBody + '}';
    }
}
