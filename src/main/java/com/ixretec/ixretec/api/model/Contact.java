/*
 * Groups the ways to reach a company or an account: e-mail, phone, website, a free remark and
 * social media profiles. Both classes have only getters and no constructor that takes values, so
 * nothing in this code sets a field and each stays null until filled.
 */
package com.ixretec.ixretec.api.model;

import java.io.Serializable;

/**
 * How to reach a company or an account.
 */
public class Contact implements Serializable {

    private String email;
    private String phone;
    private String website;
    private String remark;
    private SocialMedia socialMedia;

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getWebsite() {
        return website;
    }

    public String getRemark() {
        return remark;
    }

    public SocialMedia getSocialMedia() {
        return socialMedia;
    }

    /**
     * One profile per network, four in all; a network with no profile set makes its getter return
     * null.
     */
    public static class SocialMedia implements Serializable {

        private SocialMediaProfile facebook;
        private SocialMediaProfile instagram;
        private SocialMediaProfile twitter;
        private SocialMediaProfile linkedin;

        public SocialMediaProfile getFacebook() {
            return facebook;
        }

        public SocialMediaProfile getInstagram() {
            return instagram;
        }

        public SocialMediaProfile getTwitter() {
            return twitter;
        }

        public SocialMediaProfile getLinkedin() {
            return linkedin;
        }
    }
}
