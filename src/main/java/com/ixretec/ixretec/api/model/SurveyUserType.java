package com.ixretec.ixretec.api.model;

/**
 * Who answers a {@link Survey}: one answer per company, or one per account.
 */
public enum SurveyUserType {
    COMPANY,
    ACCOUNT
}
