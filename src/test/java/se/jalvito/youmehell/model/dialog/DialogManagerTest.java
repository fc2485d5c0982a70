/*
 * These tests replace Gdx.audio with Mockito mocks so that dialogs can start music and sound
 * effects with no real audio. Each test then drives dialogs in the yard through clicks and checks
 * the listener events, the current music key and whether a dialog is still active. The
 * SoundManager singleton is cleared before and after each test so that loaded audio does not carry
 * over. The real audio is put back afterwards.
 */
package se.jalvito.youmehell.model.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import se.jalvito.jesdob.IDob;
import se.jalvito.youmehell.HeadlessGdx;
import se.jalvito.youmehell.io.SnapshotManager;
import se.jalvito.youmehell.model.World;

import sound.SoundManager;

public class DialogManagerTest {

	private final Audio audio = mock(Audio.class);
	private final Music music = mock(Music.class);
	private final Sound sound = mock(Sound.class);
	private Audio realAudio;

	@Before
	public void listenThroughMocks() {
		HeadlessGdx.start();
		realAudio = Gdx.audio;
		Gdx.audio = audio;
		when(audio.newMusic(any())).thenReturn(music);
		when(audio.newSound(any())).thenReturn(sound);
		when(music.isPlaying()).thenReturn(true);
		SoundManager.getInstance().clear();
	}

	@After
	public void restoreAudio() {
		Gdx.audio = realAudio;
		SoundManager.getInstance().clear();
	}

	@Test
	public void aDialogFollowsItsNodesConditionsAndChoices() {
		World world = new World(new SnapshotManager(HeadlessGdx.SAVE_PATH));
		List<String> events = new ArrayList<>();
		DialogManager dialogs = world.getDialogManager();
		// Each text is recorded as "name:text", so a line with an empty name shows as ":Who are
		// you?".
		dialogs.addDialogTextChangedEventListener(text -> events.add(text.getName() + ":" + String.join(" ", text.getText())));
		dialogs.addChoiceShowEventListener(choices -> {
			StringBuilder texts = new StringBuilder("choices");
			for (IDob choice : choices) {
				texts.append(" / ").append(choice.attr("text"));
			}
			events.add(texts.toString());
		});
		dialogs.addChoiceSelectionChangeEventListener((choices, index) -> events.add("selected " + index));
		dialogs.addChoiceHideEventListener(() -> events.add("hide"));
		dialogs.addDialogEndEventListener(() -> events.add("end"));
		world.changeRoom("yard", false, true);

		// Clicking the guard starts its dialog, which switches the music to "guard" and plays a
		// sound on the mocks.
		world.onMouseLeftClick(850, 300);
		assertEquals("guard", SoundManager.getInstance().getCurrentMusicKey());
		verify(music).play();
		verify(sound).play();
		// The expected events show that taking "A friend." at index 0 leads back to the guard's
		// opening line, followed by "You again." and a single "Goodbye." choice.
		world.onMouseLeftClick(500, 500);
		world.onMouseLeftClick(500, 500);
		world.onMouseLeftClick(800, 50);
		world.onMouseLeftClick(800, 300);
		world.onMouseLeftClick(800, 200);
		world.onMouseLeftClick(500, 500);
		world.onMouseLeftClick(500, 500);
		world.onMouseLeftClick(300, 45);
		// After the last choice the music key is "none" and the mocked music has been stopped.
		assertEquals("none", SoundManager.getInstance().getCurrentMusicKey());
		verify(music).stop();
		world.onMouseLeftClick(500, 500);

		assertEquals("[Guard:Halt!, :Who are you?, choices / A friend. / Nobody., selected 1, selected 0, hide, "
				+ "Guard:Halt!, :You again., choices / Goodbye., selected 0, hide, :Off you go., end]", events.toString());
		assertFalse(world.isDialogActive());
	}

	@Test
	public void choicesThatCannotBeTakenOrAreStoppedLeaveNoDialogBehind() {
		World world = new World(new SnapshotManager(HeadlessGdx.SAVE_PATH));
		List<String> events = new ArrayList<>();
		world.getDialogManager().addChoiceHideEventListener(() -> events.add("hide"));
		world.changeRoom("yard", false, true);

		// The clicks from this starting point end with no active dialog, even though a choice is
		// shown along the way.
		world.startDialog("talk", "6");
		world.onMouseLeftClick(500, 500);
		world.onMouseLeftClick(800, 50);
		world.onMouseLeftClick(800, 200);
		assertFalse(world.isDialogActive());

		world.startDialog("talk", "3");
		world.onMouseLeftClick(500, 500);
		// Stopping while choices are shown still fires hide, giving one hide for each case.
		world.stopCurrentDialog();
		assertEquals("[hide, hide]", events.toString());
		// The "locked" dialog stays active until a single click ends it.
		world.startDialog("locked", "1");
		assertTrue(world.isDialogActive());
		world.onMouseLeftClick(500, 500);
		assertFalse(world.isDialogActive());
	}

	@Test
	public void clearingTheSoundReleasesTheDialogsMusicAndEffects() {
		World world = new World(new SnapshotManager(HeadlessGdx.SAVE_PATH));
		world.startDialog("talk", "1");
		// Starting the dialog alone loaded music and a sound, and clearing disposes both.
		SoundManager.getInstance().clear();
		verify(music).dispose();
		verify(sound).dispose();
	}
}
