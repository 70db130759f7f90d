// Stand-in for a_vcard's VDataBuilder: keeps what VCardParser reads as a list of VNodes.
package a_vcard.android.syncml.pim;

import java.util.ArrayList;
import java.util.List;

public class VDataBuilder implements VBuilder {
	public List<VNode> vNodeList = new ArrayList<VNode>();
	private VNode current;

	@Override
	public void startRecord() {
		current = new VNode();
		vNodeList.add(current);
	}

	@Override
	public void property(String name, String params, String value) {
		PropertyNode node = new PropertyNode();
		node.propName = name;
		node.propValue = value;
		current.propList.add(node);
	}

	@Override
	public void endRecord() {
		current = null;
	}
}
