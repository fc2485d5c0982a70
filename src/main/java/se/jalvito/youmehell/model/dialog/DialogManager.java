/*
 * Runs branching dialogs loaded from "dialogs/<id>.dob" resources, whose nodes are looked up by
 * their "id" attribute. A node without text but with a condition is resolved through the Secretary
 * to its "true" or "false" target. A text node is turned into a DialogText, plays any sfx or
 * music, and is sent to listeners. On a left click while LISTENING, the node's command runs and
 * its "next" is followed. A "next" of "choices" switches to TALKING and shows the filtered choice
 * nodes. The choice clicked or confirmed is then handled like any other node. Reaching a missing
 * node, an id of "none" or an empty next ends the dialog.
 */
package se.jalvito.youmehell.model.dialog;

import java.util.ArrayList;
import java.util.List;

import se.jalvito.jesdob.DobCollection;
import se.jalvito.jesdob.IDob;
import se.jalvito.jesdob.IDobCollection;
import se.jalvito.jesdob.query.DobQuery;
import se.jalvito.youmehell.billboard.Secretary;
import se.jalvito.youmehell.io.DobGDXFactory;
import se.jalvito.youmehell.model.IMouseHandler;
import se.jalvito.youmehell.model.dialog.listener.ChoiceSelectionChangeEventListener;
import se.jalvito.youmehell.model.dialog.listener.ChoiceShowEventListener;
import se.jalvito.youmehell.model.dialog.listener.ChoicesHideEventListener;
import se.jalvito.youmehell.model.dialog.listener.DialogEndEventListener;
import se.jalvito.youmehell.model.dialog.listener.DialogStartEventListener;
import se.jalvito.youmehell.model.dialog.listener.DialogTextChangedEventListener;

import sound.SoundManager;

public class DialogManager implements IMouseHandler {

    /**
     * Nodes of the currently loaded dialog resource; cleared when a node's next ends the dialog.
     */
    private IDobCollection activeDialog;
    /**
     * Choices currently offered, already filtered by their conditions; indexes from selectedChoice
     * point into it.
     */
    private IDobCollection choices;
    /**
     * Node whose text is on screen; the next left click while LISTENING handles its command and
     * next.
     */
    private IDob dialogNode;
    private IStringSplitter rowSplitter = new RowSplitter(60);

    private final ArrayList<DialogStartEventListener> startListeners = new ArrayList<>();
    private final ArrayList<DialogEndEventListener> endListeners = new ArrayList<>();
    private final ArrayList<ChoiceShowEventListener> choiceShowEventListeners = new ArrayList<>();
    private final ArrayList<ChoicesHideEventListener> choiceHideEventListeners = new ArrayList<>();
    private final ArrayList<ChoiceSelectionChangeEventListener> choiceSelectionChangeEventListeners = new ArrayList<>();
    private final ArrayList<DialogTextChangedEventListener> dialogTextChangedEventListeners = new ArrayList<>();

    /**
     * LISTENING means a click advances the text; TALKING means choices are shown and clicks pick
     * among them.
     */
    private State state = State.LISTENING;
    private int selectedChoice = 0;
    private int numberOfChoices = 0;

    private final Secretary secretary;

    /**
     * Both ids are reset to empty by fireDialogEndEvent, so an empty string means no dialog is
     * running.
     */
    private String activeDialogId = "";
    private String activeDialogNodeId = "";

    private enum State {
        LISTENING, TALKING

    }

    public DialogManager(Secretary secretary) {
        this.secretary = secretary;
    }

    /**
     * The start event fires before the resource is loaded, and the first node in the collection is
     * the entry point.
     */
    public void startDialog(String dialogId) {
        activeDialogId = dialogId;
        fireDialogStartEvent();
        activeDialog = DobGDXFactory.getDobsFromResource("dialogs/" + dialogId + ".dob");
        dialogNode = activeDialog.get(0);
        if (nodeIsConditionNode(dialogNode)) {
            dialogNode = getNextDialogNodeForCondition(dialogNode);
        }
        handleDialogNode(activeDialog, dialogNode);
    }

