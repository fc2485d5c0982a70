package se.jalvito.youmehell;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Starts the game in a 1024x768 window. The save file lies under the user's home directory.
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Adventure");
        config.setWindowedMode(1024, 768);
        // The save path is relative to the user's home, and "start" is the first room. true turns
        // on desktop behaviour, such as quitting from the title screen.
        new Lwjgl3Application(new AdventureGame(".youmehell/save.json", "start", true, false, "ogg"), config);
    }
}
