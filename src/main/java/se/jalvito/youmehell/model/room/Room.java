/*
 * Wraps a room's header dob and builds the room's interactive dob collection. The collection holds
 * fixed screen hotspots (an inventory icon, a back button and invisible 100x100 boxes around
 * both), then optional left and right walk exits taken from header attributes, then the parsed
 * room dobs. The IDob methods delegate to the header, so a Room can be used wherever its header
 * dob is expected. The header also supplies the wall height and the horizontal stops. isFull and
 * getSpriteAt scan the collection in insertion order, so the hotspots are found before room
 * content.
 */
package se.jalvito.youmehell.model.room;

import se.jalvito.jesdob.Dob;
import se.jalvito.jesdob.DobCollection;
import se.jalvito.jesdob.IDob;
import se.jalvito.jesdob.IDobCollection;

public class Room implements IDob {

    private final IDob noDob = new Dob();
    private final IDobCollection dobs;
    private final int wallY;
    private final int leftStop;
    private final int rightStop;
    private boolean hasLeft;
    private boolean hasRight;
    private final IDob header;

    public Room(IDob header, IDobCollection dobs) {
        this.dobs = new DobCollection();
        this.hasLeft = false;
        this.hasRight = false;

        // These builders do not read the header, so they can run before it is assigned.
        this.dobs.add(getNotes());
        this.dobs.add(getNotesBox());
        this.dobs.add(getBackButton());
        this.dobs.add(getBackButtonBox());

        this.header = header;
        // This must come after the header is set, because the exits are read from its attributes.
        addDirectionDobs();

        // The parsed dobs are added last, so hit-tests check the hotspots and exits first.
        this.dobs.add(dobs);

        // attr returns null for a missing key, so a header without wall_y makes parseInt throw
        // NumberFormatException.
        wallY = Integer.parseInt(header.attr("wall_y"));
        // Missing stops default to 0 on the left and 1024 on the right.
        leftStop = (header.attr("leftstop") != null) ? Integer.parseInt(header.attr("leftstop")) : 0;
        rightStop = (header.attr("rightstop") != null) ? Integer.parseInt(header.attr("rightstop")) : 1024;
    }

    public boolean isHasLeft() {
        return hasLeft;
    }

    public boolean isHasRight() {
        return hasRight;
    }

    private void addDirectionDobs() {
        String left = header.attr("left");
        String right = header.attr("right");
        String wallY = header.attr("wall_y");
        // The left exit sits at x 0 with dest_x 950, and the right exit at x 952 with dest_x -100;
        // both are 128 wide, 300 high and placed at wall_y.
        if (left != null) {
            dobs.add(getDirection("left", left, "0", wallY, "950", "300"));
            hasLeft = true;
        }
        if (right != null) {
            dobs.add(getDirection("right", right, "952", wallY, "-100", "300"));
            hasRight = true;
        }
    }

    private IDob getBackButton() {
        return new Dob()
                .attr("sprite", "back")
                .attr("type", "static")
                .attr("display_text", "[Back to main]")
                .attr("interact", "dialog")
                .attr("dialog", "backtomain")
                .attr("action_type", "use")
                .attr("x", 20)
                .attr("y", 20)
                .attr("width", "64")
                .attr("height", "64");
    }

    private IDob getNotes() {
        return new Dob()
                .attr("sprite", "notes")
                .attr("type", "static")
                .attr("display_text", "[Inventory]")
                .attr("interact", "notes")
                .attr("action_type", "use")
                .attr("x", 945)
                .attr("y", 20)
                .attr("width", "64")
                .attr("height", "64");
    }

    /**
     * This box at (925,0), 100x100, surrounds the 64x64 icon at (945,20) and shares its
     * interaction, giving a larger click target.
     */
    private IDob getNotesBox() {
        return new Dob()
                .attr("sprite", "none")
                .attr("type", "static")
                .attr("display_text", "[Inventory]")
                .attr("interact", "notes")
                .attr("action_type", "use")
                .attr("x", 925)
                .attr("y", 0)
                .attr("width", "100")
                .attr("height", "100");
    }

    private IDob getBackButtonBox() {
        return new Dob()
                .attr("sprite", "none")
                .attr("type", "static")
                .attr("display_text", "[Back to main]")
                .attr("interact", "dialog")
                .attr("dialog", "backtomain")
                .attr("action_type", "use")
                .attr("x", 0)
                .attr("y", 0)
                .attr("width", "100")
                .attr("height", "100");
    }

