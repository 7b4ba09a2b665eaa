package com.ixretec.ixretec.api.model;

/**
 * A message of type {@link MsgTypeEnum#QUESTION}: a poll, a survey, or both.
 */
public class Question extends Message {

    private Poll poll;
    private Survey survey;

    public Poll getPoll() {
        return poll;
    }

    public Survey getSurvey() {
        return survey;
    }

    public void setSurvey(Survey survey) {
        this.survey = survey;
    }
}
