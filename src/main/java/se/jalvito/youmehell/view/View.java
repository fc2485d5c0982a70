/*
 * Draws a 1024x768 virtual screen with libGDX, in layers: room background, sprites, overlay,
 * scrolling fog, exit arrows, notebook, choice box, dialog box and mouse pointer. The class
 * listens for model events (room change, dialog text, choices, notebook). It stores what each
 * event carries in fields, and render reads those fields every frame. update advances the sprites,
 * turns those that look after the player toward it, and re-sorts them into draw order. Image keys
 * used by rooms and dialogs are collected so that a later room change can unload the ones no
 * longer shown. A room change must happen before update or reload, since both use playerSprite,
 * which only setupRoom sets.
 */
package se.jalvito.youmehell.view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EventObject;
import java.util.List;

import se.jalvito.jesdob.IDob;
import se.jalvito.jesdob.IDobCollection;
import se.jalvito.youmehell.billboard.Note;
import se.jalvito.youmehell.io.Resources;
import se.jalvito.youmehell.model.IMouseHandler;
import se.jalvito.youmehell.model.World;
import se.jalvito.youmehell.model.creature.Creature;
import se.jalvito.youmehell.model.dialog.DialogText;
import se.jalvito.youmehell.model.dialog.listener.ChoiceSelectionChangeEventListener;
import se.jalvito.youmehell.model.dialog.listener.ChoiceShowEventListener;
import se.jalvito.youmehell.model.dialog.listener.ChoicesHideEventListener;
import se.jalvito.youmehell.model.dialog.listener.DialogEndEventListener;
import se.jalvito.youmehell.model.dialog.listener.DialogTextChangedEventListener;
import se.jalvito.youmehell.model.dialog.notes.NoteBookListener;
import se.jalvito.youmehell.model.room.ChangeRoomEventListener;
import se.jalvito.youmehell.model.room.Room;
import se.jalvito.youmehell.screen.IMousePointerHandler;

