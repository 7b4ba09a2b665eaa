package com.ixretec.ixretec.api.model;

import java.io.Serializable;

/**
 * A member of a community: a company or a household ({@link EntityType}). A group company stands
 * for the community itself.
 */
public class Company implements Serializable {

    private String id;
    private String name;
    private EntityType entityType;
    private boolean group;
    private String addressLine;
    private File logoResource;
    private File logoResourceSquare;
    private AppUsers appUsers;

    public Company() {
    }

    /**
     * A copy of the given company, for subclasses that add to it.
     */
    protected Company(Company company) {
        id = company.id;
        name = company.name;
        entityType = company.entityType;
        group = company.group;
        addressLine = company.addressLine;
        logoResource = company.logoResource;
        logoResourceSquare = company.logoResourceSquare;
        appUsers = company.appUsers;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public EntityType getEntityType() {
        return entityType;
    }

    public boolean getGroup() {
        return group;
    }

    public String getAddressLine() {
        return addressLine;
    }

    /**
     * The full logo; null when the company has none.
     */
    public File getLogoResource() {
        return logoResource;
    }

    /**
     * The square logo for avatars; null when the company has none.
     */
    public File getLogoResourceSquare() {
        return logoResourceSquare;
    }

    /**
     * How many of the company's accounts use the app.
     */
    public AppUsers getAppUsers() {
        return appUsers;
    }

    public static class AppUsers implements Serializable {

        private int count;

        public int getCount() {
            return count;
        }
    }
}