    private IDob getDirection(String direction, String room, String x, String y, String destX, String height) {
        return new Dob()
                .attr("sprite", "none")
                .attr("type", "static")
                .attr("nearby_interaction", "true")
                .attr("display_text", "[Walk]")
                .attr("interact", "door")
                .attr("action_type", "walk")
                .attr("room", room)
                .attr("x", x)
                .attr("y", y)
                .attr("dest_x", destX)
                .attr("width", "128")
                .attr("new_screen", direction)
                .attr("height", height)
                .attr("endscreen", "true");
    }

    public IDobCollection getDobs() {
        return dobs;
    }

    /**
     * This returns true when the point lies within a dob's scaled width and within 30 pixels of
     * the dob's scaled bottom edge. Non-static dobs scale by y/160, e.g. y=320 and height 100 give
     * scale 2, height 200 and bottom 520, so y 490..550 hits. Every dob must have numeric x, y,
     * width and height, or parsing throws.
     */
    public boolean isFull(int x, int y) {
        float dobScale, dobWidth, dobHeight;
        int dobX, dobY;

        boolean result = false;

        for (IDob dob : dobs) {
            // Non-static sprites are scaled by their y position.
            dobY = Integer.parseInt(dob.attr("y"));
            dobScale = 1.0f;
            if (!"static".equals(dob.attr("type"))) {
                dobScale = dobY / 160.0f;
            }
            dobWidth = Float.parseFloat(dob.attr("width")) * dobScale;
            dobHeight = Float.parseFloat(dob.attr("height")) * dobScale;
            dobX = Integer.parseInt(dob.attr("x"));
            // dobY is reused here as the bottom edge rather than the top.
            dobY = (int) (dobY + dobHeight);

            if (x >= dobX && x <= dobX + dobWidth && y >= dobY - 30 && y <= dobY + 30) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * This returns the first dob whose scaled box contains the point, e.g. (960,50) hits the
     * static 64x64 icon at (945,20). When nothing is hit it returns the empty noDob instead of
     * null, so callers can call attr on the result.
     */
    public IDob getSpriteAt(int x, int y) {
        int dobX, dobY;
        float dobScale, dobWidth, dobHeight;

        for (IDob dob : dobs) {
            dobX = Integer.parseInt(dob.attr("x"));
            dobY = Integer.parseInt(dob.attr("y"));
            dobScale = 1;
            if ("static".equals(dob.attr("type"))) {
                dobScale = 1;
            } else {
                dobScale = (float) dobY / 160;
            }
            dobWidth = Float.parseFloat(dob.attr("width")) * dobScale;
            dobHeight = Float.parseFloat(dob.attr("height")) * dobScale;

            if (x >= dobX && x <= dobX + dobWidth && y >= dobY && y <= dobY + dobHeight) {
                return dob;
            }
        }

        return noDob;
    }

    /**
     * The attribute and serialization methods below act on the header only, not on the dob
     * collection.
     */
    @Override
    public boolean is(String attribute) {
        return header.is(attribute);
    }

    @Override
    public String attr(String attr) {
        return header.attr(attr);
    }

    @Override
    public IDob attr(String attr, String value) {
        header.attr(attr, value);
        return this;
    }

    @Override
    public IDob attr(String attr, boolean value) {
        header.attr(attr, value);
        return this;
    }

    @Override
    public IDob attr(String attr, int value) {
        header.attr(attr, value);
        return this;
    }

    @Override
    public IDob attr(String attr, float value) {
        header.attr(attr, value);
        return this;
    }

    @Override
    public boolean hasAttr(String attr) {
        return header.hasAttr(attr);
    }

    @Override
    public IDob removeAttr(String attr) {
        header.removeAttr(attr);
        return this;
    }

    @Override
    public String toDob() {
        return header.toDob();
    }

    @Override
    public String toJson() {
        return header.toJson();
    }

    @Override
    public String toXml() {
        return header.toXml();
    }

    public int getWallY() {
        return wallY;
    }

    public int getLeftStop() {
        return leftStop;
    }

    public int getRightStop() {
        return rightStop;
    }

}
