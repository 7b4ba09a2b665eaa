package com.ixretec.ixretec.api.model;

import java.io.Serializable;

/**
 * A company with its profile: the about texts, opening hours and address.
 */
public class FullCompany extends Company {

    private About about;
    private Address address;

    public About getAbout() {
        return about;
    }

    public Address getAddress() {
        return address;
    }

    public static class Address implements Serializable {

        private String city;

        public String getCity() {
            return city;
        }
    }
}
