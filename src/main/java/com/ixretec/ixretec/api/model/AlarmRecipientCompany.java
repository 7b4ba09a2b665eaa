package com.ixretec.ixretec.api.model;

import com.ixretec.ixretec.api.utils.ContentComparable;

import java.util.Objects;

/**
 * A company that an alarm can be sent to. Default recipients always get the alarm; the personal
 * recipient is the sender's own company.
 */
public class AlarmRecipientCompany extends Company implements ContentComparable {

    private boolean isDefault;
    private boolean isPersonal;

    public AlarmRecipientCompany(Company company) {
        super(company);
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isPersonal() {
        return isPersonal;
    }

    @Override
    public boolean areIdsEqual(Object other) {
        return other instanceof AlarmRecipientCompany
                && Objects.equals(((AlarmRecipientCompany) other).getId(), getId());
    }

    /**
     * Equal when everything a recipient row shows is equal.
     */
    @Override
    public boolean areContentsEqual(Object other) {
        if (!(other instanceof AlarmRecipientCompany)) {
            return false;
        }
        AlarmRecipientCompany recipient = (AlarmRecipientCompany) other;
        return Objects.equals(recipient.getName(), getName())
                && Objects.equals(logoUrl(recipient), logoUrl(this))
                && appUserCount(recipient) == appUserCount(this)
                && recipient.isDefault == isDefault
                && recipient.isPersonal == isPersonal;
    }

    private static String logoUrl(Company company) {
        return company.getLogoResourceSquare() == null ? null : company.getLogoResourceSquare().getUrl();
    }

    private static int appUserCount(Company company) {
        return company.getAppUsers() == null ? 0 : company.getAppUsers().getCount();
    }
}
