package json

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.ixretec.ixretec.api.model.Account
import com.ixretec.ixretec.api.model.Company
import com.ixretec.ixretec.api.model.IssueV2
import com.ixretec.ixretec.api.model.Message
import com.ixretec.ixretec.api.model.MsgTypeEnum
import com.ixretec.ixretec.api.model.SearchResultHolder
import com.ixretec.ixretec.api.model.SingleChoiceSurveyQuestion
import com.ixretec.ixretec.api.model.SurveyQuestion
import com.ixretec.ixretec.api.model.SurveyQuestionType
import com.ixretec.ixretec.api.utils.CompleteMessageTransformer
import java.lang.reflect.ParameterizedType

/**
 * Holds the app's Gson: the one the API, the OAuth service and the notifications read and write
 * JSON with. Dates are ISO 8601; a value declared as a base type is read as the subclass its JSON
 * names: a [Message] by `msgType`, a [SurveyQuestion] by `type`, and the `obj` of a
 * [SearchResultHolder] by `type` ("account" or "company").
 */
class GsonProvider {

    val gson: Gson = GsonBuilder()
        .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX")
        .registerTypeAdapterFactory(MessageAdapterFactory)
        .registerTypeAdapterFactory(SurveyQuestionAdapterFactory)
        .registerTypeAdapterFactory(SearchResultHolderAdapterFactory)
        .create()

    /**
     * Reads a value declared as exactly [base] as the subclass that [subclassOf] picks from its
     * JSON, and writes it as the class [writtenAs] gives (its own class), so a posted event or
     * survey keeps its fields; the subclasses themselves keep Gson's own adapters.
     */
    private abstract class SubclassAdapterFactory<T : Any>(private val base: Class<T>) : TypeAdapterFactory {

        abstract fun subclassOf(gson: Gson, json: JsonObject): Class<out T>

        open fun writtenAs(value: T): Class<out T> = value.javaClass

        override fun <R : Any?> create(gson: Gson, type: TypeToken<R>): TypeAdapter<R>? {
            if (type.rawType != base) {
                return null
            }
            @Suppress("UNCHECKED_CAST")
            val delegate = gson.getDelegateAdapter(this, type) as TypeAdapter<T>
            val elementAdapter = gson.getAdapter(JsonElement::class.java)
            val adapter = object : TypeAdapter<T>() {
                override fun write(out: JsonWriter, value: T?) {
                    val subclass = if (value == null) base else writtenAs(value)
                    if (subclass == base) {
                        delegate.write(out, value)
                    } else {
                        @Suppress("UNCHECKED_CAST")
                        (gson.getAdapter(subclass) as TypeAdapter<T>).write(out, value)
                    }
                }

                override fun read(reader: JsonReader): T? {
                    val json = elementAdapter.read(reader)
                    if (!json.isJsonObject) {
                        return delegate.fromJsonTree(json)
                    }
                    val subclass = subclassOf(gson, json.asJsonObject)
                    return if (subclass == base) delegate.fromJsonTree(json) else subclass.cast(gson.getAdapter(subclass).fromJsonTree(json))
                }
            }
            @Suppress("UNCHECKED_CAST")
            return adapter.nullSafe() as TypeAdapter<R>
        }
    }

    private object MessageAdapterFactory : SubclassAdapterFactory<Message>(Message::class.java) {
        override fun subclassOf(gson: Gson, json: JsonObject): Class<out Message> =
            CompleteMessageTransformer.classOf(gson.fromJson(json.get("msgType"), MsgTypeEnum::class.java))

        // An issue written as a Message carries the Message fields only: its location and status
        // clash with those of CompleteMessage, which CompleteMessageTransformer reads it into.
        override fun writtenAs(value: Message): Class<out Message> =
            if (value is IssueV2) Message::class.java else value.javaClass
    }

    private object SurveyQuestionAdapterFactory : SubclassAdapterFactory<SurveyQuestion>(SurveyQuestion::class.java) {
        override fun subclassOf(gson: Gson, json: JsonObject): Class<out SurveyQuestion> =
            when (gson.fromJson(json.get("type"), SurveyQuestionType::class.java)) {
                SurveyQuestionType.SINGLECHOICESURVEYQUESTION -> SingleChoiceSurveyQuestion::class.java
                else -> SurveyQuestion::class.java
            }
    }

    /**
     * A holder's `obj` is an [Account] or a [Company] as its `type` says; any other type keeps
     * the declared type argument.
     */
    private object SearchResultHolderAdapterFactory : TypeAdapterFactory {
        override fun <R : Any?> create(gson: Gson, type: TypeToken<R>): TypeAdapter<R>? {
            if (type.rawType != SearchResultHolder::class.java) {
                return null
            }
            val declared = (type.type as? ParameterizedType)?.actualTypeArguments?.get(0) ?: Any::class.java
            val delegate = gson.getDelegateAdapter(this, type)
            val elementAdapter = gson.getAdapter(JsonElement::class.java)
            val adapter = object : TypeAdapter<R>() {
                override fun write(out: JsonWriter, value: R) {
                    delegate.write(out, value)
                }

                override fun read(reader: JsonReader): R {
                    val json = elementAdapter.read(reader).asJsonObject
                    val holderType = json.get("type").asString
                    val objType = when (holderType) {
                        "account" -> Account::class.java
                        "company" -> Company::class.java
                        else -> declared
                    }
                    val holder = SearchResultHolder<Any>(
                        json.get("id").asString,
                        gson.fromJson(json.get("score"), Float::class.javaObjectType),
                        holderType,
                        gson.fromJson(json.get("obj"), objType)
                    )
                    @Suppress("UNCHECKED_CAST")
                    return holder as R
                }
            }
            return adapter.nullSafe()
        }
    }
}