    /**
     * Same as the one-argument start, but enters at the node whose id matches dialogNodeId; an
     * unknown id gives a null node and the dialog ends at once.
     */
    public void startDialog(String dialogId, String dialogNodeId) {
        activeDialogId = dialogId;
        fireDialogStartEvent();
        activeDialog = DobGDXFactory.getDobsFromResource("dialogs/" + dialogId + ".dob");
        dialogNode = activeDialog.get("id", dialogNodeId);
        if (nodeIsConditionNode(dialogNode)) {
            dialogNode = getNextDialogNodeForCondition(dialogNode);
        }
        handleDialogNode(activeDialog, dialogNode);
    }

    /**
     * A node counts as a condition node only when it has no text, so a node with both text and a
     * condition is shown as text.
     */
    private boolean nodeIsConditionNode(IDob node) {
        return node != null && node.attr("text") == null && node.attr("condition") != null;
    }

    /**
     * Follows condition nodes until it reaches a text node or a missing id; for example, a
     * condition node with true="a" whose condition holds moves to node "a", and if "a" is again a
     * condition node the loop continues from there.
     */
    private IDob getNextDialogNodeForCondition(IDob node) {
        while (nodeIsConditionNode(node)) {
            String condition = node.attr("condition");
            if (secretary.conditionFullfilled(condition)) {
                node = activeDialog.get("id", node.attr("true"));
            } else {
                node = activeDialog.get("id", node.attr("false"));
            }
        }
        return node;
    }

    /**
     * The field is set before the null check so the current node always reflects what was handed
     * in, including null.
     */
    private void handleDialogNode(IDobCollection activeDialog, IDob dialogNode) {
        this.dialogNode = dialogNode;
        if (dialogNode == null) {
            fireDialogEndEvent();
        } else {
            // The recorded node id is that of the node passed in, even when a condition then
            // redirects to another node.
            activeDialogNodeId = dialogNode.attr("id");
            if (nodeIsConditionNode(dialogNode)) {
                dialogNode = getNextDialogNodeForCondition(dialogNode);
                this.dialogNode = dialogNode;
            }
            if (dialogNode == null || "none".equals(dialogNode.attr("id"))) {
                fireDialogEndEvent();
            } else {
                // Missing attributes become empty strings, so DialogText never holds null for
                // text, name or images.
                List<String> activeText = rowSplitter.split(dialogNode.attr("text") != null ? dialogNode.attr("text") : "");
                String activeName = dialogNode.attr("name") != null ? dialogNode.attr("name") : "";
                String imageKey = dialogNode.attr("image") != null ? dialogNode.attr("image") : "";
                String bigImageKey = dialogNode.attr("bigimage") != null ? dialogNode.attr("bigimage") : "";
                String sfx = dialogNode.attr("sfx") != null ? dialogNode.attr("sfx") : "";
                String music = dialogNode.attr("music") != null ? dialogNode.attr("music") : "";
                boolean forceFog = "true".equals(dialogNode.attr("force_fog"));
                DialogText dialogText = new DialogText(activeText, activeName, imageKey, bigImageKey, forceFog);
                if (sfx != null && sfx.length() > 0) {
                    SoundManager.getInstance().playSfx(sfx);
                }
                if (music != null && music.length() > 0) {
                    // A music value of "none" stops playback instead of naming a track.
                    if ("none".equals(music)) {
                        SoundManager.getInstance().stopMusic();
                    } else {
                        SoundManager.getInstance().playMusic(music);
                    }
                }
                fireDialogTextChangedEvent(dialogText);
            }
        }
    }

    public State getState() {
        return state;
    }

