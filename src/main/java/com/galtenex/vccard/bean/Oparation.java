/*
 * Carries the card strings ocrasuite, ocraseed, ocrasn and totpsn, plus uli and httpres, from one
 * call to another. The values can be set one at a time through setters or all at once through the
 * six-argument constructor. The string fields default to empty, but httpres starts as null.
 */
package com.galtenex.vccard.bean;

/**
 * 参数封装
 */
public class Oparation {

    protected String ocrasuite = "";

    protected String ocraseed ="";

    protected String ocrasn = "";

    protected String totpsn = "";

    protected String uli = "";

    protected String httpres;

    public Oparation() {

    }

    /**
     * Arguments are stored exactly as given, so a null passed here replaces the empty default. The
     * last argument, res, becomes httpres.
     */
    public Oparation(String ocrasuite, String ocraseed, String ocrasn, String totpsn, String uli, String res) {
        this.ocrasuite = ocrasuite;
        this.ocraseed = ocraseed;
        this.ocrasn = ocrasn;
        this.totpsn = totpsn;
        this.uli = uli;
        this.httpres = res;
    }

    public String getHttpres() {
        return httpres;
    }

    public void setHttpres(String httpres) {
        this.httpres = httpres;
    }

    public String getOcrasuite() {
        return ocrasuite;
    }

    public void setOcrasuite(String ocrasuite) {
        this.ocrasuite = ocrasuite;
    }

    public String getOcraseed() {
        return ocraseed;
    }

    public void setOcraseed(String ocraseed) {
        this.ocraseed = ocraseed;
    }

    public String getOcrasn() {
        return ocrasn;
    }

    public void setOcrasn(String ocrasn) {
        this.ocrasn = ocrasn;
    }

    public String getTotpsn() {
        return totpsn;
    }

    public void setTotpsn(String totpsn) {
        this.totpsn = totpsn;
    }

    public String getUli() {
        return uli;
    }

    public void setUli(String uli) {
        this.uli = uli;
    }

}
