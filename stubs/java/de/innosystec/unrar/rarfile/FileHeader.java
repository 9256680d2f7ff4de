// Stand-in for java-unrar's FileHeader (RAR reader, not served by any registry here): one entry of
// an archive, handing on to com.github.junrar's header.
package de.innosystec.unrar.rarfile;

public class FileHeader {
    /** The junrar header this entry hands on to. */
    public final com.github.junrar.rarfile.FileHeader header;

    public FileHeader(com.github.junrar.rarfile.FileHeader header) {
        this.header = header;
    }

    public boolean isDirectory() {
        return header.isDirectory();
    }

    /** The entry's path inside the archive. */
    public String getFileNameString() {
        return header.getFileNameString();
    }
}
