/*
 * Interprets the game's text scripts against the billboard, the world, the sound manager and the
 * save snapshot. doCommand splits a script on " and " and runs each part in order. Each part is
 * split on spaces into an action, a key, and optionally an operator and a value.
 * conditionFullfilled splits a condition the same way and requires every part to hold. Part of
 * that check reads billboard values and part reads the world's current room.
 */
package se.jalvito.youmehell.billboard;

import se.jalvito.jesdob.Dob;
import se.jalvito.jesdob.IDob;
import se.jalvito.youmehell.io.Resources;
import se.jalvito.youmehell.io.SnapshotManager;
import se.jalvito.youmehell.model.World;
import se.jalvito.youmehell.model.creature.Creature;

import sound.SoundManager;

public class Secretary {

    /**
     * Not final: setBillboard swaps it, and later commands and conditions use the new one.
     */
    private Billboard billboard;

    private final World world;

    private final SnapshotManager snapshotManager;

    public Secretary(Billboard billboard, World world, SnapshotManager snapshotManager) {
        this.billboard = billboard;
        this.world = world;
        this.snapshotManager = snapshotManager;
    }

    public Secretary doCommand(String command) {
        // Parts are separated by the exact text " and ". For example, "set door to open and
        // play_sound creak" sets door first, then plays creak.
        String[] commands = command.split(" and ");
        for (String com : commands) {
            performCommand(com);
        }
        return this;
    }

    private void performCommand(String command) {
        // Splitting is on single spaces, so a double space yields an empty token and shifts the
        // later positions.
        String[] tokens = command.split(" ");
        String action = tokens[0];
        String key = tokens[1];
        if (tokens.length == 2) {
            // This check sits outside the else-if chain below. "clear inventory" removes every
            // note and then matches none of the actions that follow.
            if ("clear".equals(action) && "inventory".equals(key)) {
                billboard.removeAllNotes();
            }
            if ("addnote".equals(action)) {
                // The note's content is the resource data registered under the same key, parsed
                // with Dob.create.
                IDob note = Dob.create(Resources.getInstance().getNoteData(key));
                billboard.addNote(key, note);
            }
            else if ("removenote".equals(action)) {
                billboard.removeNote(key);
            }
            else if ("change_music".equals(action)) {
                SoundManager.getInstance().stopMusic();
                SoundManager.getInstance().playMusic(key);
            }
            else if ("stop_music".equals(action)) {
                SoundManager.getInstance().stopMusic();
            }
            else if ("pickup".equals(action)) {
                // For example, "pickup lamp" sets lamp_state to pickedup and then re-enters the
                // current room.
                billboard.setKeyToValue(key + "_state", "pickedup");
                world.reEnterCurrentRoom();
            }
            else if ("update".equals(action) && "room".equals(key)) {
                billboard.setKeyToValue("a", "b");
                world.reEnterCurrentRoom();
            }
            else if ("play_sound".equals(action)) {
                SoundManager.getInstance().playSfx(key);
            }
            else if ("quit_game".equals(action)) {
                // quitGame receives false here and true for quit_to_main.
                world.quitGame(false);
            }
            else if ("change_player_direction".equals(action)) {
                changePlayerDirection(key);
            }
            else if ("quit_to_main".equals(action)) {
                world.quitGame(true);
            }
            else if ("remove_save_file".equals(action)) {
                snapshotManager.removeSnapshot();
            }
        }
        else {
            // Any token count other than two reaches this branch, so a command needs four tokens
            // here. With three tokens, tokens[3] throws.
            String operator = tokens[2];
            String value = tokens[3];
            // "set key to value" stores a string, while "set key = 5" stores an integer. They go
            // to different areas, so one key can hold both.
            if (is("set", "to", action, operator)) {
                billboard.setKeyToValue(key, value);
            }
            else if (is("set", "=", action, operator)) {
                billboard.setKeyToInteger(key, Integer.parseInt(value));
            }

            else if (is("increase", "with", action, operator)) {
                billboard.increaseKeyWithInteger(key, Integer.parseInt(value));
            }
            else if (is("decrease", "with", action, operator)) {
                billboard.decreaseKeyWithInteger(key, Integer.parseInt(value));
            }
            else if ("move_to_room".equals(action)) {
                moveToRoom(key, tokens);
            }
        }
    }

