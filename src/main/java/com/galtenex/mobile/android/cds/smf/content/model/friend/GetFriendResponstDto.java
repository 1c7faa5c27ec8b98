package com.galtenex.mobile.android.cds.smf.content.model.friend;

import com.galtenex.mobile.android.cds.smf.content.model.ResponseBasicDto;
import java.util.ArrayList;
import java.util.List;

public class GetFriendResponstDto extends ResponseBasicDto {
	private List<Item> rows = new ArrayList<Item>();

	public List<Item> getRows() {
		return rows;
	}

	public void setRows(List<Item> rows) {
		this.rows = rows;
	}

	public static class Item {
		private String id;
		private String name;
		private String img;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getImg() {
			return img;
		}

		public void setImg(String img) {
			this.img = img;
		}
	}
}
