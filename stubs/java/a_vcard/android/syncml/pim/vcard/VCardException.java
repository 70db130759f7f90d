// Stand-in for a_vcard's VCardException: text that is not a well-formed vCard.
package a_vcard.android.syncml.pim.vcard;

public class VCardException extends Exception {

	public VCardException(String message) {
		super(message);
	}
}
