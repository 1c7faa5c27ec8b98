/*
 * Adds nothing of its own; all of its state comes from `ResponseBasicDto`.
 */
package com.galtenex.mobile.android.cds.smf.content.model.lucky;

import com.galtenex.mobile.android.cds.smf.content.model.ResponseBasicDto;

public class LuckyDrawResponseDto extends ResponseBasicDto {
	
}
