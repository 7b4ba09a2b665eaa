package com.ixretec.ixretec.api.model;

import java.io.Serializable;
import java.util.List;

/**
 * A community: the group company whose members use the app, with its settings.
 */
public class CommunityEntity extends FullCompany {

    private List<File> covers;
    private CommunityMetaData communityMetaData;

    /**
     * Cover images; the first one shows on the community's card.
     */
    public List<File> getCovers() {
        return covers;
    }

    public CommunityMetaData getCommunityMetaData() {
        return communityMetaData;
    }

    public static class CommunityMetaData implements Serializable {

        private List<String> modules;
        private List<EntityType> memberTypes;
        private List<String> memberPageTypes;
        private String additionalTerms;

        /**
         * The modules switched on for the community, such as "alarm".
         */
        public List<String> getModules() {
            return modules;
        }

        /**
         * The kinds of member one can sign up as.
         */
        public List<EntityType> getMemberTypes() {
            return memberTypes;
        }

        /**
         * The tabs of the member list.
         */
        public List<String> getMemberPageTypes() {
            return memberPageTypes;
        }

        /**
         * Terms a new member must accept besides the app's own; null when there are none.
         */
        public String getAdditionalTerms() {
            return additionalTerms;
        }
    }
}
