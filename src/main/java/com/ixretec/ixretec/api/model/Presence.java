package com.ixretec.ixretec.api.model;

import java.io.Serializable;

/**
 * A registration for an event. Attending sends the name, e-mail and company name of the account
 * with an optional comment; registrations from the server also carry the account.
 */
public class Presence implements Serializable {

    private String id;
    private Account account;
    private String name;
    private String email;
    private String companyName;
    private String comment;

    public String getId() {
        return id;
    }

    public Account getAccount() {
        return account;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
