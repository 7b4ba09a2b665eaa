package storage

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import java.lang.reflect.Type

/**
 * Values kept across app starts, each as JSON under its key in the app's private preferences.
 * Without a context nothing is read or removed.
 */
object Storage {
    private const val PREFERENCES = "storage"
    private val gson = Gson()

    /**
     * The value under [key] read as [type] (a class, or a TypeToken's type for generic ones); null
     * when nothing is stored there.
     */
    fun <T> get(context: Context?, key: String, type: Type): T? {
        val json = context?.let(::preferences)?.getString(key, null) ?: return null
        return gson.fromJson<T>(json, type)
    }

    fun putObject(context: Context, key: String, value: Any) {
        preferences(context).edit().putString(key, gson.toJson(value)).apply()
    }

    fun remove(context: Context?, key: String) {
        context?.let(::preferences)?.edit()?.remove(key)?.apply()
    }

    private fun preferences(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
}
