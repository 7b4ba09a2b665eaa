package survey

/**
 * The actions of a survey shown in a message: [onEdit] opens the survey to fill it in, [onShare]
 * opens its results.
 */
interface SurveyListener {
    fun onEdit()

    fun onShare()
}
