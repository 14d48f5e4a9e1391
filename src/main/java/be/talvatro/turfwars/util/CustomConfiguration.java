package be.talvatro.turfwars.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * A YAML configuration file, read with snakeyaml.
 * 
 */
public class CustomConfiguration {

    private final Object root;

    private CustomConfiguration(Object root) {
        this.root = root;
    }

    /**
     * Reads the file. A file that cannot be read is reported and gives an empty configuration.
     */
    public static CustomConfiguration loadConfiguration(File file) {
        try (InputStream in = new FileInputStream(file)) {
            return new CustomConfiguration(new Yaml().load(in));
        } catch (IOException e) {
            e.printStackTrace();
            // With a null root every getString call returns null, because null is never a Map.
            return new CustomConfiguration(null);
        }
    }

    /**
     * Returns the value at a dotted path ("MySQL.hostname") as text, or null when there is none.
     */
    public String getString(String path) {
        Object value = root;
        for (String key : path.split("\\.")) {
            // A path that runs past a plain value, as "c.d" when c is 1, gives null.
            if (!(value instanceof Map))
                return null;
            value = ((Map<?, ?>) value).get(key);
        }
        // Values that are not text come back as their toString(), so port: 3306 gives "3306".
        return value == null ? null : value.toString();
    }
}
