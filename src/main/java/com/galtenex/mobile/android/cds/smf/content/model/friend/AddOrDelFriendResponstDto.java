/*
 * Declares no fields; its content is whatever `ResponseBasicDto` defines.
 */
package com.galtenex.mobile.android.cds.smf.content.model.friend;

import com.galtenex.mobile.android.cds.smf.content.model.ResponseBasicDto;

public class AddOrDelFriendResponstDto extends ResponseBasicDto {
	
}
