package app.issue.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.ixretec.ixretec.api.model.SurveySubmission
import com.ixretec.ixretec.db.QuestionSubmissions
import com.ixretec.ixretec.db.SurveyAnswer

/**
 * The submissions of surveys (table survey_submissions) and their answers per question (table
 * survey_answers).
 */
@Dao
abstract class SurveyDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun saveSubmissions(submissions: List<SurveySubmission>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAnswers(answers: List<SurveyAnswer>)

    @Query("SELECT * FROM survey_submissions WHERE messageId = :messageId ORDER BY rowid")
    abstract fun getSubmissions(messageId: String): LiveData<List<SurveySubmission>>

    /** How often each answer was given to each of the questions [questionIds]. */
    @Query("SELECT questionId, value AS answer, COUNT(*) AS count FROM survey_answers WHERE questionId IN (:questionIds) GROUP BY questionId, value")
    abstract fun getQuestionSubmissions(questionIds: List<String>): LiveData<List<QuestionSubmissions>>

    /** Stores [submissions] with the answers they hold. */
    @Transaction
    open fun insertSubmissions(submissions: List<SurveySubmission>) {
        saveSubmissions(submissions)
        insertAnswers(submissions.flatMap { submission ->
            submission.answers.orEmpty().map { SurveyAnswer(submission.id, it.questionId, it.value) }
        })
    }
}
