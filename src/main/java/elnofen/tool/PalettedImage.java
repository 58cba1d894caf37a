/*
 * Keeps a PNG's raw bytes in memory, finds its PLTE chunk once, and lets callers read and rewrite
 * palette entries directly inside those bytes. The constructor reads the whole stream, then
 * createPalettedImage scans the chunks and decodes the first bitmap. The palette setters only edit
 * imgData and set needRebuild. getImage then recomputes the palette chunk's CRC and decodes again,
 * so edits cost nothing until the image is next requested.
 */
package elnofen.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class PalettedImage
{
	private Bitmap image;
	/**
	 * Index of the first palette byte, just past the PLTE chunk's length and type fields; entry n
	 * starts at paletteOffset + n*3 as R, G, B.
	 */
	private int paletteOffset;
	private int paletteColors;
	/**
	 * Index of the four CRC bytes that follow the palette data.
	 */
	private int CRCOffset;
	private byte[] imgData;
	/**
	 * Set by every palette edit and cleared by rebuild, so getImage decodes only after a change.
	 */
	private boolean needRebuild;

	public void createPalettedImage(byte[] palettedImageData) {
		if(palettedImageData == null)
			throw new NullPointerException();
		imgData = palettedImageData;
		analyze();
		image = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
	}
	public PalettedImage(InputStream stream) throws Exception {
		ByteArrayOutputStream os = null;
		try {
			if(stream == null)
				throw new IllegalArgumentException();
			os = new ByteArrayOutputStream();
			while (true) {
				int byte1 = stream.read();
				if (byte1 == -1) {
					break;
				}
				os.write(byte1);
			}
			createPalettedImage(imgData = os.toByteArray());
		} catch (Exception e) {
			throw e;
		} finally {
			if (os != null) os.close();
			if (stream != null) stream.close();
		}
	}
	public Bitmap getImage() {
		if(needRebuild)
			rebuild();
		return image;
	}

	public void setPalette(int[] colors) {
		if(colors == null)
			throw new NullPointerException();
		if(colors.length != paletteColors)
			throw new IllegalArgumentException();
		// Colors are 0xRRGGBB ints and any alpha byte is dropped; 0xFF336699 writes 0x33, 0x66,
		// 0x99.
		for (int i=0,off=paletteOffset;i<colors.length;i++,off+=3)
		{
			imgData[off] = (byte)((colors[i]>>16)&0xFF);
			imgData[off+1] = (byte)((colors[i]>>8)&0xFF);
			imgData[off+2] = (byte)(colors[i]&0xFF);
		}
		needRebuild = true;
	}

	public int getColorCount() {
		return paletteColors;
	}

	public void setColor(int index,int color) {
		if(index<0 || index>=paletteColors)
			throw new IllegalArgumentException();
		int off = paletteOffset+index*3;
		imgData[off] = (byte)((color>>16)&0xFF);
		imgData[off+1] = (byte)((color>>8)&0xFF);
		imgData[off+2] = (byte)(color&0xFF);
		needRebuild = true;
	}

	public void replaceColor(int oldColor,int newColor) {
		byte r = (byte)((oldColor>>16)&0xFF);
		byte g = (byte)((oldColor>>8)&0xFF);
		byte b = (byte)(oldColor&0xFF);
		for (int i=0,off=paletteOffset;i<paletteColors;i++,off+=3)
		{
			// Bytes are compared as signed values on both sides, so the match is exact. Only the
			// first matching entry changes, and nothing is marked for rebuild when none matches.
			if(r == imgData[off] && g == imgData[off+1] && b == imgData[off+2])
			{
				imgData[off] = (byte)((newColor>>16)&0xFF);
				imgData[off+1] = (byte)((newColor>>8)&0xFF);
				imgData[off+2] = (byte)(newColor&0xFF);
				needRebuild = true;
				break;
			}
		}
	}

	public int getColor(int index) {
		if(index<0 || index>=paletteColors)
			throw new IllegalArgumentException();
		int off = paletteOffset+index*3;
		// Masking with 0xFF undoes sign extension; bytes 0x33, 0x66, 0x99 give 0x336699.
		return ((imgData[off]&0xFF)<<16)|((imgData[off+1]&0xFF)<<8)|(imgData[off+2]&0xFF);
	}

	private void rebuild() {
		// The checksum is refreshed first, so the bytes handed to the decoder carry a CRC that
		// matches the edited palette.
		CRCChecksum();
		image = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
		needRebuild = false;
	}
	private void analyze() {
		// Each chunk is a 4-byte length, a 4-byte type, the data and a 4-byte CRC; scanning goes
		// on until a PLTE type is met. Example: PLTE at off 33 with length 48 gives 16 colors,
		// paletteOffset 41 and CRCOffset 89.
		int off = 8; // Skip PNG signature
		for (;;)
		{
			if(imgData[off+4]=='P' && imgData[off+5]=='L' && imgData[off+6]=='T' && imgData[off+7]=='E')
			{
				int numBytes = readInt(off);
				paletteColors = numBytes/3;
				paletteOffset = off+8;
				CRCOffset = off+8+numBytes;
				return;
			}
			else
				off += 8+readInt(off)+4; // Skip chunk plus CRC
		}
	}
	private int readInt(int off) {
		// Big-endian, as PNG stores chunk lengths.
		int i = ((imgData[off]&0xFF)<<24)|((imgData[off+1]&0xFF)<<16)|
				((imgData[off+2]&0xFF)<<8)|(imgData[off+3]&0xFF);
		return i;
	}
	private void CRCChecksum() {
		// The checksum spans the chunk type plus its data; paletteOffset-4 is the first byte of
		// "PLTE".
		int chksum = CRCUtil.checksum(imgData, paletteOffset-4, paletteColors*3+4);

		// Stored most significant byte first, matching the chunk's big-endian layout.
		imgData[CRCOffset] = (byte) ((chksum >> 24) & 0xFF);
		imgData[CRCOffset + 1] = (byte) ((chksum >> 16) & 0xFF);
		imgData[CRCOffset + 2] = (byte) ((chksum >> 8) & 0xFF);
		imgData[CRCOffset+3] = (byte) (chksum&0xFF);

	}
}
