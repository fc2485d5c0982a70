package sound;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;

/**
 * Loads Sounds and Musics
 */
class SoundLoader {

    private final String resourceSfxBaseDir;
    private final String resourceMusicBaseDir;
    private String musicExtention;
    private String sfxExtention;

    SoundLoader() {
        resourceSfxBaseDir = "snd/sfx/";
        resourceMusicBaseDir = "snd/music/";
        musicExtention = ".ogg";
        sfxExtention = ".ogg";
    }

    /**
     * The extension is given without a leading dot, which is added here.
     */
    public void setExtention(String extention) {
        musicExtention = "." + extention;
        // Sound effects only use ogg or wav. Any extension other than "ogg" maps sfx to ".wav",
        // e.g. "mp3" gives music ".mp3" but sfx ".wav".
        sfxExtention = "." + ("ogg".equals(extention) ? "ogg" : "wav");
    }

    /**
	 * Returns the {@link Music} with the given {@code key} from the
	 * music base directory
	 */
	public Music getMusic(String key) {
		return Gdx.audio
				.newMusic(Gdx.files.internal(resourceMusicBaseDir + key + musicExtention));
	}

	/**
	 * Returns the {@link Sound} with the given {@code key} from the
	 * sfx base directory, or null if the file does not exist
	 */
	public Sound getSound(String key) {
		// The path is base dir + key + extension, e.g. "door" gives "snd/sfx/door.ogg".
		FileHandle file = Gdx.files.internal(resourceSfxBaseDir + key + sfxExtention);
        Sound sound = null;
        if(file.exists()){
            //Do not throw an Exception if the wanted soundfile does not exist
            sound = Gdx.audio.newSound(file); 
        }
        return sound;
	}
    
}
