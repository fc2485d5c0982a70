/*
 * Shares one instance that plays looping background music and plays short sound effects loaded
 * through SoundLoader. Music is tracked by key, so asking again for the key already playing does
 * nothing, and "none" stops it. Effects are loaded on first use and cached by key until clear
 * disposes them and loads the fixed list again.
 */
package sound;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import java.util.HashMap;
import java.util.Map;

public class SoundManager {
	
	private static final SoundManager instance = new SoundManager();	
	private final SoundLoader soundLoader = new SoundLoader();
	private Music music = null;
	private String currentMusic = null;
	private Map<String, Sound> sounds = new HashMap<String, Sound>();
		
	private SoundManager() {
	}
    
    /**
     * Only later loads use the new extension; effects already cached and the current music keep
     * their files.
     */
    public void setExtention(String extention){
        soundLoader.setExtention(extention);
    }
	
	public static SoundManager getInstance() {
		return instance;
	}
	
	public void playSfx(String key) {
		Sound sound = getSfx(key);
		
		if (sound != null) {
			sound.play();
		}
	}
	
	public void playMusic(String key) {
		if (key != null) {
			if ("none".equals(key)) {
				stopMusic();
				currentMusic = key;
			} else {
				boolean alreadyPlaying = key.equals(currentMusic) && music.isPlaying();
								
				if (key != null && !alreadyPlaying) {
					stopMusic();
					music = soundLoader.getMusic(key);
					music.setVolume(1f);
					music.setLooping(true);
					music.play();
					currentMusic = key;
				}
			}
		}
	}
	
	public void stopMusic() {
		if (music != null) {
			music.stop();
			music.dispose();
			music = null;
			currentMusic = "none";
		}
	}
	
	public void loadSfx() {
		getSfx("btnClick");
		getSfx("door");
		getSfx("electric");
		getSfx("gun");
		getSfx("phone");
		getSfx("pickup");
		getSfx("read");
		getSfx("tool");
		getSfx("water");
		getSfx("yes");
		getSfx("surprise");
		getSfx("Zap1");
		getSfx("Zap2");
		getSfx("Zap3");
		getSfx("Zap4");
		getSfx("hit");
		getSfx("falling");
		getSfx("bang");
	}
	
	private Sound getSfx(String key) {
		Sound sound = sounds.get(key);
		
		if (sound == null) {
			sound = soundLoader.getSound(key);
			// A missing file is cached as null, so later calls skip the file check until clear.
			sounds.put(key, sound);
		}
		
		return sound;
	}
	
	public void clear() {
		stopMusic();
		// Null here, unlike the "none" set by stopMusic, lets getCurrentMusicKey tell a cleared
		// manager from stopped music.
		currentMusic = null;
		for (Sound sound : sounds.values()) {
			if (sound != null) {
				sound.dispose();
			}
		}
		sounds.clear();
		
		loadSfx();
	}

	public String getCurrentMusicKey() {
		return currentMusic;
	}
}
