package observers

import androidx.lifecycle.Observer

/** Hands each value of a LiveData (3: the splash state) to its callback. */
class LiveDataObserver<T>(private val source: Int, private val callback: (T) -> Unit) : Observer<T> {
    override fun onChanged(value: T) {
        callback(value)
    }
}
