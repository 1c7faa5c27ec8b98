package a_vcard.android.syncml.pim;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * One property of a vCard: its name, its value (escapes resolved, ';' between the parts of a
 * structured value) and its TYPE parameters.
 */
public class PropertyNode {

	public String propName;

	public String propValue;

	/** TYPE values, upper case: "TYPE=WORK,VOICE", "TYPE=WORK;TYPE=VOICE" and 2.1's ";WORK;VOICE" alike */
	public Set<String> paramMap_TYPE = new LinkedHashSet<String>();
}
