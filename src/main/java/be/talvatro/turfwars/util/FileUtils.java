package be.talvatro.turfwars.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Util Class to manage some file functions.
 * 
 */
public class FileUtils {

    /**
     * Writes the whole stream into the file, replacing what it held.
     */
    public static void copy(InputStream in, File file) {
        try {
            // Without REPLACE_EXISTING, Files.copy throws on an existing file. The stream stays
            // open for the caller to close.
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
