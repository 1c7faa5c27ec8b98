package com.galtenex.mobile.android.cds.smf.content.smf.login;

/**
 * Adds no fields; data holds the token file.
 */
public class DownloadTokenResDto extends ResponseBasicEncodeDto {
}