    /**
     * An x in place of a coordinate means that axis is not set here. "move_to_room cave x 200
     * left" calls changeRoom with false as its last flag, sets only Y to 200, then faces left.
     */
    private void moveToRoom(String key, String[] tokens) {
        int cordinateX;
        if ("x".equals(tokens[2])) {
            cordinateX = 0;
        }
        else {
            cordinateX = Integer.parseInt(tokens[2]);
        }
        int cordinateY;
        if ("x".equals(tokens[3])) {
            cordinateY = 0;
        }
        else {
            cordinateY = Integer.parseInt(tokens[3]);
        }
        // The last changeRoom flag depends only on whether X is given, never on Y.
        if ("x".equals(tokens[2])) {
            world.changeRoom(key, true, false);
        }
        else {
            world.changeRoom(key, true, true);
        }
        Creature player = world.getPlayer();
        if (!"x".equals(tokens[2])) {
            player.setX(cordinateX);
        }
        if (!"x".equals(tokens[3])) {
            player.setY(cordinateY);
        }
        // Optional fifth token gives the direction the player faces after the move
        if (tokens.length > 4) {
            String direction = tokens[4];
            changePlayerDirection(direction);
        }
    }

    /**
     * Direction names other than left, right, up and down are ignored.
     */
    private void changePlayerDirection(String direction) {
        Creature player = world.getPlayer();
        if ("left".equals(direction)) {
            player.setDirection(Creature.Direction.LEFT, true);
        }
        else if ("right".equals(direction)) {
            player.setDirection(Creature.Direction.RIGHT, true);
        }
        else if ("up".equals(direction)) {
            player.setDirection(Creature.Direction.UP, true);
        }
        else if ("down".equals(direction)) {
            player.setDirection(Creature.Direction.DOWN, true);
        }
    }

    /**
     * Every part must hold, and evaluation stops at the first part that is false.
     */
    public boolean conditionFullfilled(String condition) {
        String[] conditions = condition.split(" and ");
        for (String cond : conditions) {
            if (!isConditionTrue(cond)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Every condition needs four tokens, even the isnoted forms whose value token is never read.
     */
    private boolean isConditionTrue(String command) {
        boolean result = false;
        String[] tokens = command.split(" ");
        String action = tokens[0];
        String key = tokens[1];
        String operator = tokens[2];
        String value = tokens[3];
        if (is("if", "is", action, operator)) {
            if (billboard.isKeyValue(key, value)) {
                result = true;
            }
            else if (billboard.isKeyValue(key, value + ".0")) {
                result = true;
            }
        }
        else if (is("ifnot", "is", action, operator)) {
            if (!billboard.isKeyValue(key, value)) {
                result = true;
            }
        }
        else if (is("if", ">=", action, operator)) {
            // The value is parsed as an int, so a non-numeric value throws NumberFormatException.
            result = billboard.isIntegerBiggerOrEqualsTo(key, Integer.parseInt(value));
        }
        else if (is("if", "<=", action, operator)) {
            result = billboard.isIntegerLesserOrEqualsTo(key, Integer.parseInt(value));
        }
        else if (is("if", "==", action, operator)) {
            result = billboard.isIntegerEqualsTo(key, Integer.parseInt(value));
        }
        else if (is("if", "isnoted", action, operator)) {
            result = billboard.hasNote(key);
        }
        else if (is("if", "isnotnoted", action, operator)) {
            if (!billboard.hasNote(key)) {
                result = true;
            }
        }
        else if (is("if", "room", action, operator)) {
            // Compares the current room key with the fourth token; the key token is not read, as
            // in "if x room cave".
            result = world.getCurrentRoomKey().equals(value);
        }
        else if (is("ifnot", "room", action, operator)) {
            if (!world.getCurrentRoomKey().equals(value)) {
                result = true;
            }
        }
        else {
            // Unrecognised conditions are printed to standard output and count as false.
            System.out.println("Error: fallthrough in condition check. Command: " + command + ". Intepreted as action="
                    + action + ", key=" + key + ", operator=" + operator + ", value=" + value);
        }
        return result;
    }

    /**
     * Requires the action word and the operator token both to match exactly.
     */
    private boolean is(String commandToCheckFor, String operatorToCheckFor, String command, String operator) {
        return commandToCheckFor.equals(command) && operatorToCheckFor.equals(operator);
    }

    public void setBillboard(Billboard billboard) {
        this.billboard = billboard;
    }

}
