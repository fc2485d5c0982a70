package se.jalvito.youmehell.io;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import se.jalvito.jesdob.DobFactory;
import se.jalvito.jesdob.IDobCollection;

/**
 * This class is here to interface the DobFactory with GDX stuff. GDX contains
 * its own style of file/resource reading. This wrapper makes it possible to use
 * GDX to read data in a DobFactory-ish way.
 */
public class DobGDXFactory {

	/**
	 * Creates a Dob by reading a resource file.
	 * 
	 * @param path
	 *            Where to load the file.
	 * @return Dob of the file.
	 */
	public static IDobCollection getDobsFromResource(String path) {
		// Internal files are read from the packaged assets, so this only reaches read-only
		// resources, not saved data.
		FileHandle fh = Gdx.files.internal(path);
		InputStream in = fh.read();
		if (in == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		// Lines are re-joined with "\n", so any original "\r\n" endings reach the parser as plain
		// "\n".
		BufferedReader br = new BufferedReader(new InputStreamReader(in));
		String line;
		try {
			while ((line = br.readLine()) != null) {
				sb.append(line);
				sb.append("\n");
			}
			// A read error is swallowed, so the parser then gets whatever text was read before the
			// failure.
			br.close();
		} catch (IOException e) {
		}
		return DobFactory.getDobs(DobFactory.DataFormat.DOB, sb.toString());
	}
}
