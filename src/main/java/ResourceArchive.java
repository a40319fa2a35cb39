/*
 * Loads a packed resource file and serves images from it. The constructor reads the whole stream
 * once: an entry count, then for each entry a length-prefixed name and a 16-bit size, then every
 * entry's bytes back to back. Names and the data block are XORed with the repeating key. getImage
 * then finds an entry by exact name and builds an image from its slice of the shared data array.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ResourceArchive
{
    private int entryCount;    // so luong file
    private String fileName;

    private String[] entryNames;
    private int[] entryOffsets;
    private int[] entrySizes;
    private byte[] data;
    
    // XOR Key
    private byte[] xorKey = new byte[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13};
    /**
     * decrypt cycles through the key by index modulo this length.
     */
    private int xorKeyLength = xorKey.length;
    private int readPos;
    private DataInputStream stream;

    public ResourceArchive(String fileName)
    {
        int offset = 0;
        int totalSize = 0;
        this.fileName = fileName;
        this.readPos = 0;
        ResourceArchive archive;

        this.stream = new DataInputStream((archive = this).getClass().getResourceAsStream(archive.fileName));

        try {
            int count;
            // The count is an unsigned byte, so an archive holds at most 255 entries.
            this.entryCount = count = this.stream.readUnsignedByte();
            this.readPos += 1;
            this.entryNames = new String[this.entryCount];
            this.entryOffsets = new int[this.entryCount];
            this.entrySizes = new int[this.entryCount];

            for(int i = 0; i < this.entryCount; ++i) {
                int nameLength;
                byte[] nameBytes = new byte[nameLength = this.stream.readByte()];
                this.stream.read(nameBytes);
                this.decrypt(nameBytes);
                this.entryNames[i] = new String(nameBytes);
                // Offsets add up in header order; sizes of 100 and 250 give offsets 0 and 100 and
                // a total of 350.
                this.entryOffsets[i] = offset;
                this.entrySizes[i] = this.stream.readUnsignedShort();
                offset += this.entrySizes[i];
                totalSize += this.entrySizes[i];
                // Each entry header takes one length byte, the name bytes and two size bytes, so
                // an 8-byte name adds 11.
                this.readPos += nameLength + 3;
            }

            this.data = new byte[totalSize];
            // All entry bodies are read in one block right after the headers, then XORed as one
            // array starting from key position 0.
            this.stream.readFully(this.data);
            this.decrypt(this.data);
        } catch (IOException e) {
        }


        try {
            if (archive.stream == null) {
                return;
            }

            // An IOException while reading is caught above, so the stream is still closed here.
            archive.stream.close();
        } catch (IOException e) {
        }

    }

    private void decrypt(byte[] data)
    {
        // XOR voi key
        int length = data.length;

        for (int i = 0; i < length; i++)
        {
            data[i] ^= xorKey[i % xorKeyLength];
        }
    }

    // Tim (doc) 1 file trong archive
    public final Image getImage(String name)
    {
        for (int i = 0; i < entryCount; i++) {
            // Names must match exactly; a miss prints a message and returns null.
            if (entryNames[i].compareTo(name) == 0) {
                return Image.createImage(data, entryOffsets[i], entrySizes[i]);
            }
        }

        System.out.println(new StringBuffer("File '").append(name).append("' not found!").toString());
        return null;
    }
}
