package a_vcard.android.syncml.pim;

import java.util.ArrayList;

/**
 * One vCard (BEGIN:VCARD ... END:VCARD): its properties in the order read.
 */
public class VNode {

	public ArrayList<PropertyNode> propList = new ArrayList<PropertyNode>();
}
