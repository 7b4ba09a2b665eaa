package extensions

import androidx.lifecycle.MutableLiveData

/** Sets [value] on this live data at once (call on the main thread) and returns it. */
fun <T> MutableLiveData<T>.withInitialValue(value: T): MutableLiveData<T> = apply { this.value = value }
