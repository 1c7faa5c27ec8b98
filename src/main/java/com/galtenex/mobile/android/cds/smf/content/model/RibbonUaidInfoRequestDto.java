/*
 * Adds nothing; all state and accessors come from UaidBasicV2RequestDto.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

public class RibbonUaidInfoRequestDto extends UaidBasicV2RequestDto {
}
