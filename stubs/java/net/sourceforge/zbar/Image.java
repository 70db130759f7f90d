// Stand-in for the ZBar Android SDK's Image: a camera frame; only "Y800" (greyscale, one
// luminance byte per pixel, as the Y plane that starts an NV21 preview frame) is read.
package net.sourceforge.zbar;

public class Image {
	final int width;
	final int height;
	final String format;
	byte[] data;

	public Image(int width, int height, String format) {
		this.width = width;
		this.height = height;
		this.format = format;
	}

	public void setData(byte[] data) {
		this.data = data;
	}
}
