package com.ixretec.ixretec.mvp;

import androidx.lifecycle.Observer;

/**
 * Observes a LiveData of resources and hands each one to the callback of its status. A null value
 * (nothing requested yet) calls none of them.
 */
public abstract class ResourceObserver<R extends Resource<?>> implements Observer<R> {

    @Override
    public void onChanged(R resource) {
        if (resource == null) {
            return;
        }
        switch (resource.status) {
            case SUCCESS:
                onSuccess(resource);
                break;
            case ERROR:
                onError(resource);
                break;
            case LOADING:
                onLoading(resource);
                break;
        }
    }

    public abstract void onSuccess(R resource);

    public abstract void onError(R resource);

    public abstract void onLoading(R resource);
}
