/*
 * Carries four request Strings with plain accessors and no checks; it holds the same fields as
 * SignAccessNameRequestDto, declared in a different order.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

public class ToGiveRequestDto {
    private String uaid;
    private String queryUuid;
    /**
     * Left null until setLocale runs; nothing supplies a default.
     */
    private String locale;
    private String accessName;

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getUaid() {
        return uaid;
    }

    public void setUaid(String uaid) {
        this.uaid = uaid;
    }

    public String getQueryUuid() {
        return queryUuid;
    }

    public void setQueryUuid(String queryUuid) {
        this.queryUuid = queryUuid;
    }

    public String getAccessName() {
        return accessName;
    }

    public void setAccessName(String accessName) {
        this.accessName = accessName;
    }
}
