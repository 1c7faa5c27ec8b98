/*
 * Reply carrying a feedback number string on top of the error code and message fields of
 * `ResponseBasicDto`.
 */
package com.galtenex.mobile.android.cds.smf.content.model.feedback;

import com.galtenex.mobile.android.cds.smf.content.model.ResponseBasicDto;

public class FeedbackResponseDto extends ResponseBasicDto {

	private String feedbackNo;
	
	
	public String getFeedbackNo() {
		return feedbackNo;
	}

	public void setFeedbackNo(String feedbackNo) {
		this.feedbackNo = feedbackNo;
	}

	
}
