package com.ixretec.ixretec.api.model;

/**
 * What kind of member a {@link Company} is. The value is the name the search API uses.
 */
public enum EntityType {
    COMPANY("company"),
    HOUSEHOLD("household");

    private final String value;

    EntityType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * The type with this value, or null when none has it.
     */
    public static EntityType fromValue(String value) {
        for (EntityType type : values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        return null;
    }
}
