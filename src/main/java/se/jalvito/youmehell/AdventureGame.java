/*
 * libGDX game entry point that wires the title screen and the game screen together. The
 * constructor picks a desktop or mobile pointer handler and keeps the save path, start room and
 * platform flags for later screens. create configures the sound manager and shows a title screen,
 * which reports back through the TitleScreenListener callbacks. startNewGame then leaves the title
 * screen, builds a fresh GameScreen, makes it current and calls its onShow.
 */
package se.jalvito.youmehell;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Game;

import se.jalvito.youmehell.io.SnapshotManager;
import se.jalvito.youmehell.screen.DesktopMousePointerHandler;
import se.jalvito.youmehell.screen.GameScreen;
import se.jalvito.youmehell.screen.IMousePointerHandler;
import se.jalvito.youmehell.screen.MobileMousePointerHandler;
import se.jalvito.youmehell.screen.TitleScreen;
import se.jalvito.youmehell.screen.TitleScreenListener;

import sound.SoundManager;

public class AdventureGame extends Game implements TitleScreenListener, ApplicationListener {

    private GameScreen gameScreen;

    private TitleScreen titleScreen;

    private final SnapshotManager snapshotManager;

    private final String startRoomKey;

    private final boolean desktop;

    private final String audioExtention;

    private final IMousePointerHandler mousePointerHandler;

    private final boolean isFullScreen;

    public AdventureGame(String saveFilePath, String startRoomKey, boolean desktop,
            boolean isFullScreen, String audioExtention) {
        snapshotManager = new SnapshotManager(saveFilePath);
        this.startRoomKey = startRoomKey;
        this.desktop = desktop;
        this.audioExtention = audioExtention;
        // Desktop builds get a pointer handler sized 1024 by 768, and every other platform uses
        // the mobile handler.
        if (desktop) {
            mousePointerHandler = new DesktopMousePointerHandler(1024, 768);
        }
        else {
            mousePointerHandler = new MobileMousePointerHandler();
        }
        this.isFullScreen = isFullScreen;
    }

    @Override
    public void create() {
        // libGDX calls create once the application is running, so sound setup and the first screen
        // happen here rather than in the constructor. The extension is set before the effects are
        // loaded.
        SoundManager.getInstance().setExtention(audioExtention);
        SoundManager.getInstance().loadSfx();
        setScreen(getTitleScreen());
    }

    public void showTitleScreen() {
        setScreen(getTitleScreen());
    }

    /**
     * Each call builds a new TitleScreen and registers this game as its listener, so showing the
     * title again yields a new instance in titleScreen.
     */
    private TitleScreen getTitleScreen() {
        titleScreen = new TitleScreen(snapshotManager, mousePointerHandler, isFullScreen, desktop);
        titleScreen.addListener(this);
        return titleScreen;
    }

    private GameScreen getGameScreen(boolean desktop) {
        gameScreen = new GameScreen(this, snapshotManager, startRoomKey, desktop, mousePointerHandler);
        // init(false) runs on each new game screen before it is handed to setScreen.
        gameScreen.init(false);
        return gameScreen;
    }

    @Override
    public void startNewGame() {
        // titleScreen holds the screen built most recently by getTitleScreen. It is told to leave
        // before the game screen replaces it.
        titleScreen.leave();
        GameScreen gameScreen = getGameScreen(desktop);
        setScreen(gameScreen);
        // onShow is called only after setScreen has made the new screen current.
        gameScreen.onShow();
    }

    @Override
    public void continueGame() {
    }

    @Override
    public void exitGame(boolean saveState) {
    }

    @Override
    public void reload() {
    }

}
