/*
 * Immutable bundle of one dialog node's display data: text split into rows, speaker name, image
 * keys and a fog flag.
 */
package se.jalvito.youmehell.model.dialog;

import java.util.List;

public class DialogText {

    private final List<String> text;
    private final String name;
    private final String image;
    private final String bigImage;
    private final boolean forceFog;

    public DialogText(List<String> text, String name, String image, String bigImage, boolean forceFog) {
        this.text = text;
        this.name = name;
        this.image = image;
        this.bigImage = bigImage;
        this.forceFog = forceFog;
    }

    /**
     * An empty key means no image; DialogManager passes empty strings for missing attributes, so
     * the strings are never null from there.
     */
    public boolean hasImage() {
        return image.length() > 0;
    }

    public boolean hasBigImage() {
        return bigImage.length() > 0;
    }

    public List<String> getText() {
        return text;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getBigImage() {
        return bigImage;
    }

    public boolean isForcingFog() {
        return forceFog;
    }
}
