package util

import androidx.lifecycle.LiveData

/**
 * A LiveData whose only value is null: what a switchMap hands on while there is nothing to load.
 */
class AbsentLiveData<T> private constructor() : LiveData<T>(null) {

    companion object {
        fun <T> create(): LiveData<T> = AbsentLiveData()
    }
}
