// Stand-in for a_vcard's VBuilder: what VCardParser reports, one record and property at a time.
package a_vcard.android.syncml.pim;

public interface VBuilder {
	void startRecord();

	/** name upper-cased and without its group; params as written after the first ';', or null. */
	void property(String name, String params, String value);

	void endRecord();
}
