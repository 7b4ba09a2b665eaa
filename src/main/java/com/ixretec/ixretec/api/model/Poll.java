package com.ixretec.ixretec.api.model;

import java.io.Serializable;
import java.util.List;

/**
 * The poll of a question message: its answers with their vote counts, and whether the current
 * account voted.
 */
public class Poll implements Serializable {

    private List<Answer> answers;
    private Boolean hasVoted;

    public List<Answer> getAnswers() {
        return answers;
    }

    public Boolean getHasVoted() {
        return hasVoted;
    }

    public static class Answer implements Serializable {

        private String label;
        private Integer voteCount;
        private Boolean isMyChoice;

        public String getLabel() {
            return label;
        }

        public Integer getVoteCount() {
            return voteCount;
        }

        /**
         * Whether the current account voted for this answer.
         */
        public Boolean getIsMyChoice() {
            return isMyChoice;
        }
    }
}
