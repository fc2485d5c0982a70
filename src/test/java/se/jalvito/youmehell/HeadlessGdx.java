package se.jalvito.youmehell;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.GL20;

import java.nio.IntBuffer;

/**
 * Starts one headless libGDX application for the tests, with GL mocked so that sprite batches,
 * textures and fonts can be built. The tests call the game on their own thread.
 */
public final class HeadlessGdx {

	/** Relative to the user's home, as SnapshotManager writes it. */
	public static final String SAVE_PATH = ".youmehell-test/save.json";

	private HeadlessGdx() {
	}

	public static synchronized void start() {
		// The application starts once per JVM. Gdx.app stays set, so later calls only clear the
		// save.
		if (Gdx.app == null) {
			new HeadlessApplication(new ApplicationAdapter() {
			});
			GL20 gl = mock(GL20.class);
			// Non-zero ids and a status of 1 make shader compile and link checks pass. Program
			// queries other than the link status report 0.
			when(gl.glCreateShader(anyInt())).thenReturn(1);
			when(gl.glCreateProgram()).thenReturn(1);
			doAnswer(call -> ((IntBuffer) call.getArgument(2)).put(0, 1))
					.when(gl).glGetShaderiv(anyInt(), anyInt(), any(IntBuffer.class));
			doAnswer(call -> ((IntBuffer) call.getArgument(2)).put(0, (int) call.getArgument(1) == GL20.GL_LINK_STATUS ? 1 : 0))
					.when(gl).glGetProgramiv(anyInt(), anyInt(), any(IntBuffer.class));
			Gdx.gl = gl;
			Gdx.gl20 = gl;
			// The save folder is removed when the JVM exits, even after a failed test.
			Runtime.getRuntime().addShutdownHook(new Thread(HeadlessGdx::removeSave));
		}
		// Each test starts without a saved game.
		removeSave();
	}

	public static void removeSave() {
		// This deletes the whole folder holding the save, not just the file.
		Gdx.files.external(SAVE_PATH).parent().deleteDirectory();
	}
}