    /**
     * Keeps choices with no condition or whose condition the Secretary reports as fulfilled, in
     * their original order.
     */
    private IDobCollection filterChoices(IDobCollection choices) {
        IDobCollection filteredChoices = new DobCollection();
        for (IDob choice : choices) {
            String condition = choice.attr("condition");
            if (condition == null || secretary.conditionFullfilled(condition)) {
                filteredChoices.add(choice);
            }
        }
        return filteredChoices;
    }

    /**
     * The command runs before next is followed, so its effects are in place for conditions checked
     * on the following node.
     */
    private void handleNode(final IDob node) {
        final String nextNodeId = node.attr("next");
        choices = null;
        boolean doNotEndDialog = false;

        String command = node.attr("command");
        if (command != null) {
            // Keeping the dialog open here means a move_to_room command does not end the dialog
            // even when next is missing or "none".
            if (command.contains("move_to_room")) {
                //Undvik att dialogen avslutas ens om next = none
                doNotEndDialog = true;
            }
            this.secretary.doCommand(command);
        }
        if (nextNodeId == null || "none".equals(nextNodeId)) {
            if (!doNotEndDialog) {
                activeDialog = null;
                fireDialogEndEvent();
            }
        } else if ("choices".equals(nextNodeId)) {
            // Choice nodes belong to the current node when their "choices" attribute equals its
            // id.
            final String currentId = dialogNode.attr("id");
            choices = filterChoices(activeDialog.filter(new DobQuery().equals("choices", currentId)));
            state = State.TALKING;
            presentChoices(choices);
        } else {
            IDob theNode = activeDialog.get("id", nextNodeId);
            if (nodeIsConditionNode(dialogNode)) {
                dialogNode = getNextDialogNodeForCondition(dialogNode);
            } else {
                dialogNode = theNode;
            }
            handleDialogNode(activeDialog, dialogNode);
        }
    }

    /**
     * Selection resets to the first choice each time, and the count bounds the wrapping and hit
     * testing below.
     */
    private void presentChoices(IDobCollection choices) {
        selectedChoice = 0;
        numberOfChoices = choices.size();
        fireChoiceShowEvent(choices);
    }

    private void changeSelectedIndex(int newIndex) {
        selectedChoice = newIndex;
        fireChoiceSelectionChangeEvent(choices, selectedChoice);
    }

    public synchronized void addDialogEndEventListener(final DialogEndEventListener listener) {
        endListeners.add(listener);
    }

    public synchronized void addDialogStartEventListener(final DialogStartEventListener listener) {
        startListeners.add(listener);
    }

    public synchronized void addChoiceShowEventListener(final ChoiceShowEventListener listener) {
        choiceShowEventListeners.add(listener);
    }

    public synchronized void addChoiceHideEventListener(final ChoicesHideEventListener listener) {
        choiceHideEventListeners.add(listener);
    }

    public synchronized void addChoiceSelectionChangeEventListener(final ChoiceSelectionChangeEventListener listener) {
        choiceSelectionChangeEventListeners.add(listener);
    }

    /**
     * Ids are cleared only after listeners run, so a listener can still read which dialog and node
     * ended.
     */
    private synchronized void fireDialogEndEvent() {
        for (DialogEndEventListener listener : endListeners) {
            listener.handleDialogEndEvent();
        }
        activeDialogId = "";
        activeDialogNodeId = "";
    }

    private synchronized void fireDialogStartEvent() {
        for (DialogStartEventListener listener : startListeners) {
            listener.handleDialogStartEvent();
        }
    }

    private synchronized void fireChoiceShowEvent(IDobCollection choices) {
        for (ChoiceShowEventListener listener : choiceShowEventListeners) {
            listener.handleChoicesShowEvent(choices);
        }
    }

    private synchronized void fireChoicesHideEvent() {
        for (ChoicesHideEventListener listener : choiceHideEventListeners) {
            listener.handleChoicesHideEvent();
        }
    }

    private synchronized void fireChoiceSelectionChangeEvent(final IDobCollection choices, final int index) {
        for (ChoiceSelectionChangeEventListener listener : choiceSelectionChangeEventListeners) {
            listener.handleChoiceSelectionChangeEvent(choices, index);
        }
    }

