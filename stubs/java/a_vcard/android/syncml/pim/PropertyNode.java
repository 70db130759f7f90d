// Stand-in for a_vcard's PropertyNode: one property of a vCard, its value as written (N keeps
// its "last;first" parts joined by ';').
package a_vcard.android.syncml.pim;

public class PropertyNode {
	public String propName;
	public String propValue;
}
