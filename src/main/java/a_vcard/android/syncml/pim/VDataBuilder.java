package a_vcard.android.syncml.pim;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the vCards a parser reads.
 */
public class VDataBuilder {

	public List<VNode> vNodeList = new ArrayList<VNode>();
}
