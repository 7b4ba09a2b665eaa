/*
 * Checks that the Gson from GsonProvider picks subclasses while reading. For messages it reads
 * msgType, for survey questions type, and for the obj of a search result type. Writing a message
 * keeps its subclass fields.
 */
package json

import com.google.gson.reflect.TypeToken
import com.ixretec.ixretec.api.model.Account
import com.ixretec.ixretec.api.model.Alert
import com.ixretec.ixretec.api.model.Company
import com.ixretec.ixretec.api.model.Event
import com.ixretec.ixretec.api.model.Message
import com.ixretec.ixretec.api.model.SearchResultHolder
import com.ixretec.ixretec.api.model.SingleChoiceSurveyQuestion
import com.ixretec.ixretec.api.model.SurveyQuestion
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class GsonProviderTest {

    private val gson = GsonProvider().gson

    @Test
    fun readsAMessageAsTheSubclassOfItsMsgType() {
        // "EVENT" gives an Event. "MESSAGE" and a missing msgType both give a plain Message.
        val messages: List<Message> = gson.fromJson(
            """[{"msgType":"EVENT","id":"1","place":"Hall"},{"msgType":"MESSAGE","id":"2"},{"id":"3"}]""",
            object : TypeToken<List<Message>>() {}.type
        )
        assertEquals("Hall", (messages[0] as Event).place)
        assertSame(Message::class.java, messages[1].javaClass)
        assertSame(Message::class.java, messages[2].javaClass)
    }

    @Test
    fun aSubclassAskedForByNameIsReadAsIsAndAMessageIsWrittenWithItsSubclassFields() {
        // When Alert is asked for by class, msgType "EVENT" does not turn the result into an
        // Event.
        val alert = gson.fromJson("""{"msgType":"EVENT","id":"1"}""", Alert::class.java)
        assertSame(Alert::class.java, alert.javaClass)

        val event = gson.fromJson("""{"msgType":"EVENT","id":"1","place":"Hall"}""", Event::class.java)
        // The Event is written with Message as its declared type, yet "place" is still written.
        val json = gson.toJsonTree(event, Message::class.java).asJsonObject
        assertEquals("1", json.get("id").asString)
        assertEquals("Hall", json.get("place").asString)
    }

    @Test
    fun readsASurveyQuestionByItsType() {
        val question = gson.fromJson(
            """{"type":"SINGLECHOICESURVEYQUESTION","content":"Which?","answerOptions":["a","b"]}""",
            SurveyQuestion::class.java
        )
        assertEquals(listOf("a", "b"), (question as SingleChoiceSurveyQuestion).answerOptions)
    }

    @Test
    fun readsTheObjOfASearchResultByItsType() {
        // Each holder's type picks the class of its obj: "account" gives an Account and "company"
        // gives a Company. The score 1.5 is read as a Float.
        val results: List<SearchResultHolder<*>> = gson.fromJson(
            """[{"id":"a1","type":"account","obj":{"id":"a1","name":"Ann","activeCompany":"c1"}},
               {"id":"c1","score":1.5,"type":"company","obj":{"id":"c1"}}]""",
            object : TypeToken<List<SearchResultHolder<*>>>() {}.type
        )
        assertEquals("Ann", (results[0].obj as Account).name)
        assertTrue(results[1].obj is Company)
        assertEquals(1.5f, results[1].score)
    }
}
