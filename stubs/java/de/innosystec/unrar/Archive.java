// Stand-in for java-unrar's Archive (RAR reader, not served by any registry here): hands on to
// com.github.junrar's Archive, which reads the file.
package de.innosystec.unrar;

import de.innosystec.unrar.exception.RarException;
import de.innosystec.unrar.rarfile.FileHeader;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class Archive {
    private final com.github.junrar.Archive archive;

    public Archive(File file) throws RarException, IOException {
        try {
            archive = new com.github.junrar.Archive(file);
        } catch (com.github.junrar.exception.RarException e) {
            throw new RarException(e);
        }
    }

    /** The next entry, or null after the last. */
    public FileHeader nextFileHeader() {
        com.github.junrar.rarfile.FileHeader header = archive.nextFileHeader();
        return header == null ? null : new FileHeader(header);
    }

    public void extractFile(FileHeader header, OutputStream out) throws RarException {
        try {
            archive.extractFile(header.header, out);
        } catch (com.github.junrar.exception.RarException e) {
            throw new RarException(e);
        }
    }

    public void close() throws IOException {
        archive.close();
    }
}
