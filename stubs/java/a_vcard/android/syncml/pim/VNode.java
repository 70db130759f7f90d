// Stand-in for a_vcard's VNode: one BEGIN:VCARD ... END:VCARD record.
package a_vcard.android.syncml.pim;

import java.util.ArrayList;

public class VNode {
	public ArrayList<PropertyNode> propList = new ArrayList<PropertyNode>();
}
