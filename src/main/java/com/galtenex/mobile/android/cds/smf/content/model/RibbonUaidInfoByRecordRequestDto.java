/*
 * Adds nothing; all state and accessors come from QueryFromRecordV2RequestDto.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

public class RibbonUaidInfoByRecordRequestDto extends QueryFromRecordV2RequestDto {
}
