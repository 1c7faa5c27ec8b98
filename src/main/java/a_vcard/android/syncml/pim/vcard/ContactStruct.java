package a_vcard.android.syncml.pim.vcard;

import java.util.ArrayList;
import java.util.List;

/**
 * A contact to write as a vCard.
 */
public class ContactStruct {

	public static final int TYPE_CUSTOM = 0;
	public static final int TYPE_HOME = 1;
	public static final int TYPE_MOBILE = 2;
	public static final int TYPE_WORK = 3;
	public static final int TYPE_FAX_WORK = 4;
	public static final int TYPE_FAX_HOME = 5;
	public static final int TYPE_PAGER = 6;

	public String name;

	public String company;

	public List<PhoneData> phoneList = new ArrayList<PhoneData>();

	public static class PhoneData {
		public int type;
		public String data;
		/** the name of a TYPE_CUSTOM number */
		public String label;
		public boolean isPrimary;
	}

	/**
	 * @param type one of the TYPE_ constants
	 */
	public void addPhone(int type, String data, String label, boolean isPrimary) {
		PhoneData phone = new PhoneData();
		phone.type = type;
		phone.data = data;
		phone.label = label;
		phone.isPrimary = isPrimary;
		phoneList.add(phone);
	}
}
