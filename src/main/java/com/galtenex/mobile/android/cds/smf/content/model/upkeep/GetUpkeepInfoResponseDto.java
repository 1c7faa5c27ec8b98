package com.galtenex.mobile.android.cds.smf.content.model.upkeep;

import com.galtenex.mobile.android.cds.smf.content.model.ResponseBasicDto;
import com.galtenex.mobile.android.cds.smf.content.model.item.ImgList;
import com.galtenex.mobile.android.cds.smf.content.model.item.TextList;
import java.util.ArrayList;
import java.util.List;

public class GetUpkeepInfoResponseDto extends ResponseBasicDto {
	private String argotUaid;
	private String day;
	private String img;
	private List<TextList> textList = new ArrayList<TextList>();
	private List<ImgList> imgList = new ArrayList<ImgList>();

	public String getArgotUaid() {
		return argotUaid;
	}

	public void setArgotUaid(String argotUaid) {
		this.argotUaid = argotUaid;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public List<TextList> getTextList() {
		return textList;
	}

	public void setTextList(List<TextList> textList) {
		this.textList = textList;
	}

	public List<ImgList> getImgList() {
		return imgList;
	}

	public void setImgList(List<ImgList> imgList) {
		this.imgList = imgList;
	}
}
