package com.galtenex.mobile.android.cds.smf.content.model;

/**
 * Adds no fields; it carries only what ResponseBasicDto defines.
 */
public class UaidBasicResponseDto extends ResponseBasicDto {
}
