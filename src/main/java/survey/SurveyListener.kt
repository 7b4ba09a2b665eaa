package survey

/**
 * The actions of a survey shown in a message: [onFillIn] opens the survey to fill it in, [onResults]
 * opens its results.
 */
interface SurveyListener {
    fun onFillIn()

    fun onResults()
}
