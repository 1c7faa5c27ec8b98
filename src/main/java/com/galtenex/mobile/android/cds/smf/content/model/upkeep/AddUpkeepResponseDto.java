/*
 * Has no members of its own and relies wholly on `ResponseBasicDto`.
 */
package com.galtenex.mobile.android.cds.smf.content.model.upkeep;

import com.galtenex.mobile.android.cds.smf.content.model.ResponseBasicDto;

public class AddUpkeepResponseDto extends ResponseBasicDto {
	
}