    private synchronized void fireDialogTextChangedEvent(DialogText dialogText) {
        for (DialogTextChangedEventListener listener : dialogTextChangedEventListeners) {
            listener.handleDialogTextChangedEvent(dialogText);
        }
    }

    public void addDialogTextChangedEventListener(DialogTextChangedEventListener listener) {
        dialogTextChangedEventListeners.add(listener);
    }

    /**
     * Coordinates are screen positions checked against fixed regions: up arrow, down arrow,
     * confirm, then the choice list.
     */
    @Override
    public void onMouseLeftClick(int x, int y) {
        if (state == DialogManager.State.LISTENING) {
            handleNode(dialogNode);
        } else {
            //TODO Dessa hårdkodade klickytor är inte så nice...
            if (x >= 760 && y >= 0 && x <= 880 && y <= 110) {//Pil upp
                selectPreviousSelection();
                SoundManager.getInstance().playSfx("btnClick");
            } else if (x >= 760 && y >= 260 && x <= 880 && y <= 377) {//Pil ned
                selectNextSelection();
                SoundManager.getInstance().playSfx("btnClick");
            } else if (x >= 760 && y >= 125 && x <= 880 && y <= 250) {//Bock
                fireChoicesHideEvent();
                state = DialogManager.State.LISTENING;
                // When every choice's condition failed there is nothing to take, so the dialog ends.
                if (numberOfChoices > 0) {
                    handleNode(choices.get(selectedChoice));
                } else {
                    fireDialogEndEvent();
                }
                SoundManager.getInstance().playSfx("btnClick");
            } else if (y > 25 && y < 360 && x > 100 && x < 773) {//Listrutan
                // Each row is 45 units tall starting at 25; for example y=100 falls in row 1,
                // which spans 70 to 115. On a shared edge such as y=70 the lower index wins
                // because the loop returns on the first match.
                for (int i = 0; i < numberOfChoices; i++) {
                    int choiceY = (i * 45) + 25;
                    if (y >= choiceY && y <= choiceY + 45) {
                        changeSelectedIndex(i);
                        fireChoicesHideEvent();
                        state = DialogManager.State.LISTENING;
                        handleNode(choices.get(selectedChoice));
                        SoundManager.getInstance().playSfx("btnClick");
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onMouseRightClick(int x, int y) {
    }

    /**
     * Hovering over a choice row only moves the selection; nothing is confirmed.
     */
    @Override
    public void onMouseMove(int x, int y) {
        if (state == DialogManager.State.TALKING) {
            if (y > 25 && y < 360 && x > 100 && x < 773) {//Listrutan
                for (int i = 0; i < numberOfChoices; i++) {
                    int choiceY = (i * 45) + 25;
                    if (y >= choiceY && y <= choiceY + 45) {
                        changeSelectedIndex(i);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Wraps past the last choice; with 3 choices, moving on from index 2 gives 0.
     */
    public void selectNextSelection() {
        int newSelectedIndex = ++selectedChoice;
        if (newSelectedIndex > numberOfChoices - 1) {
            newSelectedIndex = 0;
        }
        changeSelectedIndex(newSelectedIndex);
    }

    /**
     * Wraps before the first choice; with 3 choices, stepping back from index 0 gives 2.
     */
    public void selectPreviousSelection() {
        int newSelectedIndex = --selectedChoice;
        if (newSelectedIndex < 0) {
            newSelectedIndex = numberOfChoices - 1;
        }
        changeSelectedIndex(newSelectedIndex);
    }

    public String getActiveDialogID() {
        return activeDialogId;
    }

    public String getActiveDialogNodeID() {
        return activeDialogNodeId;
    }

    public void stopDialog() {
        // Shown choices are hidden, so the next dialog starts by listening.
        fireChoicesHideEvent();
        state = State.LISTENING;
        fireDialogEndEvent();
    }
}
