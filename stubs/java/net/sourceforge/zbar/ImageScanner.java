// Stand-in for the ZBar Android SDK's ImageScanner: hands the Y800 frame to ZXing and keeps the
// decoded texts as Symbols.
package net.sourceforge.zbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

public class ImageScanner {
	private SymbolSet results = new SymbolSet();

	/** ZXing reads every line and column, so the density settings change nothing here. */
	public void setConfig(int symbol, int setting, int value) {
	}

	/** Returns the number of codes found in the frame. */
	public int scanImage(Image image) {
		results = new SymbolSet();
		if (!"Y800".equals(image.format) || image.data == null || image.data.length < image.width * image.height)
			return 0;
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.data, image.width, image.height,
				0, 0, image.width, image.height, false);
		try {
			Result[] found = new GenericMultipleBarcodeReader(new MultiFormatReader())
					.decodeMultiple(new BinaryBitmap(new HybridBinarizer(source)));
			for (Result r : found) results.symbols.add(new Symbol(r.getText()));
		} catch (NotFoundException e) {
			// nothing in this frame
		}
		return results.size();
	}

	public SymbolSet getResults() {
		return results;
	}
}
