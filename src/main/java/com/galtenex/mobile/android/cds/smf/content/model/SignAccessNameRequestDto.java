/*
 * Carries four request Strings with plain accessors and no checks; unlike some other request types
 * it extends nothing, so locale is declared here.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

public class SignAccessNameRequestDto {
    private String uaid;
    private String accessName;
    private String queryUuid;

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    /**
     * Declared after its accessors; field order in the source has no effect on how Java resolves
     * it.
     */
    private String locale;

    public String getUaid() {
        return uaid;
    }

    public void setUaid(String uaid) {
        this.uaid = uaid;
    }

    public String getAccessName() {
        return accessName;
    }

    public void setAccessName(String accessName) {
        this.accessName = accessName;
    }

    public String getQueryUuid() {
        return queryUuid;
    }

    public void setQueryUuid(String queryUuid) {
        this.queryUuid = queryUuid;
    }
}
