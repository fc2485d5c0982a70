/*
 * Reads a whole text file in the given character encoding and returns its content as one string.
 * Any I/O failure is turned into CouldNotLoadResourceException, including a failure while closing
 * the reader.
 */
package se.jalvito.jesload;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileDataLoader implements IDataLoader {

    @Override
    public String load(String path, String encoding) throws CouldNotLoadResourceException {
        return getStringFromFile(path, encoding);
    }

    private static String getStringFromFile(String path, String encoding) throws CouldNotLoadResourceException {
        // readLine strips line terminators and this separator is empty, so lines are joined with
        // nothing between them: a file holding "a", a newline, then "b" loads as "ab".
        String separator = "";
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        File file = new File(path);

        try {
            // A missing file raises FileNotFoundException and an unknown encoding name raises
            // UnsupportedEncodingException. Both are IOExceptions, so the catch below reports
            // them.
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), encoding));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append(separator);
            }
        } catch (IOException e) {
            throw new CouldNotLoadResourceException(path, "IOException: " + e.toString());
        } finally {
            // reader stays null when opening the file failed, so there is nothing to close in that
            // case.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    throw new CouldNotLoadResourceException(path, "IOException: " + e.toString());
                }
            }
        }
        return sb.toString();
    }

}