public class View implements ChangeRoomEventListener, ChoiceSelectionChangeEventListener,
                                    ChoicesHideEventListener, ChoiceShowEventListener,
                                    DialogTextChangedEventListener, DialogEndEventListener,
                                    NoteBookListener, IMouseHandler {

    /**
     * Every position in render is in this virtual space; the camera scales it to the window, with
     * y growing upward.
     */
    private static final int VIRTUAL_HEIGHT = 768;
    private static final int VIRTUAL_WIDTH = 1024;

    /**
     * Holds the player plus the current room's sprites, re-sorted each update; render draws them
     * in list order, so later entries cover earlier ones.
     */
    private final ArrayList<ISprite> sprites = new ArrayList<ISprite>();
    /**
     * Scratch list used only inside unloadImages to carry the kept keys over to the next round.
     */
    private final List<String> addToRecycle = new ArrayList<String>();
    /**
     * Keys of images loaded for rooms, room sprites and dialogs; unloadImages frees them at a room
     * change unless they match one of the current room or dialog keys.
     */
    private final List<String> imagesToRecycle = new ArrayList<String>();

    private String dialogImageKey, roomImageKey, roomOverlayImageKey,
            fogImageKey, bigDialogImageKey;
    private Texture dialogImage, roomImage, overlayImage, talkBoxImage,
            choicesImage, bigDialogImage, leftArrow, rightArrow,
            btnUp, btnDown, btnLook, btnTalk, fogImage, noteBookImage;
    private boolean displayChoices, currentRoomHasLeft,
            currentRoomHasRight, forceFog;
    private boolean noteBookVisible;
    private ISprite playerSprite;
    private BitmapFont dialogFont, choicesFont,
            choicesSelectedFont, notebookFont, notebookSelectedFont;
    private IDobCollection choices;
    /**
     * Index into choices in collection order, so 0 is the first choice.
     */
    int selectedChoice;
    private int hoverTextX;
    private DialogText dialogText;

    private ArrayList<Note<IDob>> notes;
    private int selectedNoteIndex;
    private final SpriteBatch spriteBatch;
    private final IMousePointerHandler mousePointerHandler;

    private OrthographicCamera camera;

    public View(IMousePointerHandler mousePointerHandler) {
        spriteBatch = new SpriteBatch();
        camera = new OrthographicCamera(VIRTUAL_WIDTH, VIRTUAL_HEIGHT);
        // Passing false keeps the origin at the bottom left, so a larger y is higher on screen.
        camera.setToOrtho(false, VIRTUAL_WIDTH, VIRTUAL_HEIGHT);
        dialogImage = null;
        bigDialogImage = null;
        currentRoomHasLeft = false;
        currentRoomHasRight = false;
        forceFog = false;
        noteBookVisible = false;
        displayChoices = false;
        selectedNoteIndex = 0;
        this.mousePointerHandler = mousePointerHandler;
        init();
    }

    /**
     * Fetches the fixed UI textures and fonts; room, overlay and fog use the "none" image until
     * the first room change. reload calls this again.
     */
    private void init() {
        choicesImage = Resources.getInstance().getImage("selectbox");
        talkBoxImage = Resources.getInstance().getImage("textbox");
        noteBookImage = Resources.getInstance().getImage("notebook");
        roomImage = Resources.getInstance().getImage("none");
        overlayImage = Resources.getInstance().getImage("none");
        fogImage = Resources.getInstance().getImage("none");
        btnUp = Resources.getInstance().getImage("btnup");
        btnDown = Resources.getInstance().getImage("btndown");
        btnLook = Resources.getInstance().getImage("btnlook");
        btnTalk = Resources.getInstance().getImage("btntalk");
        leftArrow = Resources.getInstance().getImage("roomarrowleft");
        rightArrow = Resources.getInstance().getImage("roomarrowright");
        dialogFont = Resources.getInstance().getFont("dialog");
        choicesFont = Resources.getInstance().getFont("choices");
        choicesSelectedFont = Resources.getInstance().getFont("choicesSelected");
        notebookFont = Resources.getInstance().getFont("notebook");
        notebookSelectedFont = Resources.getInstance().getFont("notebookSelected");
        mousePointerHandler.setCursorImage(Resources.getInstance().getImage("pointer"));
    }

    /**
     * Fetches every texture and font again, asks each sprite for its graphics again, and re-runs
     * setupDialog so an open dialog gets its images back.
     */
    public void reload() {
        init();
        for (ISprite sprite : sprites) {
            sprite.reloadGraphics();
        }
        playerSprite.reloadGraphics();
        if (dialogText != null) {
            setupDialog(dialogText);
        }
    }

    /**
     * Any other string, including null, gives null, and that null is passed on to CreatureSprite.
     */
    private Creature.Direction getDirection(String dirStr) {
        return "up".equals(dirStr) ? Creature.Direction.UP :
                "down".equals(dirStr) ? Creature.Direction.DOWN :
                "left".equals(dirStr) ? Creature.Direction.LEFT :
                "right".equals(dirStr) ? Creature.Direction.RIGHT : null;
    }

    /**
     * Walks the list backwards so that removing an entry does not shift indices not yet visited.
     * Keys equal to a current room or dialog key are kept; all others are unloaded. Because
     * handleChangeRoomEvent calls this before it sets the new keys, a room's images last one extra
     * change. Example: [bg/A] while in room A; change to B keeps bg/A, giving [bg/A, bg/B]; change
     * to C unloads bg/A, giving [bg/B, bg/C].
     */
    private void unloadImages() {
        for (int i = imagesToRecycle.size() - 1;
             i > -1;
             i--) {
            String imgKey = imagesToRecycle.get(i);
            if (imgKey.equals(roomImageKey)
                    || imgKey.equals(bigDialogImageKey)
                    || imgKey.equals(dialogImageKey)
                    || imgKey.equals(roomOverlayImageKey)
                    || imgKey.equals(fogImageKey)) {
                // imgKey is a String, so this removes by value, not by index.
                imagesToRecycle.remove(imgKey);
                addToRecycle.add(imgKey);
            }
        }

        // Only the keys not moved to addToRecycle remain here to be unloaded; the kept ones then
        // become the new list.
        Resources.unloadImages(imagesToRecycle);
        imagesToRecycle.clear();
        imagesToRecycle.addAll(addToRecycle);
        addToRecycle.clear();
    }

    /**
     * Frees old images, then rebuilds the sprite list from the room's dobs, with the player first.
     * Only types "static" and "person" make sprites; other types are skipped. Integer.parseInt
     * throws NumberFormatException if x, y, width or height is not a decimal integer.
     */
    private void setupRoom(World model) {
        unloadImages();

        Room room = model.getMap();
        playerSprite = model.getPlayer();
        IDobCollection roomSprites = room.getDobs();
        sprites.clear();
        sprites.add(playerSprite);

        for (IDob sprite: roomSprites) {
            String spriteKey = sprite.attr("sprite");
            int x = Integer.parseInt(sprite.attr("x"));
            int y = Integer.parseInt(sprite.attr("y"));
            int w = Integer.parseInt(sprite.attr("width"));
            int h = Integer.parseInt(sprite.attr("height"));
            String type = sprite.attr("type");
            boolean animated = sprite.is("animated");
            // Null when the attribute is missing or not one of the four names.
            Creature.Direction direction = getDirection(sprite.attr("direction"));
            boolean alwaysUnder = sprite.is("always_under");

            ISprite newSprite = null;
            if ("static".equals(type)) {
                newSprite = new StaticSprite(x, y, h, w, spriteKey, alwaysUnder);
            } else if ("person".equals(type)) {
                newSprite = new CreatureSprite(x, y, w, h, spriteKey,
                        direction, true, animated, true);
            }

            // Null for any type other than static or person, so those dobs are neither drawn nor
            // tracked for unloading.
            if(newSprite!=null) {
                sprites.add(newSprite);
                // Add sprites to the recycle array to recycle images
                // after the room is unloaded.
                newSprite.addImageKeysToList(imagesToRecycle);
            }
        }
    }

    /**
     * Loads the dialog's portrait and full-screen images and sets forceFog. An empty key marks a
     * missing image. The contains checks stop a key being queued twice when several dialog lines
     * share an image.
     */
    private void setupDialog(DialogText dialogText) {
        forceFog = dialogText.isForcingFog();
        if (dialogText.hasImage()) {
            String dialogImageKey = dialogText.getImage();
            dialogImage = Resources.getInstance().getImage(dialogImageKey);
            this.dialogImageKey = dialogImageKey;

            // Recycle the dialog image next time the room unloads
            if(!imagesToRecycle.contains(dialogImageKey)) {
                imagesToRecycle.add(dialogImageKey);
            }
        } else {
            dialogImage = null;
            dialogImageKey = "";
        }
        if (dialogText.hasBigImage()) {
            String bigImageKey = dialogText.getBigImage();
            bigDialogImage = Resources.getInstance().getImage(bigImageKey);
            this.bigDialogImageKey = bigImageKey;

            // Recycle the big dialog image next time the room unloads
            if(!imagesToRecycle.contains(bigImageKey)) {
                imagesToRecycle.add(bigImageKey);
            }
        } else {
            bigDialogImage = null;
            bigDialogImageKey = "";
        }
        this.dialogText = dialogText;
    }

    /**
     * Draw order decides what covers what: each later draw sits on top. The overlay is drawn both
     * before and after the normal fog. Forced fog goes above the notebook and big image but below
     * the portrait, choices, dialog box and pointer.
     */
    public void render(World model) {
        // Fills the whole window; the camera's projection stretches the 1024x768 space onto it.
        Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(),
                Gdx.graphics.getHeight());

        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT); // clear screen

        camera.update(); // updating camera
        spriteBatch.setProjectionMatrix(camera.combined); // setting camera

        spriteBatch.begin(); // begin rendering sprites

        spriteBatch.draw(roomImage, 0, 0, VIRTUAL_WIDTH, VIRTUAL_HEIGHT);

        // Draw game sprites.
        for (ISprite sprite : sprites) {
            sprite.render(spriteBatch);
        }

        // Draw room overlay
        spriteBatch.draw(overlayImage, 0, 0, VIRTUAL_WIDTH, VIRTUAL_HEIGHT);

        // Draw the fog unless it's forced to be displayed on top of things later.
        if (!forceFog) {
            // The second tile starts one screen width to the right, so together they fill the
            // screen while fogX is between -1024 and 0. Example: fogX = -300 covers -300..724 and
            // 724..1748.
            spriteBatch.draw(fogImage, model.getFogX(), model.getFogY(),
                    VIRTUAL_WIDTH, VIRTUAL_HEIGHT); // Draw first fog
            spriteBatch.draw(fogImage, model.getFogX() + VIRTUAL_WIDTH,
                    model.getFogY(), VIRTUAL_WIDTH, VIRTUAL_HEIGHT); // Draw second fog
        }

        // Draw room overlay again after the fog.
        spriteBatch.draw(overlayImage, 0, 0, VIRTUAL_WIDTH, VIRTUAL_HEIGHT);

        // Draw room exit arrows
        if (currentRoomHasLeft) {
            spriteBatch.draw(leftArrow, 15, 15);
        }
        if (currentRoomHasRight) {
            spriteBatch.draw(rightArrow, 980, 15);
        }

        if (noteBookVisible) {
            spriteBatch.draw(noteBookImage, 0, 0, VIRTUAL_WIDTH, VIRTUAL_HEIGHT);

            // Draw notebook button images
            spriteBatch.draw(btnUp, 690, VIRTUAL_HEIGHT - 64 - 64, 64, 64);  // Button UP
            spriteBatch.draw(btnLook, 690, VIRTUAL_HEIGHT - 64 - 357, 64, 64);  // Button Look
            spriteBatch.draw(btnDown, 690, 55, 64, 64); // Button Down

            // Draw notes
            int noteIndex = 0;
            int nrOfNotes = notes.size();
            // Walks notes from last to first, but noteIndex counts up, so list index i equals
            // nrOfNotes-1-noteIndex and the selection test is really selectedNoteIndex == i. The y
            // works out to 680 - 30*(i+1). Example with 3 notes: index 0 at 650, 1 at 620, 2 at
            // 590, so the first note is on top.
            for (int i = nrOfNotes-1; i > -1; i--) {
                IDob note = notes.get(i).getValue();
                if (selectedNoteIndex == nrOfNotes - noteIndex -1) {
                    notebookSelectedFont.draw(spriteBatch,
                            note.attr("title"),
                            300,
                            30 * noteIndex + 680 - nrOfNotes * 30);
                } else {
                    notebookFont.draw(spriteBatch,
                            note.attr("title"),
                            300,
                            30 * noteIndex + 680 - nrOfNotes * 30);
                }
                noteIndex++;
            }
        }

        // Draw big dialog image
        if (bigDialogImage != null) {
            spriteBatch.draw(bigDialogImage, 0, 0, VIRTUAL_WIDTH, VIRTUAL_HEIGHT);
        }

        // If fog is forced it should be drawn on top of everything, even dialogs.
        if (forceFog) {
            spriteBatch.draw(fogImage, model.getFogX(), model.getFogY(), VIRTUAL_WIDTH, VIRTUAL_HEIGHT); // Draw first fog
            spriteBatch.draw(fogImage, model.getFogX() + VIRTUAL_WIDTH, model.getFogY(), VIRTUAL_WIDTH, VIRTUAL_HEIGHT); // Draw second fog
        }

        // Draw dialog image
        if (dialogImage != null) {
            spriteBatch.draw(dialogImage, 725, 140);
        }

        // Draw choices
        if (displayChoices) {
            spriteBatch.draw(choicesImage, 76, 400, 800, 360);

            // Draw button images
            spriteBatch.draw(btnUp, 790, VIRTUAL_HEIGHT - 64 - 24, 64, 64);  // Button UP
            spriteBatch.draw(btnTalk, 790, VIRTUAL_HEIGHT - 64 - 157, 64, 64);  // Button Talk
            spriteBatch.draw(btnDown, 790, 410, 64, 64); // Button Down

            // Draw text
            int choiceIndex = 0;
            int nrOfChoices = choices.size();
            // Same layout rule as the notes: list index i sits at 785 - 48*(i+1), and unselected
            // rows are one pixel higher. Example with 2 choices, first selected: index 0 at 737,
            // index 1 at 690.
            for (int i = nrOfChoices-1; i > -1; i--) {
                if (selectedChoice == nrOfChoices - choiceIndex -1) {
                    choicesSelectedFont.draw(spriteBatch,
                            choices.get(i).attr("text"),
                            110,
                            48 * choiceIndex + 785 - nrOfChoices * 48);
                } else {
                    choicesFont.draw(spriteBatch,
                            choices.get(i).attr("text"),
                            110,
                            48 * choiceIndex + 786 - nrOfChoices * 48);
                }
                choiceIndex++;
            }
        }

        // Draw dialog
        if (dialogText != null) {
            spriteBatch.draw(talkBoxImage, 7, 0, VIRTUAL_WIDTH, 256);

            // Draw text
            List<String> text = dialogText.getText();
            int lineIndex = 0;
            int nrOfLines = text.size();
            // Line i of the text sits at 160 - 30*(i+1). Example with 3 lines: 130, 100, 70, so
            // the first line is on top.
            for (int i = nrOfLines-1; i > -1; i--) {
                dialogFont.draw(spriteBatch,
                        text.get(i),
                        47,
                        30 * lineIndex + 160 - nrOfLines * 30);
                lineIndex++;
            }

            // The speaker's name uses the notebook font at a fixed spot above the text.
            notebookFont.draw(spriteBatch, dialogText.getName(), 62, 182);
        }

        // While a dialog runs, the pointer gets an empty hover label.
        String hoverText = "";
        if(!model.isDialogActive()) {
            hoverText = model.getHoverText();
        }

        // Draw Mouse pointer on top of everything else
        mousePointerHandler.render(spriteBatch , dialogFont, notebookFont, hoverText);

        spriteBatch.end(); // rendering complete
    }

    /**
     * The player is skipped in the loop and updated once at the end. Looking sprites therefore
     * compare against the player's position from before this frame's move. The larger axis
     * difference picks the facing, and a tie goes to left/right. Example: yDiff = 200, xDiff = 0
     * gives UP.
     */
    public void update(float deltaT, World model) {
        for (ISprite sprite : sprites) {
            // The player is updated once, after this loop.
            if (sprite != playerSprite) {
                sprite.update(deltaT);
            }
            if (sprite.looksAfterPlayer()) {
                // Turn the sprite to face the player
                float yDiff = (sprite.getY() - playerSprite.getY());
                float xDiff = (sprite.getX() - playerSprite.getX());
                if (Math.abs(yDiff) > Math.abs(xDiff)) {
                    // UP / DOWN
                    if (yDiff > 0) {
                        sprite.setDirection(Creature.Direction.UP, true);
                    } else {
                        sprite.setDirection(Creature.Direction.DOWN, true);
                    }
                } else {
                    // LEFT / RIGHT
                    if (xDiff > 0) {
                        sprite.setDirection(Creature.Direction.LEFT, true);
                    } else {
                        sprite.setDirection(Creature.Direction.RIGHT, true);
                    }
                }
            }
        }
        playerSprite.update(deltaT);
        // Sorting after the moves keeps render's draw order matched to this frame's positions.
        Collections.sort(sprites, ISprite.comparator);
    }

    @Override
    public void handleChangeRoomEvent(EventObject e) {
        // The event source must be a World, or the cast throws ClassCastException.
        World model = (World) e.getSource();
        // Runs before the new keys are assigned, so unloadImages still compares against the
        // previous room's keys.
        setupRoom(model);
        roomImageKey = "bg/" + model.getMap().attr("background");
        roomOverlayImageKey = "bg/" + model.getMap().attr("overlay");
        fogImageKey = "bg/" + model.getMap().attr("fog");
        roomImage = Resources.getInstance().getImage(roomImageKey);
        overlayImage = Resources.getInstance().getImage(roomOverlayImageKey);
        fogImage = Resources.getInstance().getImage(fogImageKey);
        // Queued so that a later room change can unload them.
        imagesToRecycle.add(roomImageKey);
        imagesToRecycle.add(roomOverlayImageKey);
        imagesToRecycle.add(fogImageKey);
        currentRoomHasLeft = model.hasLeft();
        currentRoomHasRight = model.hasRight();
    }

    @Override
    public void handleChoicesShowEvent(IDobCollection choices) {
        // A new set of choices always starts with the first one selected.
        selectedChoice = 0;
        displayChoices = true;
        this.choices = choices;
    }

    @Override
    public void handleChoicesHideEvent() {
        displayChoices = false;
    }

    @Override
    public void handleChoiceSelectionChangeEvent(IDobCollection choices, int newChoiceIndex) {
        selectedChoice = newChoiceIndex;
        this.choices = choices;
    }

    @Override
    public void handleDialogTextChangedEvent(DialogText d) {
        setupDialog(d);
    }

    @Override
    public void handleDialogEndEvent() {
        bigDialogImage = null;
        bigDialogImageKey = "";
        dialogImage = null;
        dialogImageKey = "";
        dialogText = null;
    }



    @Override
    public void onMouseLeftClick(int x, int y) {
        // Do nothing
    }

    @Override
    public void onMouseRightClick(int x, int y) {
        // Do nothing
    }

    @Override
    public void onMouseMove(int x, int y) {
        // Passes the position to the pointer handler, which draws the cursor and hover text in
        // render.
        mousePointerHandler.mouseMove(x, y);
    }

    @Override
    public void handleNoteBookOpenEvent(ArrayList<Note<IDob>> notes) {
        selectedNoteIndex = 0;
        this.notes = notes;
        noteBookVisible = true;
    }

    @Override
    public void handleChangeSelectedNoteIndex(ArrayList<Note<IDob>> notes, int newIndex) {
        this.notes = notes;
        selectedNoteIndex = newIndex;
    }

    @Override
    public void handleNoteBookCloseEvent() {
        noteBookVisible = false;
    }
}
