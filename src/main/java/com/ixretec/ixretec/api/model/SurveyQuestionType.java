package com.ixretec.ixretec.api.model;

/**
 * The kind of a {@link SurveyQuestion}.
 */
public enum SurveyQuestionType {
    SINGLECHOICESURVEYQUESTION
}
