/*
 * Carries two Strings, uaid and locale, with plain accessors and no parent type, so nothing beyond
 * these fields travels with it.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

public class ToGiveAwayRequestDto {
    private String uaid;

    private String locale;

    public String getUaid() {
        return uaid;
    }

    public void setUaid(String uaid) {
        this.uaid = uaid;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

}
